/*
 * Stand-in for the map-data library (rdf_psf_lite): a line drawn in its line colour and stroke.
 */
package com.velvorix.rdf_psf_lite.map_object;

import com.velvorix.rdf_psf_lite.FeatureType;
import com.velvorix.rdf_psf_lite.renderer.MDContext;

import java.awt.Graphics2D;

public class MapDisplayObjectPolyline extends MapDisplayObject {

	public MapDisplayObjectPolyline(long id, double[] coordinates, FeatureType featureType, String[] attributes, String text) {
		super(coordinates, featureType, text);
	}

	@Override
	public void render(MDContext context) {
		Graphics2D g = context.getGraphics();
		g.setColor(featureType.getLineColor());
		g.setStroke(featureType.getStroke());
		g.draw(path(context));
		drawText(context);
	}
}
