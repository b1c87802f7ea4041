/*
 * Stand-in for the map-data library (rdf_psf_lite): a step of the map's drawing workflow.
 */
package com.velvorix.rdf_psf_lite.renderer;

public interface MDWorkflowElement {
	void render(MDContext context) throws Exception;
}
