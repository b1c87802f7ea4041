/*
 * Builds, for one pair of country codes, the map layers that show each country's boundaries, areas
 * and city points, including the disputed, claimed and line-of-control variants. The constructor
 * fills a table of SQL templates keyed by the feature constants. It puts each escaped country code
 * into every template and wraps each result in a DisputedTerritoryQuery with a randomly coloured
 * Style, keeping one map per country. Callers then switch single layers on or off by key through
 * the show and hide methods. The GUI reference is shared by every query and is used to repaint the
 * map after a layer is hidden.
 */
package com.velvorix.disputedterritories;

import com.velvorix.RDF_Viewer.util.Style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;

/**
 * One instance covers one dispute. Every query is created in the constructor, so show and hide can
 * be called on any of the 24 keys as soon as construction returns.
 */
public class DispTerritory {

	/**
	 * country1 and country2 keep the codes exactly as passed in, without the escaping applied
	 * before they go into SQL; disputeName is built from these raw values.
	 */
	private String country1, country2, disputeName;
	/**
	 * These strings are only lookup keys into the query maps; each SQL template carries its own
	 * literal feature type numbers, so changing a constant's value renames the key but does not
	 * change what is queried. Keys are compared exactly, and BUILTUP_AREA includes a trailing
	 * space, so callers must pass the constant itself rather than a retyped string.
	 */
	public final static String COUNTRY_BDY = "907196/907197", DISP_COUNTRY_BDY="907197",
			COUNTRY_BDY_INT="907196 / 907196 LOC",
			COUNTRY_BDY_LOC="907196 LOC",
			CARTO_COUNTRY_BDY="908000/908004", DISP_CARTO_COUNTRY_BDY = "908004", CARTO_COUNTRY_BDY_LOC="908000 LOC", CARTO_COUNTRY_BDY_INT="908000/908000 LOC",
			STATE_BDY="909996/909997", DISP_STATE_BDY="909997",
			STATE_BDY_INT="909996/909996 LOC",
			STATE_BDY_LOC="909996 LOC",
			CARTO_STATE_BDY="908001/908005", DISP_CARTO_STATE_BDY="908005",
			CARTO_STATE_BDY_INT="908001/908001 LOC", CARTO_STATE_BDY_LOC="908001 LOC",
			COUNTY_AREA = "900170", COUNTY_AREA_CLMD = "900170 CLMD",
			CITY_AREA = "900101", CITY_AREA_CLMD = "900101 CLMD",
			BUILTUP_AREA = "900156 ", BUILTUP_AREA_CLMD = "900156 CLMD",
			CITY_POI="4444", CITY_POI_CLMD="4444 CLMD";
	/**
	 * The same GUI is handed to every DisputedTerritoryQuery, and hide methods use it to reach the
	 * map component for a repaint.
	 */
	private DisputedTerritoryGUI gui;
	/**
	 * SQL templates keyed by the feature constants; every occurrence of the placeholder
	 * <ISO_COUNTRY_CODE> is replaced when the per-country queries are built. Each row has an id
	 * column (link_id, face_id or poi_id) and a column aliased text.
	 */
	private HashMap<String, String> featureQueries = new HashMap<String, String>();
	/**
	 * Both maps end up with the same 24 keys as featureQueries, one query object per key and
	 * country, so a key valid for one country is valid for the other.
	 */
	private HashMap<String, DisputedTerritoryQuery> country1Queries = new HashMap<String, DisputedTerritoryQuery>(),
																country2Queries = new HashMap<String, DisputedTerritoryQuery>();
	/**
	 * Separator used by generateDisputeName, spaces included, so names read as "XX / YY".
	 */
	private static final String disputeDelimiter = " / ";
	/**
	 * Starts false. This class only stores and returns it; nothing here reads it to reorder the
	 * two countries.
	 */
	private boolean reverseCountryDisplay;
	
