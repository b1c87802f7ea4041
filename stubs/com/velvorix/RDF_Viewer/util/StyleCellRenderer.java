/*
 * Stand-in for the host viewer (RDF_Viewer): shows a Style in a table cell, a line in the line
 * colour across the fill colour where there is one.
 */
package com.velvorix.RDF_Viewer.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StyleCellRenderer extends JPanel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private Style style;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		style = (Style) value;
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (style == null) return;
		Graphics2D g2 = (Graphics2D) g;
		if (style.hasFill()) {
			g2.setColor(style.getFillColor());
			g2.fillRect(4, 4, getWidth() - 8, getHeight() - 8);
		}
		g2.setColor(style.getColor());
		g2.setStroke(style.getStroke());
		g2.drawRect(4, 4, getWidth() - 8, getHeight() - 8);
		g2.drawLine(4, getHeight() / 2, getWidth() - 4, getHeight() / 2);
	}
}
