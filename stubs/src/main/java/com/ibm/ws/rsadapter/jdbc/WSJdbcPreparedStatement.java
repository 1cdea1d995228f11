package com.ibm.ws.rsadapter.jdbc;

import java.sql.PreparedStatement;

/**
 * Stand-in for the application server's wrapper of a driver's prepared statement; outside that
 * server no statement is one.
 */
public abstract class WSJdbcPreparedStatement implements PreparedStatement
{
}
