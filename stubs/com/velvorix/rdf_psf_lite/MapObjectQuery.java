/*
 * Stand-in for the map-data library (rdf_psf_lite): runs a query on the map database and builds
 * each row's geometry from the tables. The first column's name says what the row's id is: link_id
 * a link (its two nodes), face_id a face (the ring walked through its links), poi_id a city POI
 * (its location). Rows with another first column have no geometry.
 */
package com.velvorix.rdf_psf_lite;

import com.velvorix.rdf_psf_lite.compiler.CompilableMapObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapObjectQuery {
	private static final int BATCH_SIZE = 100;

	private final Map map;
	private final PreparedStatement statement;
	private final ResultSet rows;
	private final String idColumn;
	private final HashMap<String, PreparedStatement> geometryStatements = new HashMap<String, PreparedStatement>();
	private boolean closed;

	/**
	 * layers, the three flags and tempDir steer the library's own compiler; this replacement reads
	 * the geometry straight from the tables and needs none of them.
	 */
	public MapObjectQuery(Map map, String sql, List<String> layers, boolean flag1, boolean flag2, boolean flag3, String tempDir) throws SQLException {
		this.map = map;
		statement = map.prepareForAnyDB(sql);
		rows = statement.executeQuery();
		idColumn = rows.getMetaData().getColumnLabel(1).toLowerCase();
	}

	/**
	 * @return the next rows, or null when there are no more or the query was cancelled
	 */
	public synchronized CompilableMapObject[] readNext() throws SQLException {
		if (closed) return null;
		List<CompilableMapObject> batch = new ArrayList<CompilableMapObject>();
		int columns = rows.getMetaData().getColumnCount();
		while (batch.size() < BATCH_SIZE && rows.next()) {
			String[] attributes = new String[columns];
			for (int i = 0; i < columns; i++) {
				attributes[i] = rows.getString(i + 1);
			}
			CompilableMapObject object = new CompilableMapObject(attributes);
			long id = rows.getLong(1);
			if (idColumn.equals("link_id")) {
				addNodes(object, linkNodes(id));
			} else if (idColumn.equals("face_id")) {
				addNodes(object, faceRing(id));
			} else if (idColumn.equals("poi_id")) {
				addPoints(object, "select lon, lat from rdf_city_poi where poi_id = ?", id);
			}
			batch.add(object);
		}
		return batch.isEmpty() ? null : batch.toArray(new CompilableMapObject[batch.size()]);
	}

	/**
	 * Closes the query; may be called again.
	 */
	public synchronized void cancel() throws SQLException {
		if (closed) return;
		closed = true;
		statement.close();
		for (PreparedStatement geometryStatement : geometryStatements.values()) {
			geometryStatement.close();
		}
	}

	private PreparedStatement geometryStatement(String sql) throws SQLException {
		if (!geometryStatements.containsKey(sql)) geometryStatements.put(sql, map.prepareForAnyDB(sql));
		return geometryStatements.get(sql);
	}

	private long[] linkNodes(long linkId) throws SQLException {
		PreparedStatement nodes = geometryStatement("select ref_node_id, nonref_node_id from rdf_link where link_id = ?");
		nodes.setLong(1, linkId);
		try (ResultSet res = nodes.executeQuery()) {
			return res.next() ? new long[] { res.getLong(1), res.getLong(2) } : new long[0];
		}
	}

	/**
	 * Walks the face's links end to end, from the first link's reference node until the ring is
	 * closed or no link continues it.
	 */
	private long[] faceRing(long faceId) throws SQLException {
		PreparedStatement links = geometryStatement("select ref_node_id, nonref_node_id from rdf_face_link inner join rdf_link on rdf_face_link.link_id = rdf_link.link_id where face_id = ? order by rdf_link.link_id");
		links.setLong(1, faceId);
		List<long[]> edges = new ArrayList<long[]>();
		try (ResultSet res = links.executeQuery()) {
			while (res.next()) {
				edges.add(new long[] { res.getLong(1), res.getLong(2) });
			}
		}
		if (edges.isEmpty()) return new long[0];
		List<Long> ring = new ArrayList<Long>();
		long start = edges.get(0)[0];
		long current = start;
		ring.add(start);
		boolean found = true;
		while (found && !edges.isEmpty()) {
			found = false;
			for (int i = 0; i < edges.size(); i++) {
				long[] edge = edges.get(i);
				if (edge[0] == current || edge[1] == current) {
					current = (edge[0] == current) ? edge[1] : edge[0];
					edges.remove(i);
					if (current != start) ring.add(current);
					found = current != start;
					break;
				}
			}
		}
		long[] nodes = new long[ring.size()];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = ring.get(i);
		}
		return nodes;
	}

	private void addNodes(CompilableMapObject object, long[] nodeIds) throws SQLException {
		for (long nodeId : nodeIds) {
			addPoints(object, "select lon, lat from rdf_node where node_id = ?", nodeId);
		}
	}

	private void addPoints(CompilableMapObject object, String sql, long id) throws SQLException {
		PreparedStatement points = geometryStatement(sql);
		points.setLong(1, id);
		try (ResultSet res = points.executeQuery()) {
			while (res.next()) {
				object.x.add(res.getInt(1));
				object.y.add(res.getInt(2));
			}
		}
	}
}
