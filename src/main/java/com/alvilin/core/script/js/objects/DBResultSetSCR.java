/*
 * Wraps one SQL query, run through a JNDI-pooled connection, as a scriptable object that scripts
 * read row by row and by column name or 1-based index. The constructor stores the pool name, query
 * and readOneAndClose flag as object data and calls initializeQuery, which opens the connection,
 * statement and scrollable result set. first and next move the cursor and count moves in position,
 * and the get overloads read the current row. passivateJSObject saves position and closes
 * everything, and activateJSObject reruns the query and replays next that many times to restore
 * the cursor.
 */
package com.alvilin.core.script.js.objects;

import com.alvilin.core.StringUtils;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWObjectScriptable;
import com.alvilin.utility.ExceptionLogger;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Provides access to a single shot database query via jndi connection pool on demand.
 */
public class DBResultSetSCR extends TWObjectScriptable {
	
	/**
	 * Counts cursor moves: first sets it to 1 and each next adds one, even when next returns
	 * false.
	 */
	private int position = 0;
	private ResultSet resultSet;
	private Connection connection = null;
	/**
	 * Holds the row that readOneAndClose reads before closing. Index 0 is a placeholder, so column
	 * n sits at index n.
	 */
	private Statement statemnt = null;
	private boolean readOneAndClose = false;
	private boolean lastNextResult = true;
	private ArrayList currentRowData = null;
	private Vector columns = null;
	/**
	 * Stays false until first or next runs; the first column read then calls next itself.
	 */
	private boolean curs_moved = false;
	
	public String getClassName() {
		return "DBResultSet"; 
	}
	
	public void activateJSObject() {
		// Example: a script that called first then next saved 2, so next runs twice here and the
		// cursor is back on row 2.
		int target = ((Integer) getDataObject("pos")).intValue();
		position = 0;
		initializeQuery();
		// A readOneAndClose object has already cached its row and closed inside initializeQuery,
		// so there is no cursor to move.
		if(target > 0 && !((Boolean) getDataObject("readOneAndClose")).booleanValue()) {
			for(int x=0; x < target; x++) {
				jsFunction_next();
			}
		}
	}
	
	public void passivateJSObject() {
		setObjectData("pos", position);
		try {
			jsFunction_close();
		} catch(Exception e) {
			ExceptionLogger.ignoreException(e);
		}
	}
	
	public static Scriptable jsConstructor(Context cx, Object args[], Function ctorObj, boolean inNewExpr) {
  		DBResultSetSCR dbres = new DBResultSetSCR();
  		// A bad third argument is rejected before the argument count is checked.
  		if(args.length == 3) {
  			if(Context.toString(args[2]).equals("true")) {
  				dbres.readOneAndClose = true;
  			} else if(Context.toString(args[2]).equals("false")) {
				dbres.readOneAndClose = false;
			} else {
	  			throw Context.reportRuntimeError("Third argument has to be 'true' or 'false'");
			}
  		}
  		if(args.length >= 2) {
	  		dbres.setObjectData("jndiPool", Context.toString(args[0]));
	  		dbres.setObjectData("query", Context.toString(args[1]));
	  		// Stored as object data so that initializeQuery and activateJSObject can read it after
	  		// passivation.
	  		dbres.setObjectData("readOneAndClose", dbres.readOneAndClose);
			dbres.initializeQuery();
  		} else {
  			throw Context.reportRuntimeError("DBResultSet() needs at least two arguments.");
  		}
  		return dbres;
	}	

