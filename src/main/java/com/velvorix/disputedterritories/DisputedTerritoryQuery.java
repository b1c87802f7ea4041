package com.velvorix.disputedterritories;

import com.velvorix.RDF_Viewer.util.Style;
import com.velvorix.rdf_psf_lite.Map;

import java.awt.Color;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class is used to display the disputed territories for a single
 * DisputedTerritoryQuery.
 */
public class DisputedTerritoryQuery {
	private String query;
	private List<MapObject> mapObjects;
	public Style style;
	private DisputedTerritoryGUI gui;
	private Map map;
	private boolean displayed;
	private DisputedTerritoryQueryThread queryThread;
		// Bounding box of the result of the query
	private int resultBBoxLeft = Integer.MAX_VALUE;
	private int resultBBoxRight = Integer.MIN_VALUE;
	private int resultBBoxTop = Integer.MIN_VALUE;
	private int resultBBoxBottom = Integer.MAX_VALUE;
		// Constant that is used for the default strokeWidth of a DisputedTerritoryQuery
	public static final int LINE_STROKE=2;
		// Constant that is used for the default font color
	public static final Color DEFAULT_TEXT_COLOR = new Color(0,0,0);
	
	/**
	 * The map is taken from gui once, so gui.mainComponent must already be set.
	 */
	DisputedTerritoryQuery(DisputedTerritoryGUI gui, String query, Style style) {
		this.gui=gui;
		map = gui.mainComponent.getMap();
		this.query = query;
		this.style = style;
	}
	
	/**
	 * Start the query
	 */
	public void startDispQuery() {
		// The thread constructor calls start(), so the query runs once this returns. An earlier
		// thread is not cancelled here.
		queryThread = new DisputedTerritoryQueryThread(this, map, gui, query);
	}
	
	/**
	 * Cancel the query.
	 */
	public void cancelDispQuery() {
		try {
			// queryThread is null before the first start and after an earlier cancel.
			if (queryThread != null) queryThread.cancel();
		} catch (SQLException e) {
			gui.logger.error(e.getLocalizedMessage(), e);
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		// Cleared even when cancel threw, so a later cancel skips this thread.
		queryThread = null;
	}

	/**
	 * Gets a list of all the map objects belonging to this query
	 */
	public List<MapObject> getMapObjects() {
		// Null until the thread's run() installs a new list. MapRenderer skips this query while it
		// is null.
		return mapObjects;
	}

	/**
	 * Sets the map objects belonging to this query
	 */
	public void setMapObjects(List<MapObject> mapObjects) {
		this.mapObjects = mapObjects;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public int getResultBBoxLeft() {
		return resultBBoxLeft;
	}

	public void setResultBBoxLeft(int resultBBoxLeft) {
		this.resultBBoxLeft = resultBBoxLeft;
	}

	public int getResultBBoxRight() {
		return resultBBoxRight;
	}

	public void setResultBBoxRight(int resultBBoxRight) {
		this.resultBBoxRight = resultBBoxRight;
	}

	public int getResultBBoxTop() {
		return resultBBoxTop;
	}

	public void setResultBBoxTop(int resultBBoxTop) {
		this.resultBBoxTop = resultBBoxTop;
	}

	public int getResultBBoxBottom() {
		return resultBBoxBottom;
	}

	public void setResultBBoxBottom(int resultBBoxBottom) {
		this.resultBBoxBottom = resultBBoxBottom;
	}
	

}
