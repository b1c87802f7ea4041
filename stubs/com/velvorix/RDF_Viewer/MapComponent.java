/*
 * Stand-in for the host viewer (RDF_Viewer): the map panel. It keeps a view rectangle in WGS
 * degrees and paints by calling each workflow element's render, lowest priority first.
 */
package com.velvorix.RDF_Viewer;

import com.velvorix.rdf_psf_lite.renderer.MDContext;
import com.velvorix.rdf_psf_lite.renderer.MDWorkflowElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MapComponent extends JPanel {
	private static final long serialVersionUID = 1L;
	private final Logger logger = Logger.getLogger(getClass());
	private final Map<MDWorkflowElement, Integer> workflow = Collections.synchronizedMap(new LinkedHashMap<MDWorkflowElement, Integer>());
	private double left = -180, right = 180, bottom = -90, top = 90;
	private long lastRepaint;

	public MapComponent() {
		setBackground(Color.WHITE);
	}

	public void addWorkflowElement(MDWorkflowElement element, int priority) {
		workflow.put(element, priority);
	}

	public Map<MDWorkflowElement, Integer> getWorkflowElements() {
		return Collections.unmodifiableMap(workflow);
	}

	public void setMapRectangleWgs(double left, double right, double bottom, double top, boolean repaint) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
		if (repaint) repaint();
	}

	/**
	 * @return {left, right, bottom, top} in WGS degrees
	 */
	public double[] getMapRectangleWgs() {
		return new double[] { left, right, bottom, top };
	}

	/**
	 * Repaints at most once per the given number of milliseconds.
	 */
	public synchronized void repaintButNotTooFrequently(int milliseconds) {
		long now = System.currentTimeMillis();
		if (now - lastRepaint >= milliseconds) {
			lastRepaint = now;
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		List<Map.Entry<MDWorkflowElement, Integer>> elements;
		synchronized (workflow) {
			elements = new ArrayList<Map.Entry<MDWorkflowElement, Integer>>(workflow.entrySet());
		}
		elements.sort(Map.Entry.comparingByValue());
		for (Map.Entry<MDWorkflowElement, Integer> element : elements) {
			try {
				element.getKey().render(new MDContext((Graphics2D) g, left, right, bottom, top, getWidth(), getHeight()));
			} catch (Exception e) {
				logger.error("Rendering failed", e);
			}
		}
	}
}
