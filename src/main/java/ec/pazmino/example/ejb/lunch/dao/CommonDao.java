/*
 * Builds INSERT, UPDATE and single-row SELECT statements from a table name, a map of column names
 * to string values and a WHERE fragment with ? placeholders, then runs them on one connection
 * supplied by the caller. Every value is bound with setString in the order the placeholders were
 * written, so callers must pass exactly as many WHERE values as the fragment has placeholders.
 * Each statement is closed in a finally block; the connection is left open.
 */
package ec.pazmino.example.ejb.lunch.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CommonDao {
	private static Logger log = Logger.getLogger(CommonDao.class);

	/**
	 * Owned by the caller; this class never closes it.
	 */
	private Connection connection;

	public CommonDao(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * The map must hold at least one entry, since an empty map makes keys.next() throw
	 * NoSuchElementException. Columns appear in the map's iteration order and parameters is filled
	 * in that same order, so placeholder i always receives the i-th column's value, e.g.
	 * {USERNAME=jdoe, LAST_NAME=Doe} gives INSERT INTO EMPLOYEE(USERNAME,LAST_NAME) VALUES(?,?)
	 * binding jdoe then Doe.
	 */
	public void insert(String table, Map<String, String> values)
			throws SQLException {
		Iterator<String> keys = values.keySet().iterator();
		String fields = keys.next();
		String fieldValues = "?";
		List<String> parameters = new ArrayList<String>();
		parameters.add(values.get(fields));
		while (keys.hasNext()) {
			String key = keys.next();
			fields += "," + key;
			fieldValues += ",?";
			parameters.add(values.get(key));
		}

		StringBuilder insert = new StringBuilder("INSERT INTO ");
		insert.append(table);
		insert.append("(").append(fields).append(")");
		insert.append(" VALUES(").append(fieldValues).append(")");
		log.info("Inserting with statement " + insert.toString());

		// The try/finally closes the statement even when binding or execution throws.
		PreparedStatement statement = connection.prepareStatement(insert
				.toString());
		try {
			int columnIndex = 1;
			for (String parameter : parameters) {
				statement.setString(columnIndex, parameter);
				columnIndex++;
			}

			int inserted = statement.executeUpdate();

			log.info(inserted + " record(s) inserted.");
		} finally {
			statement.close();
		}
	}

	/**
	 * SET values are bound first and WHERE values after them, so the fragment's placeholders
	 * continue the numbering: three columns plus "EMPLOYEE_ID=?" bind indexes 1 to 3, then 4.
	 * Returns the driver's count of changed rows, which may be 0. An empty values map throws
	 * NoSuchElementException.
	 */
	public int update(String table, Map<String, String> values, String where,
			String... whereValues) throws SQLException {
		Iterator<String> keys = values.keySet().iterator();
		String firstKey = keys.next();
		String fields = firstKey + "=?";
		List<String> fieldValues = new ArrayList<String>();
		fieldValues.add(values.get(firstKey));
		while (keys.hasNext()) {
			String key = keys.next();
			fields += "," + key + "=?";
			fieldValues.add(values.get(key));
		}

		StringBuilder update = new StringBuilder("UPDATE ");
		update.append(table);
		update.append(" SET ").append(fields);
		update.append(" WHERE ").append(where);
		log.info("Preparing to insert with " + update.toString());

		PreparedStatement statement = connection.prepareStatement(update
				.toString());
		try {
			int columnIndex = 1;
			for (String fieldValue : fieldValues) {
				statement.setString(columnIndex, fieldValue);
				columnIndex++;
			}
			for (int i = 0; i < whereValues.length; i++) {
				statement.setString(columnIndex, whereValues[i]);
				columnIndex++;
			}

			int updated = statement.executeUpdate();

			log.info(updated + " record(s) updated.");
			return updated;
		} finally {
			statement.close();
		}
	}

	/**
	 * Finds a single record
	 */
	public Map<String, Object> findSingleRow(String table, String where,
			String... values) throws SQLException {
		// All rows are read into memory before counting, so a query matching many rows still reads
		// them all before failing.
		String select = new StringBuilder("SELECT * FROM ").append(table)
				.append(" WHERE ").append(where).toString();
		log.info("Preparing to query with " + select);

		PreparedStatement query = connection.prepareStatement(select);
		List<Map<String, Object>> result;
		try {
			for (int i = 0; i < values.length; i++) {
				query.setString(i + 1, values[i]);
			}
			ResultSet row = query.executeQuery();
			result = resultSetToMap(row);
			row.close();
		} finally {
			query.close();
		}

		int rows = result.size();
		log.info(rows + " record(s) returned.");
		// No match yields null instead of an exception, so callers must test for null.
		if (rows == 0) {
			return null;
		}

		if (rows > 1) {
			throw new SQLException(
					"Expected a single result from query but found many for "
							+ where);
		}
		return result.get(0);
	}

	/**
	 * Produces one map per row keyed by the column name the driver reports, so the key case must
	 * match what Employee.valueOf looks up; a column name repeated in the result keeps only the
	 * last value. No rows gives an empty list.
	 */
	private List<Map<String, Object>> resultSetToMap(ResultSet result)
			throws SQLException {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		ResultSetMetaData meta = result.getMetaData();
		while (result.next()) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			for (int column = 1; column <= meta.getColumnCount(); column++) {
				resultMap.put(meta.getColumnName(column),
						result.getObject(column));
			}
			results.add(resultMap);
		}
		return results;
	}
}
