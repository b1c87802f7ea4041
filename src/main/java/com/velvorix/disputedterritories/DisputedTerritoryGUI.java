/*
 * Shows the disputed territories found in the map database, with one tab per dispute, inside a
 * plugin panel for the RDF viewer. init1 stores the plugin name. init2 registers the panel and
 * fills two shared feature-type lists, one for each side of a dispute. The "Get disputes..."
 * button queries claimed/controlled face pairs into the disputes map and then calls rebuildTabs.
 * rebuildTabs builds, for each dispute, two tables whose rows follow the current order of those
 * lists. Edits in a table's cells turn map layers on or off, change their style, zoom the map to a
 * layer's extents, or reorder the shared list and rebuild every tab.
 */
package com.velvorix.disputedterritories;

import com.velvorix.RDF_Viewer.Plugin;
import com.velvorix.RDF_Viewer.RDFViewerComponent;
import com.velvorix.RDF_Viewer.util.Style;
import com.velvorix.RDF_Viewer.util.StyleCellEditor;
import com.velvorix.RDF_Viewer.util.StyleCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Acts both as the plugin object the viewer calls and as the Swing panel it registers. All the
 * dispute, panel and model state below lives in this one instance.
 */
public class DisputedTerritoryGUI extends JPanel implements Plugin
{
    private static final long serialVersionUID = 1L;
    /**
     * The logger is public, and init1 sets its level to ALL. Errors from the SQL query and from
     * closing it are reported through it.
     */
    public final Logger logger=Logger.getLogger(getClass());

    /**
     * Assigned in init2 and null before then. Every map repaint, zoom and database query goes
     * through it, so none of those work until init2 has run.
     */
    public RDFViewerComponent mainComponent;

    private String name;

    private JTabbedPane tabbedPane;

    /**
     * Keyed by DispTerritory.generateDisputeName(country2, country1), with the controlling country
     * first. getDisputedTerritoriesForMap clears and refills it. rebuildTabs reads it to decide
     * which tabs exist.
     */
    private HashMap<String, DispTerritory> disputes= new HashMap<String, DispTerritory>();
    /**
     * Cleared and refilled on each rebuild, with one panel per dispute key. It exists so the
     * second loop in rebuildTabs can add tabs after every panel has been built.
     */
    private HashMap<String, JPanel> disputePanels= new HashMap<String, JPanel>();
    /**
     * Holds the current country 1 table model for each dispute key. Each model is replaced on
     * every rebuild, and the listeners look their model up here by key instead of holding it
     * directly.
     */
    private HashMap<String, DefaultTableModel> disputeCountry1TableModels= new HashMap<String, DefaultTableModel>();
    private HashMap<String, DefaultTableModel> disputeCountry2TableModels= new HashMap<String, DefaultTableModel>();
    
    /**
     * A single list shared by the country 1 table of every dispute. Raising or lowering a row in
     * one dispute's table reorders the rows in all the country 1 tables once the tabs are rebuilt.
     */
    private DisputedTerritoryFTArrayList country1FTsList = new DisputedTerritoryFTArrayList();
    /**
     * The same role as country1FTsList, but for the country 2 tables. Being a separate object, it
     * lets the two sides be reordered independently.
     */
    private DisputedTerritoryFTArrayList country2FTsList = new DisputedTerritoryFTArrayList();

    @Override
    public void init1(String name, Element config, Properties userSessionState) throws Exception
    {
        this.name=name;
        logger.setLevel(Level.ALL);
    }

