/*
 * Stand-in for the map-data library (rdf_psf_lite): the map's layers. This replacement draws no
 * layers of its own, so the list is empty.
 */
package com.velvorix.rdf_psf_lite;

import java.util.ArrayList;
import java.util.List;

public class Layers {
	private final List<String> layers = new ArrayList<String>();

	public List<String> getLayers() {
		return layers;
	}
}
