/*
 * Stand-in for the map-data library (rdf_psf_lite): the map database, reached through one JDBC
 * connection to the database that the host's setting names.
 */
package com.velvorix.rdf_psf_lite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Map {
	public final Layers layers = new Layers();
	private final Connection connection;

	public Map(String jdbcUrl) throws SQLException {
		connection = DriverManager.getConnection(jdbcUrl);
	}

	public PreparedStatement prepareForAnyDB(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}
}
