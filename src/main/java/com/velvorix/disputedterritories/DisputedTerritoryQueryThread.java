/*
 * Runs one disputed-territory query on a background thread, streaming batches of map objects from
 * a MapObjectQuery into the owning DisputedTerritoryQuery. Each object is wrapped with the colors
 * and stroke from the query's style, added under the query's lock, and folded into the query's
 * result bounding box. Cancelling sets a volatile flag and cancels the underlying query, which
 * stops the read loop between batches. Errors are logged and shown in a dialog.
 */
package com.velvorix.disputedterritories;

import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.MapObjectQuery;
import com.velvorix.rdf_psf_lite.compiler.CompilableMapObject;

import java.awt.Color;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Thread for processing a query for disputed territories. The results of the query are stored in a list
 *
 */
public class DisputedTerritoryQueryThread extends Thread {
	private String query;
	private DisputedTerritoryGUI gui;
	private Map map;
	private DisputedTerritoryQuery dtq;
	private volatile boolean cancelled;
	private volatile MapObjectQuery q;
	
	/**
	 * Start the thread
	 */
	DisputedTerritoryQueryThread(DisputedTerritoryQuery dtq, Map map, DisputedTerritoryGUI gui, String query) {
		this.dtq=dtq;
		this.map=map;
		this.gui=gui;
		this.query=query;
		gui.logger.info("Running query "+query);
		cancelled = false;
		// The thread starts as soon as it is constructed, so callers need no separate start call.
		start();
	}

	@Override
	public void run() {
		try {
			gui.logger.info("Executing query '"+query+"'...");
			q = new MapObjectQuery(map, query, map.layers.getLayers(), false, true, true, "./temp_disputed_territories");
			// A fresh empty list replaces any earlier results before reading begins, so a rerun
			// does not append to old objects.
			dtq.setMapObjects(new ArrayList<MapObject>());
			iterate();
			q.cancel();
		} catch (Exception e) {
			gui.logger.error("An error occured while executing the SQL query: ", e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void iterate() {
		CompilableMapObject [] compMapObj;
		try {
			// readNext returns a batch array, or null at the end of the data. The cancel flag is
			// checked only between batches, so a batch in progress is finished.
			while(!cancelled) {
				compMapObj = q.readNext();
				if (compMapObj == null) {
					break;
				}
				for (int i = 0; i < compMapObj.length; i++) {
					if(compMapObj[i] == null) {
						continue;
					}
					// Attribute 1 becomes the label text, and the attributes are copied into a new
					// array for the MapObject.
					String text = compMapObj[i].attributes[1];
					String[] atts = new String[compMapObj[i].attributes.length];
					System.arraycopy(compMapObj[i].attributes, 0, atts, 0, compMapObj[i].attributes.length);
					// Added under the query's lock, which MapRenderer holds while it walks the list.
					synchronized(dtq) {
						dtq.getMapObjects().add(new MapObject(compMapObj[i].x, compMapObj[i].y, compMapObj[i].z, atts, text, new Color[] {DisputedTerritoryQuery.DEFAULT_TEXT_COLOR, dtq.style.getColor(),dtq.style.getColor(),(dtq.style.hasFill())?dtq.style.getFillColor():null}, dtq.style.getStroke()));
					}
					// Every 1000th object logs progress and requests a throttled repaint, so
					// partial results appear while reading continues.
					if(dtq.getMapObjects().size() % 1000 == 0) {
						gui.logger.info(dtq.getMapObjects().size()+" map objects read");
						gui.repaintButNotTooFrequently(20);
					}
					// bbox is read as [left, right, bottom, top]. Each edge only widens the
					// running box, which starts inverted, so the first object sets all four edges.
					int[] bbox = compMapObj[i].getBoundingBoxNTU();
					if(bbox[0] < dtq.getResultBBoxLeft()) dtq.setResultBBoxLeft(bbox[0]);
					if(bbox[1] > dtq.getResultBBoxRight()) dtq.setResultBBoxRight(bbox[1]);
					if(bbox[2] < dtq.getResultBBoxBottom()) dtq.setResultBBoxBottom(bbox[2]);
					if(bbox[3] > dtq.getResultBBoxTop()) dtq.setResultBBoxTop(bbox[3]);
				}
			}
			gui.logger.info("Got "+dtq.getMapObjects().size()+" map objects");
			gui.mainComponent.getMapComponent().repaint();
		} catch (Exception e) {
			gui.logger.error(e.getLocalizedMessage(), e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		} 
	}
	
	/**
	 * Cancel the query thread
	 * @throws SQLException 
	 */
	public void cancel() throws SQLException {
		// q is volatile, so a cancel from another thread sees the query once run has created it;
		// before that, only the flag is set.
		if (q!=null) {
			q.cancel();
		}
		cancelled = true;
	}

}
