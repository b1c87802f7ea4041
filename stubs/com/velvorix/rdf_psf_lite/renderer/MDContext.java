/*
 * Stand-in for the map-data library (rdf_psf_lite): what the map is drawn on, a Graphics2D and the
 * view rectangle in WGS degrees mapped linearly onto width x height pixels.
 */
package com.velvorix.rdf_psf_lite.renderer;

import java.awt.Graphics2D;

public class MDContext {
	private final Graphics2D graphics;
	private final double left, right, bottom, top;
	private final int width, height;

	public MDContext(Graphics2D graphics, double left, double right, double bottom, double top, int width, int height) {
		this.graphics = graphics;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public Graphics2D getGraphics() {
		return graphics;
	}

	public double toScreenX(double longitude) {
		return (longitude - left) / (right - left) * width;
	}

	public double toScreenY(double latitude) {
		return (top - latitude) / (top - bottom) * height;
	}
}
