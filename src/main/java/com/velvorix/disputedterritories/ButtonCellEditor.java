package com.velvorix.disputedterritories;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Shows a button labelled like the check box. A click on it ends editing and hands back the
 * cell's value unchanged, so that the table's setValueAt fires the TableModelEvent of that column.
 */
public class ButtonCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;
	private JButton button;
	private Object value;

	public ButtonCellEditor(JCheckBox checkBox) {
		super(checkBox);
		button = new JButton(checkBox.getText());
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.value = value;
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
