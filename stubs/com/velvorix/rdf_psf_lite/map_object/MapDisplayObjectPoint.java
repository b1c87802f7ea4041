/*
 * Stand-in for the map-data library (rdf_psf_lite): a point drawn as a small square in its line
 * colour.
 */
package com.velvorix.rdf_psf_lite.map_object;

import com.velvorix.rdf_psf_lite.FeatureType;
import com.velvorix.rdf_psf_lite.renderer.MDContext;

import java.awt.Graphics2D;

public class MapDisplayObjectPoint extends MapDisplayObject {

	public MapDisplayObjectPoint(long id, double[] coordinates, FeatureType featureType, String[] attributes, String text) {
		super(coordinates, featureType, text);
	}

	@Override
	public void render(MDContext context) {
		Graphics2D g = context.getGraphics();
		g.setColor(featureType.getLineColor());
		g.fillRect((int) context.toScreenX(coordinates[1]) - 4, (int) context.toScreenY(coordinates[0]) - 4, 9, 9);
		drawText(context);
	}
}