	/**
	 * Passing a null country code makes the escaping step throw a NullPointerException after the
	 * raw code field has already been set.
	 */
	public DispTerritory(String country1, String country2, DisputedTerritoryGUI gui) {
		this.country1 = country1;
		this.country2 = country2;
		// The dispute name is built before escaping, so a code containing a quote appears once in
		// the name but doubled in the SQL.
		disputeName = generateDisputeName(country1, country2);
		this.gui = gui;
		// The parameters are overwritten, not the fields, so only the SQL substitution below sees
		// the escaped values while the getters still return the raw codes.
		country1 = toLiteralReplacement(country1);
		country2 = toLiteralReplacement(country2);
		
		// Unseeded, so every layer gets different colours on each construction, and the two
		// countries' layers are not guaranteed to differ in colour.
		Random r = new Random();
		// Two branches joined by union, which also drops duplicate rows. The first takes links of
		// feature type 907196 whose named place is the country and whose line_of_control is null.
		// The second adds every link of type 907197 named for that country.
		featureQueries.put(COUNTRY_BDY, "select distinct link_id, iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_country on rdf_carto.named_place_id = rdf_country.country_id where iso_country_code = '<ISO_COUNTRY_CODE>' and feature_type = 907196 and line_of_control is null union select distinct link_id, iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_country on rdf_carto.named_place_id = rdf_country.country_id where iso_country_code = '<ISO_COUNTRY_CODE>' and feature_type = 907197");
		// Links of type 907196 marked line_of_control 'Y' whose controlled_by is the country. The
		// text column carries controlled_by rather than an ISO code from rdf_country.
		featureQueries.put(COUNTRY_BDY_LOC, "select link_id, controlled_by as text from rdf_carto_link inner join rdf_carto on rdf_carto_link.carto_id = rdf_carto.carto_id where feature_type = '907196' and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// The same non-line-of-control branch as COUNTRY_BDY, united with the COUNTRY_BDY_LOC rows
		// instead of the 907197 rows.
		featureQueries.put(COUNTRY_BDY_INT, "select distinct link_id, iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_country on rdf_carto.named_place_id = rdf_country.country_id where iso_country_code = '<ISO_COUNTRY_CODE>' and feature_type = 907196 and line_of_control is null union select link_id, controlled_by as text from rdf_carto_link inner join rdf_carto on rdf_carto_link.carto_id = rdf_carto.carto_id where feature_type = '907196' and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// State-level counterpart of COUNTRY_BDY: type 909996 links named for an admin place of
		// the country with no line of control, plus type 909997 links claimed_by the country. The
		// first branch qualifies link_id with its table name.
		featureQueries.put(STATE_BDY, "select distinct rdf_carto_link.link_id link_id, iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_admin_hierarchy on rdf_carto.named_place_id = rdf_admin_hierarchy.admin_place_id where iso_country_code = '<ISO_COUNTRY_CODE>' and feature_type = 909996 and line_of_control is null union select distinct link_id, claimed_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where claimed_by = '<ISO_COUNTRY_CODE>' and feature_type = 909997");
		featureQueries.put(STATE_BDY_LOC, "select link_id, controlled_by as text from rdf_carto_link inner join rdf_carto on rdf_carto_link.carto_id = rdf_carto.carto_id where feature_type = '909996' and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		featureQueries.put(STATE_BDY_INT, "select distinct rdf_carto_link.link_id link_id, iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_admin_hierarchy on rdf_carto.named_place_id = rdf_admin_hierarchy.admin_place_id where iso_country_code = '<ISO_COUNTRY_CODE>' and feature_type = 909996 and line_of_control is null union select link_id, controlled_by as text from rdf_carto_link inner join rdf_carto on rdf_carto_link.carto_id = rdf_carto.carto_id where feature_type = '909996' and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// Finds the country's 907196 boundary, takes its named place's name where is_exonym 'N',
		// name_type 'B' and owner 'A', and matches that exact name text to carto features of type
		// 908000 whose name has owner 'C'. Links of those features are returned unless the
		// subquery lists them as line-of-control links of type 908000 controlled by the country.
		// Claimed type 908004 links are added by union.
		featureQueries.put(CARTO_COUNTRY_BDY, "select distinct rc_cc_l.link_id link_id, rdf_country.iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_country on rdf_carto.named_place_id = rdf_country.country_id inner join rdf_feature_names on rdf_carto.named_place_id = rdf_feature_names.feature_id inner join rdf_feature_name on rdf_feature_names.name_id = rdf_feature_name.name_id inner join rdf_feature_name rfn_carto on rdf_feature_name.name = rfn_carto.name inner join rdf_feature_names rfns_carto on rfn_carto.name_id = rfns_carto.name_id inner join rdf_carto rc_cc on rfns_carto.feature_id = rc_cc.carto_id inner join rdf_carto_link rc_cc_l on rc_cc.carto_id = rc_cc_l.carto_id where rdf_country.iso_country_code = '<ISO_COUNTRY_CODE>' and rdf_carto.feature_type = 907196 and rdf_carto_link.line_of_control is null and rdf_feature_names.is_exonym = 'N' and rdf_feature_names.name_type = 'B' and rdf_feature_names.owner = 'A' and rfns_carto.is_exonym = 'N' and rfns_carto.name_type = 'B' and rfns_carto.owner = 'C' and rc_cc.feature_type = 908000 and rc_cc_l.link_id not in ( select distinct rdf_carto_link.link_id link_id from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where controlled_by = '<ISO_COUNTRY_CODE>' and feature_type = 908000 and line_of_control = 'Y') union select distinct link_id, claimed_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where claimed_by = '<ISO_COUNTRY_CODE>' and feature_type = 908004");
		// Type 908000 counterpart of COUNTRY_BDY_LOC.
		featureQueries.put(CARTO_COUNTRY_BDY_LOC, "select link_id, controlled_by as text from rdf_carto_link inner join rdf_carto on rdf_carto_link.carto_id = rdf_carto.carto_id where feature_type = '908000' and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// The same name-matched 908000 branch as CARTO_COUNTRY_BDY, united with the
		// CARTO_COUNTRY_BDY_LOC rows instead of the claimed 908004 rows.
		featureQueries.put(CARTO_COUNTRY_BDY_INT, "select distinct rc_cc_l.link_id link_id, rdf_country.iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_country on rdf_carto.named_place_id = rdf_country.country_id inner join rdf_feature_names on rdf_carto.named_place_id = rdf_feature_names.feature_id inner join rdf_feature_name on rdf_feature_names.name_id = rdf_feature_name.name_id inner join rdf_feature_name rfn_carto on rdf_feature_name.name = rfn_carto.name inner join rdf_feature_names rfns_carto on rfn_carto.name_id = rfns_carto.name_id inner join rdf_carto rc_cc on rfns_carto.feature_id = rc_cc.carto_id inner join rdf_carto_link rc_cc_l on rc_cc.carto_id = rc_cc_l.carto_id where rdf_country.iso_country_code = '<ISO_COUNTRY_CODE>' and rdf_carto.feature_type = 907196 and rdf_carto_link.line_of_control is null and rdf_feature_names.is_exonym = 'N' and rdf_feature_names.name_type = 'B' and rdf_feature_names.owner = 'A' and rfns_carto.is_exonym = 'N' and rfns_carto.name_type = 'B' and rfns_carto.owner = 'C' and rc_cc.feature_type = 908000 and rc_cc_l.link_id not in ( select distinct rdf_carto_link.link_id link_id from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where controlled_by = '<ISO_COUNTRY_CODE>' and feature_type = 908000 and line_of_control = 'Y') union select link_id, controlled_by as text from rdf_carto_link inner join rdf_carto on rdf_carto_link.carto_id = rdf_carto.carto_id where feature_type = '908000' and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// Same name-matching path as CARTO_COUNTRY_BDY but starting from 909996 boundaries in
		// rdf_admin_hierarchy. It matches 908001 features, excludes 908001 links under the
		// country's line of control, and adds claimed 908005 links.
		featureQueries.put(CARTO_STATE_BDY, "select distinct rc_cc_l.link_id link_id, rdf_admin_hierarchy.iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_admin_hierarchy on rdf_carto.named_place_id = rdf_admin_hierarchy.admin_place_id inner join rdf_feature_names on rdf_carto.named_place_id = rdf_feature_names.feature_id inner join rdf_feature_name on rdf_feature_names.name_id = rdf_feature_name.name_id inner join rdf_feature_name rfn_carto on rdf_feature_name.name = rfn_carto.name inner join rdf_feature_names rfns_carto on rfn_carto.name_id = rfns_carto.name_id inner join rdf_carto rc_cc on rfns_carto.feature_id = rc_cc.carto_id inner join rdf_carto_link rc_cc_l on rc_cc.carto_id = rc_cc_l.carto_id where rdf_admin_hierarchy.iso_country_code = '<ISO_COUNTRY_CODE>' and rdf_carto.feature_type = 909996 and rdf_carto_link.line_of_control is null and rdf_feature_names.is_exonym = 'N' and rdf_feature_names.name_type = 'B' and rdf_feature_names.owner = 'A' and rfns_carto.is_exonym = 'N' and rfns_carto.name_type = 'B' and rfns_carto.owner = 'C' and rc_cc.feature_type = 908001 and rc_cc_l.link_id not in ( select distinct rdf_carto_link.link_id link_id from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where controlled_by = '<ISO_COUNTRY_CODE>' and feature_type = 908001 and line_of_control = 'Y' ) union select distinct link_id, claimed_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where claimed_by = '<ISO_COUNTRY_CODE>' and feature_type = 908005");
		// Unlike the other LOC templates this one uses distinct and compares feature_type to an
		// unquoted number.
		featureQueries.put(CARTO_STATE_BDY_LOC, "select distinct link_id, controlled_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where feature_type = 908001 and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// Name-matched 908001 links as in CARTO_STATE_BDY, united with the CARTO_STATE_BDY_LOC
		// rows.
		featureQueries.put(CARTO_STATE_BDY_INT, "select distinct rc_cc_l.link_id link_id, rdf_admin_hierarchy.iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_admin_hierarchy on rdf_carto.named_place_id = rdf_admin_hierarchy.admin_place_id inner join rdf_feature_names on rdf_carto.named_place_id = rdf_feature_names.feature_id inner join rdf_feature_name on rdf_feature_names.name_id = rdf_feature_name.name_id inner join rdf_feature_name rfn_carto on rdf_feature_name.name = rfn_carto.name inner join rdf_feature_names rfns_carto on rfn_carto.name_id = rfns_carto.name_id inner join rdf_carto rc_cc on rfns_carto.feature_id = rc_cc.carto_id inner join rdf_carto_link rc_cc_l on rc_cc.carto_id = rc_cc_l.carto_id where rdf_admin_hierarchy.iso_country_code = '<ISO_COUNTRY_CODE>' and rdf_carto.feature_type = 909996 and rdf_carto_link.line_of_control is null and rdf_feature_names.is_exonym = 'N' and rdf_feature_names.name_type = 'B' and rdf_feature_names.owner = 'A' and rfns_carto.is_exonym = 'N' and rfns_carto.name_type = 'B' and rfns_carto.owner = 'C' and rc_cc.feature_type = 908001 and rc_cc_l.link_id not in ( select distinct rdf_carto_link.link_id link_id from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where controlled_by = '<ISO_COUNTRY_CODE>' and feature_type = 908001 and line_of_control = 'Y' ) union select distinct link_id, controlled_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where feature_type = 908001 and line_of_control = 'Y' and controlled_by = '<ISO_COUNTRY_CODE>'");
		// Only the second branch of COUNTRY_BDY, so this layer shows 907197 links without the
		// undisputed boundary.
		featureQueries.put(DISP_COUNTRY_BDY, "select distinct link_id, iso_country_code as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id inner join rdf_country on rdf_carto.named_place_id = rdf_country.country_id where iso_country_code = '<ISO_COUNTRY_CODE>' and feature_type = 907197");
		// Only the claimed 909997 branch of STATE_BDY.
		featureQueries.put(DISP_STATE_BDY, "select distinct link_id, claimed_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where claimed_by = '<ISO_COUNTRY_CODE>' and feature_type = 909997");
		// Only the claimed 908004 branch of CARTO_COUNTRY_BDY.
		featureQueries.put(DISP_CARTO_COUNTRY_BDY, "select distinct link_id, claimed_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where claimed_by = '<ISO_COUNTRY_CODE>' and feature_type = 908004");
		// Only the claimed 908005 branch of CARTO_STATE_BDY.
		featureQueries.put(DISP_CARTO_STATE_BDY, "select distinct link_id, claimed_by as text from rdf_carto inner join rdf_carto_link on rdf_carto.carto_id = rdf_carto_link.carto_id where claimed_by = '<ISO_COUNTRY_CODE>' and feature_type = 908005");
		// Area queries return face ids. The first branch takes faces of type 900170 claimed by the
		// country. The second takes unclaimed faces whose admin place belongs to the country, so a
		// face claimed by another country falls out of the second branch.
		featureQueries.put(COUNTY_AREA, "select distinct rdf_carto_face.face_id as face_id, claimed_by as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id where feature_type = '900170' and claimed_by = '<ISO_COUNTRY_CODE>' union select distinct rdf_carto_face.face_id as face_id, iso_country_code as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id inner join rdf_admin_hierarchy on rdf_carto.named_place_id = rdf_admin_hierarchy.admin_place_id where feature_type = '900170' and claimed_by is null and iso_country_code = '<ISO_COUNTRY_CODE>'");
		// Only the claimed branch of COUNTY_AREA.
		featureQueries.put(COUNTY_AREA_CLMD, "select distinct rdf_carto_face.face_id as face_id, claimed_by as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id where feature_type = '900170' and claimed_by = '<ISO_COUNTRY_CODE>'");
		// Same two-branch shape as COUNTY_AREA for type 900101.
		featureQueries.put(CITY_AREA, "select distinct rdf_carto_face.face_id as face_id, claimed_by as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id where feature_type = '900101' and claimed_by = '<ISO_COUNTRY_CODE>' union select distinct rdf_carto_face.face_id as face_id, iso_country_code as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id inner join rdf_admin_hierarchy on rdf_carto.named_place_id = rdf_admin_hierarchy.admin_place_id where feature_type = '900101' and claimed_by is null and iso_country_code = '<ISO_COUNTRY_CODE>'");
		// Only the claimed branch of CITY_AREA.
		featureQueries.put(CITY_AREA_CLMD, "select distinct rdf_carto_face.face_id as face_id, claimed_by as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id where feature_type = '900101' and claimed_by = '<ISO_COUNTRY_CODE>'");
		// Unclaimed 900156 faces are tied to the country through their links. A link counts only
		// when both its left and right admin place equal the same country admin place, so faces
		// reached only through border links are left out. Claimed faces are added by union.
		featureQueries.put(BUILTUP_AREA, "select distinct rdf_carto_face.face_id as face_id, iso_country_code as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id inner join rdf_face_link on rdf_carto_face.face_id = rdf_face_link.face_id inner join rdf_link on rdf_face_link.link_id = rdf_link.link_id inner join rdf_admin_hierarchy on rdf_link.left_admin_place_id = rdf_admin_hierarchy.admin_place_id and rdf_link.right_admin_place_id = rdf_admin_hierarchy.admin_place_id where feature_type = '900156' and iso_country_code = '<ISO_COUNTRY_CODE>' and rdf_carto_face.claimed_by is null union select distinct rdf_carto_face.face_id as face_id, claimed_by as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id where feature_type = '900156' and claimed_by = '<ISO_COUNTRY_CODE>'");
		// Only the claimed branch of BUILTUP_AREA.
		featureQueries.put(BUILTUP_AREA_CLMD, "select distinct rdf_carto_face.face_id as face_id, claimed_by as text from rdf_carto_face inner join rdf_carto on rdf_carto_face.carto_id = rdf_carto.carto_id where feature_type = '900156' and claimed_by = '<ISO_COUNTRY_CODE>'");
		// Points of category 4444 with their non-exonym names as text. Unclaimed points of the
		// country are united with points claimed_by the country, and a point with several such
		// names yields one row per name.
		featureQueries.put(CITY_POI, "select distinct rdf_city_poi.poi_id as poi_id, name as text from rdf_city_poi inner join rdf_city_poi_names on rdf_city_poi.poi_id = rdf_city_poi_names.poi_id and is_exonym = 'N' inner join rdf_city_poi_name on rdf_city_poi_names.name_id = rdf_city_poi_name.name_id where iso_country_code = '<ISO_COUNTRY_CODE>' and cat_id = 4444 and claimed_by is null union select distinct rdf_city_poi.poi_id as poi_id, name as text from rdf_city_poi inner join rdf_city_poi_names on rdf_city_poi.poi_id = rdf_city_poi_names.poi_id and is_exonym = 'N' inner join rdf_city_poi_name on rdf_city_poi_names.name_id = rdf_city_poi_name.name_id where claimed_by = '<ISO_COUNTRY_CODE>' and cat_id = 4444");
		// Only the claimed branch of CITY_POI.
		featureQueries.put(CITY_POI_CLMD, "select distinct rdf_city_poi.poi_id as poi_id, name as text from rdf_city_poi inner join rdf_city_poi_names on rdf_city_poi.poi_id = rdf_city_poi_names.poi_id and is_exonym = 'N' inner join rdf_city_poi_name on rdf_city_poi_names.name_id = rdf_city_poi_name.name_id where claimed_by = '<ISO_COUNTRY_CODE>' and cat_id = 4444");
		
		// Each channel is drawn from 0 to 255 inclusive, since nextInt(256) excludes 256.
		Color c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		// The placeholder holds no regex metacharacters, so replaceAll matches it literally. The
		// country code was passed through toLiteralReplacement so that a '$' or '\' in it is
		// inserted as text rather than read as a group reference.
		country1Queries.put(COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(COUNTRY_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTRY_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(STATE_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(STATE_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CARTO_COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CARTO_COUNTRY_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_COUNTRY_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CARTO_COUNTRY_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_COUNTRY_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CARTO_STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CARTO_STATE_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_STATE_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CARTO_STATE_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_STATE_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		// Area layers take a second random colour, passed as the third Style argument alongside
		// the outline colour and stroke.
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		Color f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(COUNTY_AREA, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTY_AREA).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CITY_AREA, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_AREA).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(BUILTUP_AREA, new DisputedTerritoryQuery(gui, featureQueries.get(BUILTUP_AREA).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		// City points get a line-only Style with no fill colour, like the boundary layers.
		country1Queries.put(CITY_POI, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_POI).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(COUNTY_AREA_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTY_AREA_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CITY_AREA_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_AREA_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(BUILTUP_AREA_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(BUILTUP_AREA_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(CITY_POI_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_POI_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(COUNTRY_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTRY_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(STATE_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(STATE_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(DISP_COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(DISP_STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(DISP_CARTO_COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_CARTO_COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country1Queries.put(DISP_CARTO_STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_CARTO_STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country1), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		
		// The second country repeats the same 24 keys with a fresh draw of colours, each key's
		// query built from the same template with country2 substituted.
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(COUNTRY_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTRY_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(STATE_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(STATE_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CARTO_COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CARTO_COUNTRY_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_COUNTRY_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CARTO_COUNTRY_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_COUNTRY_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CARTO_STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CARTO_STATE_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_STATE_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CARTO_STATE_BDY_INT, new DisputedTerritoryQuery(gui, featureQueries.get(CARTO_STATE_BDY_INT).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(COUNTY_AREA, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTY_AREA).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CITY_AREA, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_AREA).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(BUILTUP_AREA, new DisputedTerritoryQuery(gui, featureQueries.get(BUILTUP_AREA).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CITY_POI, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_POI).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(COUNTY_AREA_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTY_AREA_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CITY_AREA_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_AREA_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		f = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(BUILTUP_AREA_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(BUILTUP_AREA_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE), f)));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(CITY_POI_CLMD, new DisputedTerritoryQuery(gui, featureQueries.get(CITY_POI_CLMD).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(COUNTRY_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(COUNTRY_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(STATE_BDY_LOC, new DisputedTerritoryQuery(gui, featureQueries.get(STATE_BDY_LOC).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(DISP_COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(DISP_STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(DISP_CARTO_COUNTRY_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_CARTO_COUNTRY_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
		c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
		country2Queries.put(DISP_CARTO_STATE_BDY, new DisputedTerritoryQuery(gui, featureQueries.get(DISP_CARTO_STATE_BDY).replaceAll("<ISO_COUNTRY_CODE>", country2), new Style(c, new BasicStroke(DisputedTerritoryQuery.LINE_STROKE))));
	}

	/**
	 * Doubles each single quote so the value stays inside a quoted SQL literal, then escapes
	 * backslashes and dollar signs for String.replaceAll. For example, A'B becomes A''B, and A$1
	 * becomes A\$1, which replaceAll inserts as A$1 instead of a group reference.
	 */
	private static String toLiteralReplacement(String value) {
		return Matcher.quoteReplacement(value.replace("'", "''"));
	}

	/**
	 * Returns the code as passed to the constructor, not the escaped form used in SQL.
	 */
	public String getCountry2() {
		return country2;
	}

	/**
	 * Returns the code as passed to the constructor, not the escaped form used in SQL.
	 */
	public String getCountry1() {
		return country1;
	}

	/**
	 * Always equal to generateDisputeName of the two raw codes, fixed at construction.
	 */
	public String getDisputeName() {
		return disputeName;
	}
	
	/**
	 * Static so callers can build the same name without an instance, for example to look a dispute
	 * up by name. "XX" and "YY" give "XX / YY"; a null code appears as the text "null".
	 */
	public static String generateDisputeName(String country1, String country2) {
		return country1 + disputeDelimiter + country2;
	}

	/**
	 * Marks the layer displayed before starting its query, so the displayed flag is already set
	 * when the query starts. A key not in the map makes get return null and throws a
	 * NullPointerException.
	 */
	public void showCountry1Query(String featureType) {
		country1Queries.get(featureType).setDisplayed(true);
		country1Queries.get(featureType).startDispQuery();
	}

	/**
	 * Clears the displayed flag and cancels the query, then repaints the map so the layer's
	 * drawing is removed at once; the show methods do not repaint here. An unknown key throws a
	 * NullPointerException.
	 */
	public void hideCountry1Query(String featureType) {
		country1Queries.get(featureType).setDisplayed(false);
		country1Queries.get(featureType).cancelDispQuery();
		gui.mainComponent.getMapComponent().repaint();
	}

	/**
	 * Same as showCountry1Query for the second country's map.
	 */
	public void showCountry2Query(String featureType) {
		country2Queries.get(featureType).setDisplayed(true);
		country2Queries.get(featureType).startDispQuery();
	}

	/**
	 * Same as hideCountry1Query for the second country's map, including the repaint.
	 */
	public void hideCountry2Query(String featureType) {
		country2Queries.get(featureType).setDisplayed(false);
		country2Queries.get(featureType).cancelDispQuery();
		gui.mainComponent.getMapComponent().repaint();
	}

	/**
	 * Returns the live map, so callers can change the queries this instance shows and hides.
	 */
	public HashMap<String, DisputedTerritoryQuery> getCountry1Queries() {
		return country1Queries;
	}
	
	/**
	 * Returns the live map for the second country.
	 */
	public HashMap<String, DisputedTerritoryQuery> getCountry2Queries() {
		return country2Queries;
	}

	/**
	 * Reports only the flag last set through setReverseCountryDisplay, false by default.
	 */
	public boolean isCountryDisplayReversed() {
		return reverseCountryDisplay;
	}

	/**
	 * Changes no query or map state here; only callers that read the flag are affected.
	 */
	public void setReverseCountryDisplay(boolean reverseCountryDisplay) {
		this.reverseCountryDisplay = reverseCountryDisplay;
	}
}
