/*
 * Stand-in for the map-data library (rdf_psf_lite): how a map object is drawn. This replacement
 * keeps the text, line and fill colour and the stroke; the other arguments steer the library's
 * own renderer and are not used here.
 */
package com.velvorix.rdf_psf_lite;

import java.awt.Color;
import java.awt.Stroke;

public class FeatureType {
	private final Color textColor;
	private final Color lineColor;
	private final Color fillColor;
	private final Stroke stroke;

	public FeatureType(int typeId, boolean hidden, int minScale, int maxScale, String name, int drawPriority, String iconName,
			Color textColor, Color lineColor, Color fillColor, Stroke stroke) {
		this.textColor = textColor;
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.stroke = stroke;
	}

	public Color getTextColor() {
		return textColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public Stroke getStroke() {
		return stroke;
	}
}
