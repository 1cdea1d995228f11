package com.ibm.wle.pkgtools;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * FixpackUtil reinstalls and then rolls back the 7.2.0.5 snapshots on a database of its own.
 */
public class FixpackUtilTest {

	/**
	 * A server on the local machine, reached as user postgres with an empty password.
	 */
	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
	private static final String DB = "pkgtools_fixpack_test";
	// the lsw ids are numbers and FixpackUtil binds them as strings
	private static final String URL = SERVER + DB + "?stringtype=unspecified";

	@Test
	public void reinstallPointsMainAtFixpackSnapshotAndRollbackPointsItBack() throws Exception {
		// Connects to the postgres maintenance database, because a database cannot be dropped over
		// a connection to itself.
		Connection admin = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
		admin.createStatement().execute("drop database if exists " + DB + " with (force)");
		admin.createStatement().execute("create database " + DB);
		admin.close();
		Connection conn = DriverManager.getConnection(URL, "postgres", "");
		conn.createStatement().execute("create table lsw_project (project_id integer primary key, name varchar(64))");
		conn.createStatement().execute("create table lsw_snapshot (snapshot_id integer primary key, project_id integer, name varchar(64),"
				+ " is_archived char(1), is_active char(1), is_default char(1), created_on timestamp)");
		conn.createStatement().execute("create table lsw_branch (branch_id integer primary key, project_id integer, name varchar(64), tip_snapshot_id integer)");
		String[] projects = { "Process Portal", "System Data" };
		for (int p = 1; p <= 2; p++) {
			update(conn, "insert into lsw_project values (?, ?)", p, projects[p - 1]);
			update(conn, "insert into lsw_snapshot values (?, ?, '7.2.0.4', 'F', 'T', 'T', ?)", p * 10, p, Timestamp.valueOf("2012-01-01 00:00:00"));
			update(conn, "insert into lsw_snapshot values (?, ?, '7.2.0.5', 'T', 'F', 'F', ?)", p * 10 + 1, p, Timestamp.valueOf("2013-01-01 00:00:00"));
			update(conn, "insert into lsw_branch values (?, ?, 'Main', ?)", p * 100, p, p * 10);
		}

		// The final "true" reinstalls; the same call with "false" below rolls back.
		FixpackUtil.main(new String[] { "org.postgresql.Driver", URL, "postgres", "", "true", "true" });
		assertEquals("11 21", query(conn, "select tip_snapshot_id from lsw_branch order by branch_id"));
		// Each value is the snapshot id followed by its archived, active and default flags:
		// "11FTT" means 11 is unarchived, active and default.
		assertEquals("10FFF 11FTT 20FTT 21FFF", query(conn, "select snapshot_id || is_archived || is_active || is_default from lsw_snapshot order by snapshot_id"));

		FixpackUtil.main(new String[] { "org.postgresql.Driver", URL, "postgres", "", "true", "false" });
		assertEquals("10 20", query(conn, "select tip_snapshot_id from lsw_branch order by branch_id"));
		assertEquals("10FTT 11TFF 20FTT 21TFF", query(conn, "select snapshot_id || is_archived || is_active || is_default from lsw_snapshot order by snapshot_id"));
		conn.close();
	}

	/**
	 * Binds the values to the placeholders in order, from parameter 1, and runs the statement
	 * once.
	 */
	private static void update(Connection conn, String sql, Object... values) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * Joins the first column of all rows with single spaces; no rows give "".
	 */
	private static String query(Connection conn, String sql) throws SQLException {
		StringBuilder sb = new StringBuilder();
		ResultSet rs = conn.createStatement().executeQuery(sql);
		while (rs.next()) {
			sb.append(sb.length() == 0 ? "" : " ").append(rs.getString(1));
		}
		return sb.toString();
	}
}
