/*
 * Stand-in for the host viewer (RDF_Viewer): what a plug-in gets from the viewer, and the start.
 * main opens one window with the map on the left and the panels that plug-ins register on the
 * right, and loads the disputed territories plug-in into it.
 */
package com.velvorix.RDF_Viewer;

import com.velvorix.disputedterritories.DisputedTerritoryGUI;
import com.velvorix.rdf_psf_lite.Map;

import java.awt.Container;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class RDFViewerComponent {
	/** the system property that names the map database, a JDBC URL */
	public static final String DATABASE_SETTING = "rdf.database";
	/** the sample database: stubs/sample-rdf.sql loaded into a private H2 database in memory */
	public static final String SAMPLE_DATABASE = "jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'stubs/sample-rdf.sql'";

	private final Map map;
	private final MapComponent mapComponent = new MapComponent();
	private final JTabbedPane pluginWindows = new JTabbedPane();

	public RDFViewerComponent(Map map) {
		this.map = map;
	}

	public Map getMap() {
		return map;
	}

	public MapComponent getMapComponent() {
		return mapComponent;
	}

	public void pluginWindowRegister(Container window, String title) {
		pluginWindows.addTab(title, window);
	}

	public JTabbedPane getPluginWindows() {
		return pluginWindows;
	}

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger logger = Logger.getLogger(RDFViewerComponent.class);
		String database = System.getProperty(DATABASE_SETTING, SAMPLE_DATABASE);
		logger.info("Map database: " + database);
		final RDFViewerComponent viewer = new RDFViewerComponent(new Map(database));

		// The initial view shows the area of the database's nodes.
		try (PreparedStatement extents = viewer.getMap().prepareForAnyDB("select min(lon), max(lon), min(lat), max(lat) from rdf_node");
				ResultSet res = extents.executeQuery()) {
			if (res.next() && res.getObject(1) != null) {
				double margin = Math.max(res.getInt(2) - res.getInt(1), res.getInt(4) - res.getInt(3)) / 10;
				viewer.getMapComponent().setMapRectangleWgs((res.getInt(1) - margin) / 100000.0, (res.getInt(2) + margin) / 100000.0,
						(res.getInt(3) - margin) / 100000.0, (res.getInt(4) + margin) / 100000.0, false);
			}
		} catch (SQLException e) {
			logger.warn("No node extents: " + e.getMessage());
		}

		DisputedTerritoryGUI plugin = new DisputedTerritoryGUI();
		plugin.init1("Disputed Territories", null, new Properties());
		plugin.init2(viewer);

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame("RDF Viewer");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewer.getMapComponent(), viewer.getPluginWindows());
				split.setDividerLocation(700);
				frame.getContentPane().add(split);
				frame.setSize(1400, 850);
				frame.setVisible(true);
			}
		});
	}
}
