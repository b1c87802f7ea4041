/*
 * Tests that drive the plug-in end to end through its Swing components on an H2 database filled
 * from a SQL script. Each test builds a new viewer, initialises the plug-in in the host's two
 * steps, and fixes the map size and view so that painted pixels can be counted. Tests press
 * buttons and set table cells the way the cell editors would. They then wait for the background
 * query threads before checking query results, map object ids and labels, and the colours the map
 * component paints. The helpers reach into the panel by component index, so they depend on its
 * layout: the Get disputes button first, the tabbed pane second, and in each tab two country
 * panels that each hold a button and a scrolled table.
 */
package com.velvorix.disputedterritories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.RDF_Viewer.util.Style;
import com.velvorix.rdf_psf_lite.Map;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectPoint;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectPolygon;
import com.velvorix.rdf_psf_lite.map_object.MapDisplayObjectPolyline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the plug-in, run through its own classes in the stand-in host on the sample
 * database (stubs/sample-rdf.sql).
 */
public class DisputedTerritoryGUITest {
	private static final int COUNTRY_BDY_ROW = 0, DISP_COUNTRY_BDY_ROW = 1, CARTO_STATE_BDY_ROW = 12, CARTO_STATE_BDY_INT_ROW = 14, COUNTY_AREA_ROW = 16, CITY_POI_ROW = 22, CITY_POI_CLMD_ROW = 23;

	private RDFViewerComponent viewer;
	private DisputedTerritoryGUI gui;
	/** the index of the XAA / XBB tab */
	private int tab;

	@Before
	public void loadPlugin() throws Exception {
		// An unnamed H2 in-memory URL gives each connection its own database, so the update in one
		// test never reaches another.
		viewer = new RDFViewerComponent(new Map(RDFViewerComponent.SAMPLE_DATABASE));
		gui = new DisputedTerritoryGUI();
		// init1 runs before init2, with no configuration element and empty session properties.
		gui.init1("Disputed Territories", null, new Properties());
		gui.init2(viewer);
		// 420 by 220 pixels over a view of 0.42 by 0.22 degrees gives one pixel per 0.001 degree;
		// pixels() paints into an image of the same size.
		viewer.getMapComponent().setSize(420, 220);
		viewer.getMapComponent().setMapRectangleWgs(9.99, 10.41, 49.99, 50.21, false);
	}

	@Test
	public void initRegistersThePanelAndTheRenderer() {
		assertEquals("RDF Content", viewer.getPluginWindows().getTitleAt(0));
		assertSame(gui, viewer.getPluginWindows().getComponentAt(0));
		assertEquals("Get disputes...", getDisputesButton().getText());
		// MapComponent paints its workflow elements from the lowest priority value up, so 300 sets
		// where the plug-in's renderer falls in that order.
		assertEquals(1, viewer.getMapComponent().getWorkflowElements().size());
		java.util.Map.Entry<?, Integer> element = viewer.getMapComponent().getWorkflowElements().entrySet().iterator().next();
		assertTrue(element.getKey() instanceof MapRenderer);
		assertEquals(300, (int) element.getValue());
	}

	@Test
	public void getDisputesGivesOneTabPerDisputeWithBothCountryTables() {
		getDisputesButton().doClick();

		assertEquals(new HashSet<String>(Arrays.asList("XAA / XBB", "XBB / XAA")), gui.getDisputes().keySet());
		JTabbedPane tabs = tabs();
		assertEquals(2, tabs.getTabCount());
		int tab = tabs.indexOfTab("XAA / XBB");
		assertEquals("Country 1: XAA", countryButton(tab, 0).getText());
		assertEquals("Country 2: XBB", countryButton(tab, 1).getText());
		for (int place = 0; place < 2; place++) {
			JTable table = table(tab, place);
			// Both country tables list the same 24 feature rows, each with the feature type in
			// column 2.
			assertEquals(24, table.getRowCount());
			assertEquals("907196/907197", table.getValueAt(COUNTRY_BDY_ROW, 2));
			JLabel description = (JLabel) table.prepareRenderer(table.getCellRenderer(COUNTRY_BDY_ROW, 1), COUNTRY_BDY_ROW, 1);
			assertEquals("Country Boundary", description.getText());
		}
	}

