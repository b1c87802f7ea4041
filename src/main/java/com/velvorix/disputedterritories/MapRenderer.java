/*
 * Draws the results of every disputed-territory query as one step in the map component's render
 * workflow. For each dispute it walks both countries' feature-type lists, looks up that dispute's
 * query for each type, and renders the query's map objects when results exist and the query is
 * marked displayed. The dispute's reversed flag chooses which country is drawn first, so the other
 * country is painted over it.
 */
package com.velvorix.disputedterritories;

import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;

import java.util.Map;

/**
Workflow element for RDF visualization
 */
public class MapRenderer  implements MDWorkflowElement {
	private DisputedTerritoryGUI gui;

	public MapRenderer(RDFViewerComponent mainComponent, DisputedTerritoryGUI gui) {
		this.gui=gui;
		// Registers itself in the map component's workflow with the value 300 at construction, so
		// rendering begins without any further call.
		mainComponent.getMapComponent().addWorkflowElement(this, 300);
	}

	@Override
	public void render(MDContext context) throws Exception {
		for (Map.Entry<String, DispTerritory> dispute : gui.getDisputes().entrySet()) {
			// When not reversed, country 2 is drawn first and country 1 on top of it; the else
			// branch swaps this order.
			if (!dispute.getValue().isCountryDisplayReversed()) {
				// Lists are walked from last to first, so the entry at index 0 is drawn last and
				// appears on top. Moving an entry up in DisputedTerritoryFTArrayList therefore
				// raises it in the drawing order.
				for (int i=gui.getCountry2FTsList().getDtFeatureSummaries().size()-1; i>=0;i--) {
					DisputedTerritoryQuery dtq = dispute.getValue().getCountry2Queries().get(gui.getCountry2FTsList().getDtFeatureSummaries().get(i).getFeatType());
					if (dtq.getMapObjects() == null || !dtq.isDisplayed()) continue;
					// Holding the query's lock keeps the query thread from adding objects while
					// this list is being iterated.
					synchronized(dtq) {
						for(MapObject mo : dtq.getMapObjects()) {
							// MapObjects built from an empty coordinate list have no display
							// object and are skipped.
							if(mo.mo == null) continue;
							mo.mo.render(context);
						}
					}
				}
				for (int i=gui.getCountry1FTsList().getDtFeatureSummaries().size()-1; i>=0;i--) {
					DisputedTerritoryQuery dtq = dispute.getValue().getCountry1Queries().get(gui.getCountry1FTsList().getDtFeatureSummaries().get(i).getFeatType());
					if (dtq.getMapObjects() == null || !dtq.isDisplayed()) continue;
					synchronized(dtq) {
						for(MapObject mo : dtq.getMapObjects()) {
							if(mo.mo == null) continue;
							mo.mo.render(context);
						}
					}
				}
			} else {
				for (int i=gui.getCountry1FTsList().getDtFeatureSummaries().size()-1; i>=0;i--) {
					DisputedTerritoryQuery dtq = dispute.getValue().getCountry1Queries().get(gui.getCountry1FTsList().getDtFeatureSummaries().get(i).getFeatType());
					if (dtq.getMapObjects() == null || !dtq.isDisplayed()) continue;
					synchronized(dtq) {
						for(MapObject mo : dtq.getMapObjects()) {
							if(mo.mo == null) continue;
							mo.mo.render(context);
						}
					}
				}
				for (int i=gui.getCountry2FTsList().getDtFeatureSummaries().size()-1; i>=0;i--) {
					DisputedTerritoryQuery dtq = dispute.getValue().getCountry2Queries().get(gui.getCountry2FTsList().getDtFeatureSummaries().get(i).getFeatType());
					if (dtq.getMapObjects() == null || !dtq.isDisplayed()) continue;
					synchronized(dtq) {
						for(MapObject mo : dtq.getMapObjects()) {
							if(mo.mo == null) continue;
							mo.mo.render(context);
						}
					}
				}
			}
		}
	}
}