	protected void initializeQuery() {
		String pool = (String) getDataObject("jndiPool");
		String query = (String) getDataObject("query");
		try {
			javax.naming.Context context = new InitialContext();
			DataSource dataSource = (DataSource) context.lookup(pool);
			connection = dataSource.getConnection();
		} catch(Exception e) {
			RuntimeException e1 = Context.reportRuntimeError("Failed to initialize Database pool (Error: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
		
		try {
			statemnt = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// A statement that returns no result set, such as an update, leaves resultSet null,
			// and column lookups then fall back to normal property lookup.
			if(statemnt.execute(query)) {
				resultSet = statemnt.getResultSet();
			} else {
				resultSet = null;
			}
		} catch(Exception e) {
			// Frees the connection before rethrowing, so a failed query does not hold on to it.
			try {
				if(statemnt != null) {
					statemnt.close();
				}
				connection.close();
			} catch(Exception e2) {
				ExceptionLogger.ignoreException(e2);
			}
			RuntimeException e1 = Context.reportRuntimeError("Failed to Execute query (Error: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
		if(((Boolean) getDataObject("readOneAndClose")).booleanValue()) {
			getRowData();
			jsFunction_close();
		}
	}

	private void getRowData() {
		try {
			if(columns == null) {
				parseColumns();
			}
			for(int i=0; i < columns.size(); i++) {
				// Reading through get triggers the implicit next on the first column. While row
				// i+1 is being built the cache holds i+1 entries, so get reads from the result
				// set, not from the cache.
				Object o = get((String) columns.get(i), this);
				if(currentRowData == null) {
					currentRowData = new ArrayList(columns.size());
					currentRowData.add("dummy");
				}
				if(o != null) {
					currentRowData.add(o);
				} else {
					// Null column values and the case with no rows are both stored as NOT_FOUND.
					currentRowData.add(NOT_FOUND);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public NativeArray jsGet_columns() {
		if(columns == null) {
			parseColumns();
		}
		return JSHelper.collectionToJSArray(columns, this);
	}
	
	public boolean jsFunction_first() {
		try {
			curs_moved = true;
			currentRowData = null;
			lastNextResult = resultSet.first();
			position = 1;
			return lastNextResult;
		} catch(SQLException e) {
			RuntimeException e1 = Context.reportRuntimeError("DBResultSet.first() failed (Reason: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
	}

	public boolean jsFunction_next() {
		try {
			curs_moved = true;
			currentRowData = null;
			lastNextResult = resultSet.next();
			position++;
			return lastNextResult;
		} catch(SQLException e) {
			RuntimeException e1 = Context.reportRuntimeError("DBResultSet.next() failed (Reason: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
	}

	public void jsFunction_close() {
		try {
			if(resultSet != null) {
				resultSet.close();
			}
			if(statemnt != null) {
				statemnt.close();
			}
			if(connection != null) {
				try {
					// Commits first when auto-commit is off. The finally block closes the
					// connection even if the commit throws.
					if(!connection.getAutoCommit()) {
						connection.commit();
					}
				} finally {
					connection.close();
				}
			}
		} catch (Exception e) {
			RuntimeException e1 = Context.reportRuntimeError("DBResultSet.close() failed (Reason: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
	}
	
	public Object get(String id, Scriptable start) {
		if(resultSet == null) {
			return super.get(id, start);
		}
		if(id != null && id instanceof String) {
			if(columns == null) {
				parseColumns();
			}
			// Column names are stored in upper case, so a lookup by name ignores case. Any other
			// name, such as next or close, falls through to the normal lookup.
			int col = columns.indexOf(id.toUpperCase());
			if(col >= 0) {
				// JDBC columns are 1-based, so list index 0 becomes column 1.
				return get(col+1, start);
			}
		}
		return super.get(id, start);
	}
	
	public Object get(int id, Scriptable start) {
		if(id == 0) {
			throw Context.reportRuntimeError("ID must be greater than 0");
		}
		if(resultSet == null) {
			return super.get(id, start);
		}
		try {
			if(!curs_moved) {
				jsFunction_next();
			}
			// After next or first returns false, every column reads as null.
			if(lastNextResult == false) {
				return null;
			}
			if(currentRowData != null) {
				// Serves a readOneAndClose row from the cache after the result set has been
				// closed.
				if(currentRowData.size() > id) {
					return currentRowData.get(id);
				}
			}
			ResultSetMetaData meta = resultSet.getMetaData();
			int type = meta.getColumnType(id);
			switch(type) {
				case Types.BLOB:
				case Types.LONGVARBINARY: {
					Blob blo = resultSet.getBlob(id);
					if(blo != null) {
						return getBlobString(blo.getBytes(1, (int) blo.length()));
					}
					return null;
				}
				case Types.TIMESTAMP: {
					Timestamp t = resultSet.getTimestamp(id);
					if(t != null) {
						TWDateSCR date = JSHelper.newClass(TWDateSCR.class, this);
						date.setDate(t);
						return date;
					}
					return null;
				}
				case Types.DATE: {
					Date d = resultSet.getDate(id);
					if(d != null) {
						TWDateSCR date = JSHelper.newClass(TWDateSCR.class, this);
						date.setDate(d);
						return date;
					}
					return null;
				}
				default:
					String s = resultSet.getString(id);
					return s;
			}
		} catch(Exception e) {
			e.printStackTrace();
			RuntimeException e1 = Context.reportRuntimeError("DBResultSet column " + id + " failed (Reason: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
	}

	private String getBlobString(byte[] bytes) {
		for(int i=0; i < bytes.length; i++) {
			// Bytes 0 to 31 other than tab, newline and carriage return count as binary. Bytes of
			// 128 and above are negative in Java and count as text. Example: {0x41, 0x00} gives
			// BASE64[...], and {0x41, 0x0A} gives "A" plus a newline.
			if(bytes[i] >= 0 && bytes[i] < 32 && bytes[i] != '\n' && bytes[i] != '\r' && bytes[i] != '\t') {
				return "BASE64[" + StringUtils.encodeBase64(bytes) + "]";
			}
		}
		// Decodes with the platform default charset.
		return new String(bytes);
	}

	private void parseColumns() {
		if(resultSet == null) {
			// Leaves columns null when the statement returned no result set.
			return;
		}
		try {
			ResultSetMetaData meta = resultSet.getMetaData();
			int count = meta.getColumnCount();
			columns = new Vector(count);
			int[] types = new int[count];
			for(int j=0; j < count; j++) {
				columns.add(meta.getColumnName(j+1).toUpperCase());
				types[j] = meta.getColumnType(j+1);
			}
		} catch(SQLException e) {
			e.printStackTrace();
			RuntimeException e1 = Context.reportRuntimeError("DBResultSet.columns failed (Reason: " + e + ")");
			e1.initCause(e);
			throw e1;
		}
	}
}