	@Test
	public void getDisputesOnAnEmptyDatabaseLogsTheErrorAndShowsIt() throws Exception {
		// The empty database has none of the map tables, so the disputes query has to fail.
		viewer = new RDFViewerComponent(new Map("jdbc:h2:mem:"));
		gui = new DisputedTerritoryGUI();
		gui.init1("Disputed Territories", null, new Properties());
		gui.init2(viewer);
		final List<LoggingEvent> logged = new ArrayList<LoggingEvent>();
		// Collects every event on the plug-in's logger so that the test can check the level of the
		// first one.
		gui.logger.addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				logged.add(event);
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		});

		// Without a display, opening the error dialog throws HeadlessException; reaching fail
		// means no dialog was attempted.
		try {
			gui.getDisputedTerritoriesForMap();
			fail("no error dialog");
		} catch (HeadlessException dialogShown) {
			// the error dialog cannot open without a display
		}
		assertEquals(Level.ERROR, logged.get(0).getLevel());
		// A failed fetch leaves no disputes behind.
		assertTrue(gui.getDisputes().isEmpty());
	}

	@Test
	public void getDisputesAgainWithFewerDisputesThanTheSelectedTab() throws Exception {
		getDisputesButton().doClick();
		tabs().setSelectedIndex(1);
		// Clearing XAA's claims leaves one dispute, so after the second fetch the selected tab
		// index 1 no longer exists and the selection has to move to the tab that remains.
		PreparedStatement noClaims = viewer.getMap().prepareForAnyDB("update rdf_carto_face set claimed_by = null where claimed_by = ?");
		noClaims.setString(1, "XAA");
		noClaims.executeUpdate();

		getDisputesButton().doClick();

		assertEquals(Collections.singleton("XAA / XBB"), gui.getDisputes().keySet());
		assertEquals(1, tabs().getTabCount());
		assertEquals("XAA / XBB", tabs().getTitleAt(tabs().getSelectedIndex()));
	}

	@Test
	public void showDrawsLinksFacesAndPoisAndHideTakesThemAway() throws Exception {
		DispTerritory dispute = getDisputesXaaXbb();
		JTable table = table(tab, 0);
		DisputedTerritoryQuery links = dispute.getCountry1Queries().get(DispTerritory.COUNTRY_BDY);
		DisputedTerritoryQuery faces = dispute.getCountry1Queries().get(DispTerritory.COUNTY_AREA);
		DisputedTerritoryQuery pois = dispute.getCountry1Queries().get(DispTerritory.CITY_POI);

		// Setting column 0 to TRUE fires the model event that starts the row's query on its own
		// thread.
		table.setValueAt(Boolean.TRUE, COUNTRY_BDY_ROW, 0);
		table.setValueAt(Boolean.TRUE, COUNTY_AREA_ROW, 0);
		table.setValueAt(Boolean.TRUE, CITY_POI_ROW, 0);
		awaitQueries();

		// ids() sorts and dedupes the first result column, so row order from the database does not
		// matter.
		assertEquals("[200, 201, 230, 231, 300, 302, 310, 312, 330, 332]", ids(links, MapDisplayObjectPolyline.class));
		assertEquals("[XAA]", labels(links));
		// The result box is {left, right, bottom, top} in degrees times 100000: 1000000 to 1040000
		// is 10.0 to 10.4 degrees east.
		assertArrayEquals(new int[] { 1000000, 1040000, 5000000, 5020000 }, resultBox(links));
		assertEquals("[1, 5, 6]", ids(faces, MapDisplayObjectPolygon.class));
		assertArrayEquals(new double[] { 10.0, 10.1, 50.0, 50.2 }, faces.getMapObjects().get(0).getBoundingBox(), 1e-9);
		assertEquals("[1, 4]", ids(pois, MapDisplayObjectPoint.class));
		assertEquals("[Quellin, Xandropol]", labels(pois));
		assertArrayEquals(new int[] { 1005000, 1035000, 5014000, 5015000 }, resultBox(pois));
		// A count above zero means objects of that query were painted in its colour.
		assertTrue(pixels(links.style.getColor()) > 0);
		assertTrue(pixels(faces.style.getFillColor()) > 0);

		table.setValueAt(Boolean.FALSE, COUNTRY_BDY_ROW, 0);
		awaitQueries();
		// Unticking hides only that query: its colour disappears from the map, while the faces
		// stay.
		assertFalse(links.isDisplayed());
		assertEquals(0, pixels(links.style.getColor()));
		assertTrue(pixels(faces.style.getFillColor()) > 0);
	}

	@Test
	public void cartoStateBoundariesFindTheNamedBoundaryLinksOnACaseSensitiveDatabase() throws Exception {
		DispTerritory dispute = getDisputesXaaXbb();
		// Both the state boundary row and its intersection row are shown, because each has its own
		// query.
		table(tab, 0).setValueAt(Boolean.TRUE, CARTO_STATE_BDY_ROW, 0);
		table(tab, 0).setValueAt(Boolean.TRUE, CARTO_STATE_BDY_INT_ROW, 0);
		awaitQueries();

		// the flags of the name match are upper case in the data: links 300, 302 come from it
		assertEquals("[230, 231, 300, 302]", ids(dispute.getCountry1Queries().get(DispTerritory.CARTO_STATE_BDY), MapDisplayObjectPolyline.class));
		assertEquals("[220, 221, 300, 302]", ids(dispute.getCountry1Queries().get(DispTerritory.CARTO_STATE_BDY_INT), MapDisplayObjectPolyline.class));
	}

	@Test
	public void aQueryAddsNoObjectWhileTheRendererHoldsItsList() throws Exception {
		DispTerritory dispute = getDisputesXaaXbb();
		DisputedTerritoryQuery links = dispute.getCountry1Queries().get(DispTerritory.COUNTRY_BDY);
		// Holding the query's monitor blocks its thread as soon as it tries to add objects, so the
		// list must still be empty at that point.
		synchronized (links) {
			table(tab, 0).setValueAt(Boolean.TRUE, COUNTRY_BDY_ROW, 0);
			Thread query = null;
			// Finds the live query thread. If there is none, or it ends, the wait loop below stops
			// at once.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof DisputedTerritoryQueryThread && thread.isAlive()) query = thread;
			}
			// Waits until the thread is BLOCKED on the monitor held above.
			while (query != null && query.isAlive() && query.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			assertTrue(links.getMapObjects() == null || links.getMapObjects().isEmpty());
		}
		awaitQueries();
		// Once the monitor is released, the query finishes with the same 10 links that the show
		// test finds.
		assertEquals(10, links.getMapObjects().size());
	}

	@Test
	public void countryCodesWithQuotesAndDollarsStillGiveValidSql() throws Exception {
		// Country codes that no data matches, with a quote and a dollar sign that are special in
		// SQL literals and in regex replacement text. Both queries must still run and return empty
		// lists rather than fail.
		DispTerritory dispute = new DispTerritory("O'X", "A$1", gui);
		assertEquals("O'X / A$1", dispute.getDisputeName());
		dispute.showCountry1Query(DispTerritory.COUNTRY_BDY);
		dispute.showCountry2Query(DispTerritory.CITY_POI);
		awaitQueries();
		assertTrue(dispute.getCountry1Queries().get(DispTerritory.COUNTRY_BDY).getMapObjects().isEmpty());
		assertTrue(dispute.getCountry2Queries().get(DispTerritory.CITY_POI).getMapObjects().isEmpty());
	}

	@Test
	public void newStyleRedrawsAShownQueryAndWaitsForAHiddenOne() throws Exception {
		DispTerritory dispute = getDisputesXaaXbb();
		JTable table = table(tab, 0);
		DisputedTerritoryQuery shown = dispute.getCountry1Queries().get(DispTerritory.COUNTRY_BDY);
		DisputedTerritoryQuery hidden = dispute.getCountry1Queries().get(DispTerritory.DISP_COUNTRY_BDY);
		table.setValueAt(Boolean.TRUE, COUNTRY_BDY_ROW, 0);
		awaitQueries();
		Color oldColor = shown.style.getColor();

		Style magenta = new Style(Color.MAGENTA, new BasicStroke(2f));
		// Column 3 holds the style. A new style redraws a shown query, while the hidden query only
		// stores it and runs nothing, so its object list stays null.
		table.setValueAt(magenta, COUNTRY_BDY_ROW, 3);
		table.setValueAt(new Style(Color.CYAN, new BasicStroke(2f)), DISP_COUNTRY_BDY_ROW, 3);
		awaitQueries();

		assertSame(magenta, shown.style);
		assertTrue(pixels(Color.MAGENTA) > 0);
		assertEquals(0, pixels(oldColor));
		assertEquals(Color.CYAN, hidden.style.getColor());
		assertNull(hidden.getMapObjects());
	}

	@Test
	public void zoomToShowsTheGrownResultBoxAndIgnoresAnEmptyQuery() throws Exception {
		getDisputesXaaXbb();
		// Row 23 shows the claimed city POIs, a single point.
		table(tab, 0).setValueAt(Boolean.TRUE, CITY_POI_CLMD_ROW, 0);
		awaitQueries();

		// one POI at 10.35, 50.15: the box is widened to 1000 NTU and grown by half on each side
		clickButtonCell(table(tab, 0), CITY_POI_CLMD_ROW, 4);
		double[] view = viewer.getMapComponent().getMapRectangleWgs();
		assertArrayEquals(new double[] { 10.345, 10.355, 50.145, 50.155 }, view, 1e-9);

		// The unshown CITY_POI row has no result, so the view must stay exactly as it was (delta
		// 0).
		clickButtonCell(table(tab, 0), CITY_POI_ROW, 4);
		assertArrayEquals(view, viewer.getMapComponent().getMapRectangleWgs(), 0);
	}

	@Test
	public void raiseAndLowerMoveTheRowInEveryTabAndTheDrawOrder() throws Exception {
		DispTerritory dispute = getDisputesXaaXbb();
		DisputedTerritoryQuery boundary = dispute.getCountry1Queries().get(DispTerritory.COUNTRY_BDY);
		DisputedTerritoryQuery disputed = dispute.getCountry1Queries().get(DispTerritory.DISP_COUNTRY_BDY);
		// The styles are set straight on the queries before showing, so that their colours can be
		// told apart on the map.
		boundary.style = new Style(Color.BLUE, new BasicStroke(2f));
		disputed.style = new Style(Color.RED, new BasicStroke(2f));
		table(tab, 0).setValueAt(Boolean.TRUE, COUNTRY_BDY_ROW, 0);
		table(tab, 0).setValueAt(Boolean.TRUE, DISP_COUNTRY_BDY_ROW, 0);
		awaitQueries();
		// the disputed links are part of the boundary, which is drawn over them
		assertEquals(0, pixels(Color.RED));

		// Column 5 is Raise and column 6 is Lower. Raising the disputed row to the top moves it to
		// the front of the country 1 feature list and the first table of every tab, and now draws
		// it over the boundary.
		clickButtonCell(table(tab, 0), DISP_COUNTRY_BDY_ROW, 5);
		assertEquals("907197", gui.getCountry1FTsList().getDtFeatureSummaryAt(0).getFeatType());
		for (int t = 0; t < tabs().getTabCount(); t++) {
			assertEquals("907197", table(t, 0).getValueAt(0, 2));
			assertEquals("907196/907197", table(t, 0).getValueAt(1, 2));
			// The lower table keeps its own order.
			assertEquals("907196/907197", table(t, 1).getValueAt(0, 2));
		}
		assertTrue(pixels(Color.RED) > 0);

		// the first row goes no higher, the last no lower
		clickButtonCell(table(tab, 0), 0, 5);
		clickButtonCell(table(tab, 0), 23, 6);
		assertEquals("907197", table(tab, 0).getValueAt(0, 2));
		assertEquals("4444 CLMD", table(tab, 0).getValueAt(23, 2));

		// Lowering the raised row restores the first order, so the red links are hidden under the
		// blue boundary again.
		clickButtonCell(table(tab, 0), 0, 6);
		assertEquals("907196/907197", table(tab, 0).getValueAt(0, 2));
		assertEquals(0, pixels(Color.RED));
	}

	@Test
	public void countryButtonSwapsTheTablesAndTheDrawOrder() throws Exception {
		DispTerritory dispute = getDisputesXaaXbb();
		dispute.getCountry1Queries().get(DispTerritory.COUNTRY_BDY).style = new Style(Color.BLUE, new BasicStroke(2f));
		dispute.getCountry2Queries().get(DispTerritory.DISP_COUNTRY_BDY).style = new Style(Color.RED, new BasicStroke(2f));
		table(tab, 0).setValueAt(Boolean.TRUE, COUNTRY_BDY_ROW, 0);
		table(tab, 1).setValueAt(Boolean.TRUE, DISP_COUNTRY_BDY_ROW, 0);
		awaitQueries();
		int blue = pixels(Color.BLUE), red = pixels(Color.RED);

		// The upper country button swaps the panels' countries and reverses which country's
		// queries are drawn on top.
		countryButton(tab, 0).doClick();

		assertTrue(dispute.isCountryDisplayReversed());
		assertEquals("Country 2: XBB", countryButton(tab, 0).getText());
		assertEquals("Country 1: XAA", countryButton(tab, 1).getText());
		// the two views share the outer edges of region R: XBB's claim is now drawn over XAA's boundary
		assertTrue(pixels(Color.BLUE) < blue);
		assertTrue(pixels(Color.RED) > red);
	}

	/** clicks Get disputes and returns the dispute of the XAA / XBB tab */
	private DispTerritory getDisputesXaaXbb() {
		getDisputesButton().doClick();
		// The tab order is not fixed, so the tab is looked up by its title.
		tab = tabs().indexOfTab("XAA / XBB");
		return gui.getDisputes().get("XAA / XBB");
	}

	private JButton getDisputesButton() {
		return (JButton) gui.getComponent(0);
	}

	private JTabbedPane tabs() {
		return (JTabbedPane) gui.getComponent(1);
	}

	/** place 0 is the upper country panel of the tab, 1 the lower */
	private JPanel countryPanel(int tab, int place) {
		// A tab's component is a panel holding the two country panels in order.
		return (JPanel) ((JPanel) tabs().getComponentAt(tab)).getComponent(place);
	}

	private JButton countryButton(int tab, int place) {
		return (JButton) countryPanel(tab, place).getComponent(0);
	}

	private JTable table(int tab, int place) {
		return (JTable) ((JScrollPane) countryPanel(tab, place).getComponent(1)).getViewport().getView();
	}

	/** a click on the button that the cell's editor shows */
	private static void clickButtonCell(JTable table, int row, int column) {
		// editCellAt is true only for an editable cell. The editor's button then stops editing,
		// and the table writes the value back through setValueAt, which fires that column's model
		// event.
		assertTrue(table.editCellAt(row, column));
		((JButton) table.getEditorComponent()).doClick();
	}

	private static void awaitQueries() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Waits up to 10 s for each query thread in this snapshot; threads that have ended
			// return at once, and threads started later are not awaited.
			if (thread instanceof DisputedTerritoryQueryThread) thread.join(10000);
		}
	}

	private static String ids(DisputedTerritoryQuery query, Class<?> kind) {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (MapObject mapObject : query.getMapObjects()) {
			// Checks that each object has the expected geometry class, for example polygons for
			// faces.
			assertTrue(kind.isInstance(mapObject.mo));
			ids.add(Integer.valueOf(mapObject.attributes[0]));
		}
		return ids.toString();
	}

	private static String labels(DisputedTerritoryQuery query) {
		TreeSet<String> labels = new TreeSet<String>();
		for (MapObject mapObject : query.getMapObjects()) {
			labels.add(mapObject.attributes[1]);
		}
		return labels.toString();
	}

	private static int[] resultBox(DisputedTerritoryQuery query) {
		return new int[] { query.getResultBBoxLeft(), query.getResultBBoxRight(), query.getResultBBoxBottom(), query.getResultBBoxTop() };
	}

	/** the number of pixels in the colour on the painted map */
	private int pixels(Color color) {
		// paint runs every workflow element over the map's white background. A pixel counts only
		// if its RGB value equals the colour exactly, so shades blended by antialiasing are not
		// counted.
		BufferedImage image = new BufferedImage(420, 220, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		viewer.getMapComponent().paint(g);
		g.dispose();
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) == color.getRGB()) count++;
			}
		}
		return count;
	}
}
