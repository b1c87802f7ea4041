package com.velvorix.disputedterritories;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the DisputedTerritoryFT of the Description column: its description, with its comments as
 * the tooltip.
 */
public class DisputeCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		DisputedTerritoryFT featureSummary = (DisputedTerritoryFT) value;
		super.getTableCellRendererComponent(table, featureSummary.getFeatDesc(), isSelected, hasFocus, row, column);
		setToolTipText(featureSummary.getComments());
		return this;
	}
}
