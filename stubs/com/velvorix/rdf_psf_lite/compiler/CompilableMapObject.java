/*
 * Stand-in for the map-data library (rdf_psf_lite): one row of a MapObjectQuery with its geometry.
 * Coordinates are integers in 1/100000 degree (NTU).
 */
package com.velvorix.rdf_psf_lite.compiler;

import com.velvorix.rdf_psf_lite.util.IntArray;

public class CompilableMapObject {
	/** the row's columns as text */
	public String[] attributes;
	/** longitude */
	public IntArray x = new IntArray();
	/** latitude */
	public IntArray y = new IntArray();
	/** altitude, empty: the map database holds none */
	public IntArray z = new IntArray();

	public CompilableMapObject(String[] attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return {left, right, bottom, top} in NTU
	 */
	public int[] getBoundingBoxNTU() {
		int[] bbox = { Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE };
		for (int i = 0; i < x.size(); i++) {
			bbox[0] = Math.min(bbox[0], x.get(i));
			bbox[1] = Math.max(bbox[1], x.get(i));
			bbox[2] = Math.min(bbox[2], y.get(i));
			bbox[3] = Math.max(bbox[3], y.get(i));
		}
		return bbox;
	}
}