    @Override
    public void init2(RDFViewerComponent mainComponent) throws Exception
    {
        this.mainComponent=mainComponent;
        // A MapRenderer is built with the main component and this panel, but no reference to it is
        // stored in this class.
        new MapRenderer(mainComponent, this);
        mainComponent.pluginWindowRegister(this.initComponents(),"RDF Content");

        // The first argument is the feature-type key. The table rows look up each dispute's query
        // by this key and call isDisplayed on the result directly, so every key must have a query
        // in each dispute's country 1 map. Keys are matched exactly as written, including spaces:
        // "900156 " keeps its trailing space, and "907196 / 907196 LOC" keeps its inner spaces.
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907196/907197", "Country Boundary", "The Country Boundary as seen by this country - doesn't include line of control but does include disputed boundary claimed by this country."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907197", "Disputed Country Boundary", "The section of the Country Boundary disputed by this country."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907196 / 907196 LOC", "Country Boundary International", "The Country Boundary as seen by the international community."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907196 LOC", "Country Boundary Line of Control", "The line of control."));

        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908000/908004", "Carto Country Boundary", "The Carto Country Boundary as seen by this country - doesn't include line of control but does include disputed boundary claimed by this country.  Carto boundaries represent land borders only."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908004", "Disputed Carto Country Boundary", "The section of the Carto Country Boundary disputed by this country.  Carto boundaries represent land borders only."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908000 LOC", "Carto Country Boundary Line of Control", "The line of control.  Carto boundaries represent land borders only."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908000/908000 LOC", "Carto Country Boundary International", "The Carto Country Boundary as seen by the international community.  Carto boundaries represent land borders only."));

        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909996/909997", "State Boundary", "The State Boundaries as seen by this country - doesn't include line of control but does include disputed state boundaries claimed by this country."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909997", "Disputed State Boundary", "The section of the State Boundaries disputed by this country."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909996/909996 LOC", "State Boundary International", "The State Boundaries as seen by the international community."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909996 LOC", "State Boundary Line of Control", "The line of control."));

        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908001/908005", "Carto State Boundary", "The Carto State Boundaries as seen by this country - doesn't include line of control but does include disputed boundary claimed by this country.  Carto boundaries represent land borders only."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908005", "Disputed Carto State Boundary", "The section of the State Boundaries disputed by this country.  Carto boundaries represent land borders only."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908001/908001 LOC", "Carto State Boundary International", "The Carto State Boundaries as seen by the international community.  Carto boundaries represent land borders only."));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908001 LOC", "Carto State Boundary Line of Control", ""));

        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900170", "County Admin Area", "The County Admin Areas as seen by this country - includes claims"));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900170 CLMD", "County Admin Area - Claimed", "The County Admin Areas this country claims (disputed)"));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900101", "City Admin Area", "The City Admin Areas as seen by this country - includes claims"));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900101 CLMD", "City Admin Area - Claimed", "The City Admin Areas this country claims (disputed)"));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900156 ", "Builtup Admin Area", "The Builtup Admin Areas as seen by this country - includes claims"));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900156 CLMD", "Builtup Admin Area - Claimed", "The Builtup Admin Areas this country claims (disputed)"));

        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("4444", "City POI (Named Place POI)", "The City POIs as seen by this country - includes claims"));
        country1FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("4444 CLMD", "City POI (Named Place POI) - Claimed", "The City POIs claimed by this country"));

        // The same 24 keys in the same starting order as the country 1 list. Some description
        // texts differ between the two lists, such as the one for "908001 LOC".
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907196/907197", "Country Boundary", "The Country Boundary as seen by this country - doesn't include line of control but does include disputed boundary claimed by this country."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907197", "Disputed Country Boundary", "The section of the Country Boundary disputed by this country."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907196 / 907196 LOC", "Country Boundary International", "The Country Boundary as seen by the international community"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("907196 LOC", "Country Boundary Line of Control", "The line of control."));

        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908000/908004", "Carto Country Boundary", "The Carto Country Boundary as seen by this country - doesn't include line of control but does include disputed boundary claimed by this country.  Carto boundaries represent land borders only."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908004", "Disputed Carto Country Boundary", "The section of the Carto Country Boundary disputed by this country.  Carto boundaries represent land borders only."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908000 LOC", "Carto Country Boundary Line of Control", "The line of control.  Carto boundaries represent land borders only."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908000/908000 LOC", "Carto Country Boundary International", "The Carto Country Boundary as seen by the international community.  Carto boundaries represent land borders only."));

        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909996/909997", "State Boundary", "The State Boundaries as seen by this country - doesn't include line of control but does include disputed state boundaries claimed by this country."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909997", "Disputed State Boundary", "The section of the State Boundaries disputed by this country."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909996/909996 LOC", "State Boundary International", "The State Boundaries as seen by the international community."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("909996 LOC", "State Boundary Line of Control", "The line of control."));

        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908001/908005", "Carto State Boundary", "The Carto State Boundaries as seen by this country - doesn't include line of control but does include disputed boundary claimed by this country.  Carto boundaries represent land borders only."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908005", "Disputed Carto State Boundary", "The section of the State Boundaries disputed by this country.  Carto boundaries represent land borders only."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908001/908001 LOC", "Carto State Boundary International", "The Carto State Boundaries as seen by the international community.  Carto boundaries represent land borders only."));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("908001 LOC", "Carto State Boundary Line of Control", "Carto State Boundary Line of Control"));

        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900170", "County Admin Area", "The County Admin Areas as seen by this country - includes claims"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900170 CLMD", "County Admin Area - Claimed", "The County Admin Areas this country claims (disputed)"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900101", "City Admin Area", "The City Admin Areas as seen by this country - includes claims"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900101 CLMD", "City Admin Area - Claimed", "The City Admin Areas this country claims (disputed)"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900156 ", "Builtup Admin Area", "The Builtup Admin Areas as seen by this country - includes claims"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("900156 CLMD", "Builtup Admin Area - Claimed", "The Builtup Admin Areas this country claims (disputed)"));

        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("4444", "City POI (Named Place POI)", "The City POIs as seen by this country - includes claims"));
        country2FTsList.getDtFeatureSummaries().add(new DisputedTerritoryFT("4444 CLMD", "City POI (Named Place POI) - Claimed", "The City POIs claimed by this country"));

    }



    /**
     * Throws away every tab, panel and table model and builds them again from the disputes map and
     * the current order of both feature-type lists. The show flags and styles survive because each
     * new row reads them back from the dispute's query objects. It is called after fetching
     * disputes, after a country swap, and after a raise or lower.
     */
    private void rebuildTabs()
    {
        // The selection is kept by index, not by dispute name, and is restored after the tabs are
        // re-added in the map's iteration order, when that index is still a tab.
        int lastTab=tabbedPane.getSelectedIndex();

        // Everything is cleared before rebuilding, so no tab or model from a dispute that has
        // since been dropped is left behind.
        tabbedPane.removeAll();
        disputePanels.clear();
        disputeCountry1TableModels.clear();
        disputeCountry2TableModels.clear();

        // HashMap iteration order decides the tab order. It is not the order in which the query
        // returned the disputes.
        for (final Map.Entry<String, DispTerritory> dispute : disputes.entrySet())
        {
            // Build the disputed territory panel, it will include the two tables
            final JPanel disputeTablesPanel= new JPanel(new GridLayout(2,1));

            // When the dispute's display is reversed, the country 2 panel is added first and so
            // appears on top.
            if (dispute.getValue().isCountryDisplayReversed())
            {
                buildCountry2Panel(dispute.getKey(), dispute.getValue(), disputeTablesPanel);
                buildCountry1Panel(dispute.getKey(), dispute.getValue(), disputeTablesPanel);
            }
            else
            {
                buildCountry1Panel(dispute.getKey(), dispute.getValue(), disputeTablesPanel);
                buildCountry2Panel(dispute.getKey(), dispute.getValue(), disputeTablesPanel);
            }

            disputePanels.put(dispute.getKey(), disputeTablesPanel);
        }

        // The map is not modified between the two loops, so this loop sees the keys in the same
        // order as the one that built the panels.
        for (Map.Entry<String, DispTerritory> dispute : disputes.entrySet())
            tabbedPane.addTab(dispute.getKey(), null, disputePanels.get(dispute.getKey()));

        repaint();

        // For example, with tab index 2 selected and three disputes still present, index 2 is
        // selected again, even if that index now holds a different dispute. A value of -1 means
        // nothing was selected, for instance when the pane was empty.
        if (lastTab!=-1 && lastTab<tabbedPane.getTabCount()) tabbedPane.setSelectedIndex(lastTab);
    }


    /**
     * Build the "country 1" panel for a disputed territory
     */
    private void buildCountry1Panel(final String disputeName, final DispTerritory dispute, final JPanel disputePanel)
    {
        JPanel country1Panel=new JPanel(new BorderLayout());
        // The button shows the first country of the dispute. Clicking it or the country 2 button
        // flips the same reverse flag.
        JButton country1Button=new JButton("Country 1: " + dispute.getCountry1());
        country1Button.setToolTipText("Clicking swaps display order of countries in dispute.");
        country1Button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // Flipping the flag alone changes nothing on screen, because the panel order is
                // fixed when the panels are built. The tabs are therefore rebuilt, and the map is
                // repainted as well.
                dispute.setReverseCountryDisplay(!dispute.isCountryDisplayReversed());
                rebuildTabs();
                mainComponent.getMapComponent().repaint();
            }
        });

        // The column numbers used in this subclass match the seven columns added to the model
        // below: 0 Show, 1 Description, 2 Feature Type, 3 Style, 4 Extents, 5 Raise and 6 Lower.
        JTable disputeCountry1Table=new JTable()
        {
            private static final long serialVersionUID = 1L;

            // Each table gets its own renderer and editor instances, so no editor state is shared
            // between tables.
            private ButtonCellRenderer upButtonCellRenderer = new ButtonCellRenderer();
            private ButtonCellEditor upButtonCellEditor = new ButtonCellEditor(new JCheckBox("+"));
            private ButtonCellRenderer downButtonCellRenderer = new ButtonCellRenderer();
            private ButtonCellEditor downButtonCellEditor = new ButtonCellEditor(new JCheckBox("-"));

            private ButtonCellRenderer buttonCellRenderer = new ButtonCellRenderer();
            private ButtonCellEditor buttonCellEditor = new ButtonCellEditor(new JCheckBox("Zoom To"));
            private DisputeCellRenderer disputeCellRenderer= new DisputeCellRenderer();
            private StyleCellRenderer styleCellRenderer = new StyleCellRenderer();
            // The style editor is given this table as its argument.
            private StyleCellEditor styleCellEditor = new StyleCellEditor(this);

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                // Returning no editor for the description and key columns makes JTable refuse to
                // start an edit there, so those cells stay read-only.
                if (column == 1 || column == 2)
                {
                    return null;
                }
                else if (column == 4)
                {
                    return buttonCellEditor;
                }
                else if (column == 3)
                {
                    return styleCellEditor;
                }
                else if (column == 5)
                {
                    return upButtonCellEditor;
                }
                else if (column == 6)
                {
                    return downButtonCellEditor;
                }
                else
                {
                    // Only column 0 reaches this branch. Its column class is Boolean, so JTable's
                    // default checkbox editor is used.
                    return super.getCellEditor(row, column);
                }
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column)
            {
                if (column == 4)
                {
                    return buttonCellRenderer;
                }
                else if (column == 3)
                {
                    return styleCellRenderer;
                }
                else if (column == 1)
                {
                    return disputeCellRenderer;
                }
                else if (column == 5)
                {
                    return upButtonCellRenderer;
                }
                else if (column == 6)
                {
                    return downButtonCellRenderer;
                }
                else
                {
                    // Columns 0 and 2 get JTable's default renderers, chosen by column class: a
                    // checkbox for the Boolean Show column and plain text for the key.
                    return super.getCellRenderer(row, column);
                }
            }
        };
        disputeCountry1Table.setBackground(new Color(175, 189, 195));
        disputeCountry1Table.setRowHeight(50);
        // With auto sorting turned on, JTable creates a row sorter whenever setModel is called
        // below. The listener still works because the row numbers in model events are model
        // indices.
        disputeCountry1Table.setAutoCreateRowSorter(true);

        JScrollPane disputeCountry1ScrollPane=new JScrollPane();
        disputeCountry1ScrollPane.setViewportView(disputeCountry1Table);
        disputeCountry1ScrollPane.setAutoscrolls(true);

        // The column class is taken from the cell in the first row. For example, the Show column
        // holds a Boolean, so it is rendered and edited as a checkbox. A null cell counts as
        // String. This depends on the model having at least one row, which holds as long as the
        // feature-type list is not empty.
        disputeCountry1TableModels.put(disputeName, new DefaultTableModel() {
            private static final long serialVersionUID = 1L;
            @Override
            public Class<? extends Object> getColumnClass(int column)
            {
                Object o = getValueAt(0, column);
                return (o == null ? String.class : o.getClass()); //null cells are of String class
            }
        });
        // The order in which columns are added sets the indices that the editor, the renderer and
        // the listener all test. Reordering these lines would require changing all three.
        disputeCountry1TableModels.get(disputeName).addColumn("Show");
        disputeCountry1TableModels.get(disputeName).addColumn("Description");
        disputeCountry1TableModels.get(disputeName).addColumn("Feature Type");
        disputeCountry1TableModels.get(disputeName).addColumn("Style");
        disputeCountry1TableModels.get(disputeName).addColumn("Extents");
        disputeCountry1TableModels.get(disputeName).addColumn("Raise");
        disputeCountry1TableModels.get(disputeName).addColumn("Lower");

        // Adds one row for each feature type, in the list's current order. This is how a raise or
        // lower shows up after the rebuild.
        for (DisputedTerritoryFT disputedTerritoryFT : country1FTsList.getDtFeatureSummaries())
        {
            // The cells hold, in order: the query's displayed flag, the feature-type object itself
            // (drawn by DisputeCellRenderer), its key string (read back by the listener from
            // column 2), the query's Style object, and three buttons.
            disputeCountry1TableModels.get(disputeName).addRow(new Object[] { new Boolean(dispute.getCountry1Queries().get(disputedTerritoryFT.getFeatType()).isDisplayed()),
                    disputedTerritoryFT, disputedTerritoryFT.getFeatType(), dispute.getCountry1Queries().get(disputedTerritoryFT.getFeatType()).style, new JButton("Zoom To"), new JButton("+"), new JButton("-")});
        }

        // The listener is attached only after all rows have been added, so building the table does
        // not fire any show, hide or zoom actions.
        disputeCountry1TableModels.get(disputeName).addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                // A cell edit arrives as a cell update that carries the model column and the model
                // row. A column of -1 (all columns) matches none of the branches below and only
                // reaches the map repaint.
                int col = e.getColumn();
                int row = e.getFirstRow();

                if (col == 1 || col == 2)
                {
                    //row content changes not allowed
                }
                else
                {
                    if (col == 0)
                    {
                        Object o = disputeCountry1TableModels.get(disputeName).getValueAt(row, col);
                        Object objFT = disputeCountry1TableModels.get(disputeName).getValueAt(row, 2);

                        // The cast relies on the checkbox editor writing a Boolean into column 0.
                        // A true value shows the query's map objects, and false hides them.
                        if ((Boolean) o)
                            dispute.showCountry1Query((String) objFT); //show map objects in MapComponent
                        else
                            dispute.hideCountry1Query((String) objFT); //hide map objects in MapComponent
                    }
                    else if (col == 3)
                    {
                        // The new Style is stored on the query. show is then called again only if
                        // the layer is already displayed, so a hidden layer stays hidden but keeps
                        // the new style for later.
                        Object objFillStyle = disputeCountry1TableModels.get(disputeName).getValueAt(row, col);
                        Object objFT = disputeCountry1TableModels.get(disputeName).getValueAt(row, 2);

                        dispute.getCountry1Queries().get((String) objFT).style = (Style) objFillStyle;

                        if (dispute.getCountry1Queries().get((String) objFT).isDisplayed())
                        {
                            dispute.showCountry1Query((String) objFT);
                        }
                    }
                    else if (col == 4)
                    {
                        Object objFT = disputeCountry1TableModels.get(disputeName).getValueAt(row, 2);

                        // The extents are integer bounds. A right bound of Integer.MIN_VALUE marks
                        // a query with no result, and the guard below tests for it before any zoom
                        // is done.
                        int bboxWidth = dispute.getCountry1Queries().get((String) objFT).getResultBBoxRight() - dispute.getCountry1Queries().get((String) objFT).getResultBBoxLeft();
                        int bboxHeight = dispute.getCountry1Queries().get((String) objFT).getResultBBoxTop() - dispute.getCountry1Queries().get((String) objFT).getResultBBoxBottom();

                        if (dispute.getCountry1Queries().get((String) objFT).getMapObjects() != null
                                && dispute.getCountry1Queries().get((String) objFT).getResultBBoxRight() != Integer.MIN_VALUE)
                        {
                            // Each side is given a minimum of 1000 units, and half the size is
                            // added as padding on every side. For example, left 500000 and right
                            // 500400 give a width of 400, which is raised to 1000, so the zoom
                            // covers 499500 to 500900 (4.995 to 5.009 after zoomToRect divides by
                            // 100000).
                            if (bboxWidth < 1000) bboxWidth = 1000;
                            if (bboxHeight < 1000) bboxHeight = 1000;

                            zoomToRect(dispute.getCountry1Queries().get((String) objFT).getResultBBoxLeft() - bboxWidth / 2,
                                    dispute.getCountry1Queries().get((String) objFT).getResultBBoxRight() + bboxWidth / 2,
                                    dispute.getCountry1Queries().get((String) objFT).getResultBBoxBottom() - bboxHeight / 2,
                                    dispute.getCountry1Queries().get((String) objFT).getResultBBoxTop() + bboxHeight / 2);
                        }
                    }
                    else if (col == 5)
                    {
                        //Increase the array position for the relevant feature type i.e. raise its drawing position
                        country1FTsList.increaseArrayPosition((String) disputeCountry1TableModels.get(disputeName).getValueAt(row, 2));
                        // This rebuilds every tab, which replaces this model and its table. After
                        // that, only the map repaint runs in this listener.
                        rebuildTabs();
                    }
                    else if (col == 6)
                    {
                        //Decrease the array position for the relevant feature type i.e. lower its drawing position
                        country1FTsList.decreaseArrayPosition((String) disputeCountry1TableModels.get(disputeName).getValueAt(row, 2));
                        rebuildTabs();
                    }

                    // The map is repainted after every branch, including the zoom branch when it
                    // did not zoom.
                    mainComponent.getMapComponent().repaint();
                }
                }
        });

        // The model is installed only after its columns, rows and listener are ready. That is also
        // the moment the auto row sorter is created.
        disputeCountry1Table.setModel(disputeCountry1TableModels.get(disputeName));

        country1Panel.add(country1Button,BorderLayout.NORTH);
        country1Panel.add(disputeCountry1ScrollPane,BorderLayout.CENTER);

        // The panel is appended to the 2x1 grid. Whether it ends up on top depends on which build
        // method rebuildTabs called first.
        disputePanel.add(country1Panel);
    }



    /**
     * Build the "country 2" panel for a disputed territory
     */
    private void buildCountry2Panel(final String disputeName, final DispTerritory dispute, final JPanel disputePanel)
    {
        JPanel country2Panel=new JPanel(new BorderLayout());
        // Mirrors the country 1 panel, but reads getCountry2Queries and reorders country2FTsList.
        // Its button flips the same reverse flag as the country 1 button.
        JButton country2Button=new JButton("Country 2: " + dispute.getCountry2());
        country2Button.setToolTipText("Clicking swaps display order of countries in dispute.");
        country2Button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dispute.setReverseCountryDisplay(!dispute.isCountryDisplayReversed());
                rebuildTabs();
                mainComponent.getMapComponent().repaint();
            }
        });

        // Uses the same column-to-editor and column-to-renderer mapping as the country 1 table.
        // Any change to the columns has to be made in both places.
        JTable disputeCountry2Table=new JTable()
        {
            private static final long serialVersionUID = 1L;

            private ButtonCellRenderer upButtonCellRenderer = new ButtonCellRenderer();
            private ButtonCellEditor upButtonCellEditor = new ButtonCellEditor(new JCheckBox("+"));
            private ButtonCellRenderer downButtonCellRenderer = new ButtonCellRenderer();
            private ButtonCellEditor downButtonCellEditor = new ButtonCellEditor(new JCheckBox("-"));

            private ButtonCellRenderer buttonCellRenderer = new ButtonCellRenderer();
            private ButtonCellEditor buttonCellEditor = new ButtonCellEditor(new JCheckBox("Zoom To"));
            private DisputeCellRenderer disputeCellRenderer= new DisputeCellRenderer();
            private StyleCellRenderer styleCellRenderer = new StyleCellRenderer();
            private StyleCellEditor styleCellEditor = new StyleCellEditor(this);

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                if (column == 1 || column == 2)
                {
                    return null;
                }
                else if (column == 4)
                {
                    return buttonCellEditor;
                }
                else if (column == 3)
                {
                    return styleCellEditor;
                }
                else if (column == 5)
                {
                    return upButtonCellEditor;
                }
                else if (column == 6)
                {
                    return downButtonCellEditor;
                }
                else
                {
                    return super.getCellEditor(row, column);
                }
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column)
            {
                if (column == 4)
                {
                    return buttonCellRenderer;
                }
                else if (column == 3)
                {
                    return styleCellRenderer;
                }
                else if (column == 1)
                {
                    return disputeCellRenderer;
                }
                else if (column == 5)
                {
                    return upButtonCellRenderer;
                }
                else if (column == 6)
                {
                    return downButtonCellRenderer;
                }
                else
                {
                    return super.getCellRenderer(row, column);
                }
            }
        };
        disputeCountry2Table.setBackground(new Color(175, 189, 195));
        disputeCountry2Table.setRowHeight(50);
        disputeCountry2Table.setAutoCreateRowSorter(true);

        JScrollPane disputeCountry2ScrollPane=new JScrollPane();
        disputeCountry2ScrollPane.setViewportView(disputeCountry2Table);
        disputeCountry2ScrollPane.setAutoscrolls(true);

        // A separate model for each dispute is stored under the same key as the country 1 model,
        // in the country 2 map.
        disputeCountry2TableModels.put(disputeName, new DefaultTableModel() {
            private static final long serialVersionUID = 1L;
            @Override
            public Class<? extends Object> getColumnClass(int column)
            {
                Object o = getValueAt(0, column);
                return (o == null ? String.class : o.getClass()); //null cells are of String class
            }
        });
        disputeCountry2TableModels.get(disputeName).addColumn("Show");
        disputeCountry2TableModels.get(disputeName).addColumn("Description");
        disputeCountry2TableModels.get(disputeName).addColumn("Feature Type");
        disputeCountry2TableModels.get(disputeName).addColumn("Style");
        disputeCountry2TableModels.get(disputeName).addColumn("Extents");
        disputeCountry2TableModels.get(disputeName).addColumn("Raise");
        disputeCountry2TableModels.get(disputeName).addColumn("Lower");

        // Rows follow country2FTsList, so the order of the country 2 table can differ from the
        // country 1 table of the same dispute.
        for (DisputedTerritoryFT disputedTerritoryFT : country2FTsList.getDtFeatureSummaries())
        {
            disputeCountry2TableModels.get(disputeName).addRow(new Object[] { new Boolean(dispute.getCountry2Queries().get(disputedTerritoryFT.getFeatType()).isDisplayed()),
                    disputedTerritoryFT, disputedTerritoryFT.getFeatType(), dispute.getCountry2Queries().get(disputedTerritoryFT.getFeatType()).style, new JButton("Zoom To"), new JButton("+"), new JButton("-")});
        }

        // Like the country 1 listener, this looks up the current model by dispute key on each
        // event and sends show, hide and style changes to the country 2 queries.
        disputeCountry2TableModels.get(disputeName).addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                int col = e.getColumn();
                int row = e.getFirstRow();

                if (col == 1 || col == 2)
                {
                    //row content changes not allowed
                }
                else
                {
                    if (col == 0)
                    {
                        Object o = disputeCountry2TableModels.get(disputeName).getValueAt(row, col);
                        Object objFT = disputeCountry2TableModels.get(disputeName).getValueAt(row, 2);

                        // The Boolean written by the checkbox editor picks between showing and
                        // hiding the country 2 query for this key.
                        if ((Boolean) o)
                            dispute.showCountry2Query((String) objFT); //show map objects in MapComponent
                        else
                            dispute.hideCountry2Query((String) objFT); //hide map objects in MapComponent
                    }
                    else if (col == 3)
                    {
                        Object objFillStyle = disputeCountry2TableModels.get(disputeName).getValueAt(row, col);
                        Object objFT = disputeCountry2TableModels.get(disputeName).getValueAt(row, 2);

                        dispute.getCountry2Queries().get((String) objFT).style = (Style) objFillStyle;

                        if (dispute.getCountry2Queries().get((String) objFT).isDisplayed())
                        {
                            dispute.showCountry2Query((String) objFT);
                        }
                    }
                    else if (col == 4)
                    {
                        Object objFT = disputeCountry2TableModels.get(disputeName).getValueAt(row, 2);

                        int bboxWidth = dispute.getCountry2Queries().get((String) objFT).getResultBBoxRight() - dispute.getCountry2Queries().get((String) objFT).getResultBBoxLeft();
                        int bboxHeight = dispute.getCountry2Queries().get((String) objFT).getResultBBoxTop() - dispute.getCountry2Queries().get((String) objFT).getResultBBoxBottom();

                        if (dispute.getCountry2Queries().get((String) objFT).getMapObjects() != null
                                && dispute.getCountry2Queries().get((String) objFT).getResultBBoxRight() != Integer.MIN_VALUE)
                        {
                            // Uses the same 1000-unit minimum and half-size padding as the country
                            // 1 zoom.
                            if (bboxWidth < 1000) bboxWidth = 1000;
                            if (bboxHeight < 1000) bboxHeight = 1000;

                            zoomToRect(dispute.getCountry2Queries().get((String) objFT).getResultBBoxLeft() - bboxWidth / 2,
                                    dispute.getCountry2Queries().get((String) objFT).getResultBBoxRight() + bboxWidth / 2,
                                    dispute.getCountry2Queries().get((String) objFT).getResultBBoxBottom() - bboxHeight / 2,
                                    dispute.getCountry2Queries().get((String) objFT).getResultBBoxTop() + bboxHeight / 2);
                        }
                    }
                    else if (col == 5)
                    {
                        //Increase the array position for the relevant feature type i.e. raise its drawing position
                        country2FTsList.increaseArrayPosition((String) disputeCountry2TableModels.get(disputeName).getValueAt(row, 2));
                        rebuildTabs();
                    }
                    else if (col == 6)
                    {
                        //Decrease the array position for the relevant feature type i.e. lower its drawing position
                        country2FTsList.decreaseArrayPosition((String) disputeCountry2TableModels.get(disputeName).getValueAt(row, 2));
                        // Lowering the row changes only the country 2 order. The country 1 tables
                        // keep their row order through the rebuild.
                        rebuildTabs();
                    }

                    mainComponent.getMapComponent().repaint();
                }
            }
        });

        disputeCountry2Table.setModel(disputeCountry2TableModels.get(disputeName));

        country2Panel.add(country2Button,BorderLayout.NORTH);
        country2Panel.add(disputeCountry2ScrollPane,BorderLayout.CENTER);

        disputePanel.add(country2Panel);
    }





    /**
     * Sets up the panel's own layout and returns the panel for registration. The tabbed pane is
     * created here, so this must run before any call to rebuildTabs.
     */
    private Container initComponents()
    {
        setName(name);
        setLayout(new BorderLayout());

        JButton btnBuildTabs = new JButton();
        btnBuildTabs.setText("Get disputes...");
        btnBuildTabs.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // The disputes are fetched before the rebuild because rebuildTabs reads the
                // disputes map. If the query fails, the rebuild still runs, using whatever entries
                // the map holds.
                getDisputedTerritoriesForMap();
                rebuildTabs();
                mainComponent.getMapComponent().repaint();
            }
        });

        add(btnBuildTabs, BorderLayout.NORTH);

        tabbedPane = new JTabbedPane();

        add(tabbedPane, BorderLayout.CENTER);

        return this;
    }



    /**
     * Converts integer coordinates to degrees by dividing by 100000; for example, 1234567 becomes
     * 12.34567. The final true argument is passed to the map component unchanged.
     */
    public void zoomToRect(int left, int right, int bottom, int top)
    {
        mainComponent.getMapComponent().setMapRectangleWgs(
                left / 100000.0,
                right / 100000.0,
                bottom / 100000.0,
                top / 100000.0,
                true
        );
    }



    /**
     * Rebuilds the disputes map from the database, with one entry for each distinct
     * claimed/controlled country pair found. An SQLException is logged and shown in a dialog,
     * leaving the map holding whatever entries were added before the failure. Errors while closing
     * are only logged.
     */
    public final void getDisputedTerritoriesForMap()
    {
        PreparedStatement pstmt=null;
        ResultSet res=null;

        try
        {
            // The map is cleared before querying, so disputes from an earlier fetch never survive
            // into the new result.
            disputes.clear();

            // The query pairs two carto faces that share a link but belong to different carto IDs.
            // It keeps only pairs where the first face has a CLAIMED_BY value and the second has a
            // CONTROLLED_BY value, and DISTINCT returns each country pair only once.
            pstmt=mainComponent.getMap().prepareForAnyDB("Select distinct \n         CRF1.CLAIMED_BY \n       , CRF2.CONTROLLED_BY \n    from RDF_CARTO_FACE crf1 \n" +
                    "   inner join RDF_FACE_LINK fcl1 on crf1.FACE_ID = fcl1.FACE_ID \n" +
                    "   inner join RDF_FACE_LINK fcl2 on fcl1.LINK_ID = fcl2.LINK_ID \n" +
                    "                                and fcl1.FACE_ID <> fcl2.FACE_ID \n" +
                    "   inner join RDF_CARTO_FACE crf2 on fcl2.FACE_ID = crf2.FACE_ID \n" +
                    "                                 and crf1.CARTO_ID <> crf2.CARTO_ID \n" +
                    "   where crf1.CLAIMED_BY is not null \n" +
                    "     and crf2.CONTROLLED_BY is not null \n");

            res=pstmt.executeQuery();

            while (res.next())
            {
                String country1 = res.getString(1);
                String country2 = res.getString(2);

                // This skips a row if either country is null. The WHERE clause already filters
                // nulls out, so this check is only a second guard.
                if ((country1 == null) || (country2 == null)) continue;

                // The key and the constructor both receive the CONTROLLED_BY country first and the
                // CLAIMED_BY country second. The containsKey test keeps the first DispTerritory
                // created for each key.
                if (!disputes.containsKey(DispTerritory.generateDisputeName(country2, country1)))
                {
                    disputes.put(DispTerritory.generateDisputeName(country2, country1), new DispTerritory(country2, country1, this));
                }
            }
        }
        catch (SQLException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            JOptionPane.showMessageDialog(null,e.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            try
            {
                // The result set is closed before the statement that produced it. A null check
                // guards each one in case preparing or executing the statement failed.
                if (res!=null) res.close();
                if (pstmt!=null) pstmt.close();
            }
            catch (SQLException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Returns the field itself, so callers see changes made by later fetches and can modify the
     * map.
     */
    public HashMap<String, DispTerritory> getDisputes()
    {
        return disputes;
    }

    /**
     * Returns the shared country 1 list whose order drives the country 1 table rows.
     */
    public DisputedTerritoryFTArrayList getCountry1FTsList()
    {
        return country1FTsList;
    }

    public DisputedTerritoryFTArrayList getCountry2FTsList()
    {
        return country2FTsList;
    }



    public void shutdown()
	{
	}

	/**
	 * Passes the argument straight to the map component's method of the same name.
	 */
	public void repaintButNotTooFrequently(int i)
	{
		 mainComponent.getMapComponent().repaintButNotTooFrequently(i);
	}

}
