/*
 * Stand-in for the host viewer (RDF_Viewer): edits a Style in a table cell. A click opens a colour
 * chooser for the line colour, then one for the fill where the style has one; OK hands back a new
 * Style with the chosen colours and the same stroke, Cancel keeps the old one.
 */
package com.velvorix.RDF_Viewer.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class StyleCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
	private static final long serialVersionUID = 1L;
	private final JTable table;
	private final JButton button = new JButton("Style...");
	private Style style;

	public StyleCellEditor(JTable table) {
		this.table = table;
		button.addActionListener(this);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		style = (Style) value;
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return style;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Color color = JColorChooser.showDialog(table, "Line colour", style.getColor());
		Color fill = (color != null && style.hasFill()) ? JColorChooser.showDialog(table, "Fill colour", style.getFillColor()) : null;
		if (color == null || (style.hasFill() && fill == null)) {
			cancelCellEditing();
			return;
		}
		style = new Style(color, style.getStroke(), fill);
		stopCellEditing();
	}
}
