/*
 * Stand-in for the host viewer (RDF_Viewer): how a feature is drawn, a line colour and stroke and
 * an optional fill colour.
 */
package com.velvorix.RDF_Viewer.util;

import java.awt.Color;
import java.awt.Stroke;

public class Style {
	private final Color color;
	private final Stroke stroke;
	private final Color fillColor;

	public Style(Color color, Stroke stroke) {
		this(color, stroke, null);
	}

	public Style(Color color, Stroke stroke, Color fillColor) {
		this.color = color;
		this.stroke = stroke;
		this.fillColor = fillColor;
	}

	public Color getColor() {
		return color;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public boolean hasFill() {
		return fillColor != null;
	}

	public Color getFillColor() {
		return fillColor;
	}
}
