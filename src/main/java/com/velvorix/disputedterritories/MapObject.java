package com.velvorix.disputedterritories;

import com.velvorix.rdf_psf_lite.FeatureType;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObject;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectPoint;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectPolygon;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectPolyline;
import com.velvorix.rdf_psf_lite.util.IntArray;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Map object that stores the display information of any other than just the raw LatLon coordinate pairs.
 * 
 */
public class MapObject {
	public MapDisplayObject mo;
	public String[] attributes;
	
	/**
	 * color needs four entries: text, line, alternate line, and fill. A non-null color[3] selects
	 * a polygon.
	 */
	public MapObject(IntArray x, IntArray y, IntArray z, String[] attributes, String text, Color[] color, Stroke stroke) {
		// latitude, longitude, altitude
		double d[] = new double[x.size()*3];
		for(int j=0; j < x.size(); j++) { 
			// Coordinates are integers scaled by 100000, e.g. y = 4512345 gives latitude 45.12345.
			d[j*3] = y.get(j)/100000.0; /* latitude */
			d[j*3+1] = x.get(j)/100000.0; /* longitude */
			// Points beyond the length of z get altitude 0.
			d[j*3+2] = (j<z.size())? z.get(j) : 0; /* altitude */
		}
		// Two or more points make a polygon when there is a fill color and a polyline otherwise.
		// One point makes a point. Zero points leave mo null.
		if(x.size() > 1 && color[3] != null) { //if fill != null
			// Lines take color[2] before color[1], while the point case prefers color[1].
			mo = new MapDisplayObjectPolygon(-1L, d, new boolean[x.size()], new FeatureType(0, false, 0, 0, null, 2200, null, color[0], (color[2]!=null)?color[2]:color[1], color[3], stroke), null, text);
		}
		else if(x.size() > 1) {
			mo = new MapDisplayObjectPolyline(-1L, d, new FeatureType(0, false, 0, 0, null, 2200, null, color[0], (color[2]!=null)?color[2]:color[1], null, stroke), null, text);
		}
		else if(x.size() == 1) {
			mo = new MapDisplayObjectPoint(-1L, d, new FeatureType(0, false, 0, 0, null, 2200, null, color[0], (color[1]!=null)?color[1]:color[2], null, stroke), null, text);
		}
		this.attributes = attributes;
	}
	
	/**
	 * Gets the bounding box for this map object
	 * @return bounding box array double[4]
	 */
	public double[] getBoundingBox() {
		if(mo != null) { 
			return mo.getBoundingBox();
		}
		// Objects without display geometry report an all-zero box.
		return new double[] { 0,0,0,0 };
	}
}
