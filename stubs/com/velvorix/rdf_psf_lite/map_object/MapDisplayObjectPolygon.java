/*
 * Stand-in for the map-data library (rdf_psf_lite): an area filled with its fill colour and
 * outlined in its line colour and stroke.
 */
package com.velvorix.rdf_psf_lite.map_object;

import com.velvorix.rdf_psf_lite.FeatureType;
import com.velvorix.rdf_psf_lite.renderer.MDContext;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class MapDisplayObjectPolygon extends MapDisplayObject {

	public MapDisplayObjectPolygon(long id, double[] coordinates, boolean[] flags, FeatureType featureType, String[] attributes, String text) {
		super(coordinates, featureType, text);
	}

	@Override
	public void render(MDContext context) {
		Graphics2D g = context.getGraphics();
		Path2D ring = path(context);
		ring.closePath();
		g.setColor(featureType.getFillColor());
		g.fill(ring);
		g.setColor(featureType.getLineColor());
		g.setStroke(featureType.getStroke());
		g.draw(ring);
		drawText(context);
	}
}
