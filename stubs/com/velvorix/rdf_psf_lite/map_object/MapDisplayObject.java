/*
 * Stand-in for the map-data library (rdf_psf_lite): a map object ready to draw. Its coordinates
 * are latitude, longitude, altitude triples in degrees.
 */
package com.velvorix.rdf_psf_lite.map_object;

import com.velvorix.rdf_psf_lite.FeatureType;
import com.velvorix.rdf_psf_lite.renderer.MDContext;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public abstract class MapDisplayObject {
	protected final double[] coordinates;
	protected final FeatureType featureType;
	private final String text;

	protected MapDisplayObject(double[] coordinates, FeatureType featureType, String text) {
		this.coordinates = coordinates;
		this.featureType = featureType;
		this.text = text;
	}

	public abstract void render(MDContext context);

	/**
	 * @return {left, right, bottom, top} in degrees
	 */
	public double[] getBoundingBox() {
		double[] bbox = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < coordinates.length; i += 3) {
			bbox[0] = Math.min(bbox[0], coordinates[i + 1]);
			bbox[1] = Math.max(bbox[1], coordinates[i + 1]);
			bbox[2] = Math.min(bbox[2], coordinates[i]);
			bbox[3] = Math.max(bbox[3], coordinates[i]);
		}
		return bbox;
	}

	protected Path2D path(MDContext context) {
		Path2D path = new Path2D.Double();
		for (int i = 0; i < coordinates.length; i += 3) {
			double x = context.toScreenX(coordinates[i + 1]), y = context.toScreenY(coordinates[i]);
			if (i == 0) path.moveTo(x, y);
			else path.lineTo(x, y);
		}
		return path;
	}

	/**
	 * Writes the text at the centre of the object's bounding box.
	 */
	protected void drawText(MDContext context) {
		if (text == null || featureType.getTextColor() == null) return;
		double[] bbox = getBoundingBox();
		Graphics2D g = context.getGraphics();
		g.setColor(featureType.getTextColor());
		g.drawString(text, (float) context.toScreenX((bbox[0] + bbox[1]) / 2) + 6, (float) context.toScreenY((bbox[2] + bbox[3]) / 2) - 4);
	}
}
