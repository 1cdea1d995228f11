/*
 * Runs SQL work for a SQL activity against a named data source and turns the results into return
 * values the activity can use. Each public operation builds an anonymous SQLConnectorExecutor with
 * the data source name, its own method name and its argument array. The executor's
 * execute(Connection) creates an SQLClient on the connection it receives, and its pre and post
 * hooks pass an event to every registered listener. Result lists go through SQLResultsTransformer.
 * The Flat variants first build a statement record from sql, parameters and maxRows, then delegate
 * to the record-based method. Listeners are loaded from configuration when the connector is
 * constructed and live in a list that all executors of this instance read.
 */
package alrano;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import alrano.sql.SQLBlobValue;
import alrano.sql.SQLClient;
import alrano.sql.SQLClobValue;
import alrano.sql.SQLDatabaseType;
import alrano.sql.SQLExecutor;
import alrano.sql.SQLResult;
import alrano.sql.SQLResultsTransformer;
import alrano.sql.SQLStatement;

/**
 * Contains methods that can be called from a SQL activity.
 */
public class SQLConnector
{
	private static final Logger logger = Logger.getLogger(SQLConnector.class);

	/**
	 * Stays null until the first addListener call, so both executor hooks test for null before
	 * iterating; once created it is never set back to null.
	 */
	private List<SQLConnectorListener> listeners;

	/**
	 * Instantiates each listener class named in the common SQL connector configuration; a null
	 * name array leaves the connector with no listeners.
	 */
	public SQLConnector() throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// Load SQL connector listener objects.
		String[] classNames = TWConfiguration.getInstance().getCommon().getSqlConnector().getListenerClassName();
		if (classNames != null)
		{
			for (String className : classNames)
			{
				// The loader is looked up again for each class name and tried first, with
				// initialization enabled, so listener classes deployed with the calling
				// application can be found.
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
				Class<?> klass;
				try
				{
					klass = Class.forName(className, true, classLoader);
				}
				catch (ClassNotFoundException ex)
				{
					// With no context loader the lookup above went to the bootstrap loader, and
					// its failure is rethrown as is; otherwise the lookup is retried with the
					// loader that defined this class.
					if (classLoader == null) throw ex;
					klass = Class.forName(className);
				}

				// asSubclass throws ClassCastException for a class that does not implement
				// SQLConnectorListener, and newInstance needs an accessible no-argument
				// constructor; any such failure aborts the constructor, so no connector is
				// created.
				addListener(klass.asSubclass(SQLConnectorListener.class).newInstance());
			}
		}
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice per hook, in the order it
	 * was added.
	 */
	public void addListener(SQLConnectorListener listener)
	{
		if (listeners == null)
		{
			listeners = new ArrayList<SQLConnectorListener>();
		}

		listeners.add(listener);
	}

	/**
	 * Removes only the first matching entry; the list stays allocated even when it becomes empty.
	 */
	public void removeListener(SQLConnectorListener listener)
	{
		if (listeners != null)
		{
			listeners.remove(listener);
		}
	}

	public TWObject getDatabaseType(final String dataSourceName) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("getDatabaseType(dataSourceName=" + dataSourceName + ")");
		}

		// The statement passed to execute(Connection) in each of these executors runs only once
		// the inherited execute() has supplied a connection for the named data source.
		SQLDatabaseType type = new SQLConnectorExecutor<SQLDatabaseType>(dataSourceName, "getDatabaseType",
				new Object[] { dataSourceName })
		{
			@Override
			protected SQLDatabaseType execute(Connection connection) throws Exception
			{
				return new SQLClient(connection).getDatabaseType();
			}
		}.execute();

		// Converts the database type into the object returned to the calling activity.
		return type.toTWObject();
	}

	public Object executeScript(final String sqlScript, final String separator, final String dataSourceName, final String returnType) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("executeScript(" + "sqlScript=" + sqlScript + ", separator=" + separator + ", dataSourceName=" + dataSourceName + ", returnType=" + returnType + ")");
		}

		// Both checks run before any connection is requested, so a missing script or separator
		// fails without the listeners being notified.
		if (null == sqlScript) throw new IllegalArgumentException("SQL script is not specified");
		if (null == separator) throw new IllegalArgumentException("SQL statement separator is not specified");

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "executeScript",
				new Object[] { sqlScript, separator, dataSourceName, returnType })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				return new SQLClient(connection).executeScript(sqlScript, separator);
			}
		}.execute();

		// returnType selects how the result list is shaped for the caller; the same call ends
		// call, callMultiple, execute and executeMultiple.
		return SQLResultsTransformer.transformResults(results, returnType);
	}

	public Object call(final TWObject statement, final String dataSourceName, final String returnType) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("call(" + "statement=" + statement + ", dataSourceName=" + dataSourceName + ", returnType="
				+ returnType + ")");
		}

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "call", new Object[] {
			statement, dataSourceName, returnType })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				// The record is converted inside the executor, so conversion errors surface while
				// a connection is held and are not caught here.
				SQLStatement sqlStatement = SQLStatement.toStatement(statement);
				return new SQLClient(connection).call(sqlStatement);
			}
		}.execute();

		return SQLResultsTransformer.transformResults(results, returnType);
	}

	public Object callFlat(final String sql, final TWList parameters, final Integer maxRows, 
			final String dataSourceName, final String returnType) throws Exception
	{
		// Builds a statement record from the loose arguments and goes through call, so logging and
		// listener events report call rather than callFlat.
		return call(createStatement(sql, parameters, maxRows), dataSourceName, returnType);
	}

	public Object callMultiple(final TWList statements, final String dataSourceName, final String returnType) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("callMultiple(" + "statements=" + statements + ", dataSourceName=" + dataSourceName
				+ ", returnType=" + returnType + ")");
		}

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "callMultiple",
				new Object[] { statements, dataSourceName, returnType })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				// Each element of the list becomes one SQLStatement, and the whole list is handed
				// to a single SQLClient on one connection.
				List<SQLStatement> sqlStatements = SQLStatement.toStatementList(statements);
				return new SQLClient(connection).callMultiple(sqlStatements);
			}
		}.execute();

		return SQLResultsTransformer.transformResults(results, returnType);
	}

	public Object execute(final TWObject statement, final String dataSourceName, final String returnType) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("execute(" + "statement=" + statement + ", dataSourceName=" + dataSourceName
				+ ", returnType=" + returnType + ")");
		}

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "execute", new Object[] {
				statement, dataSourceName, returnType })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				SQLStatement sqlStatement = SQLStatement.toStatement(statement);
				return new SQLClient(connection).execute(sqlStatement);
			}
		}.execute();

		return SQLResultsTransformer.transformResults(results, returnType);
	}

	public Object executeFlat(final String sql, final TWList parameters, final Integer maxRows, 
			final String dataSourceName, final String returnType) throws Exception
	{
		// Same delegation as callFlat, but through execute.
		return execute(createStatement(sql, parameters, maxRows), dataSourceName, returnType);
	}

	public Object executeMultiple(final TWList statements, final String dataSourceName, final String returnType) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("executeMultiple(" + "statements=" + statements + ", dataSourceName=" + dataSourceName
				+ ", returnType=" + returnType + ")");
		}

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "executeMultiple",
				new Object[] { statements, dataSourceName, returnType })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				List<SQLStatement> sqlStatements = SQLStatement.toStatementList(statements);
				return new SQLClient(connection).executeMultiple(sqlStatements);
			}
		}.execute();

		return SQLResultsTransformer.transformResults(results, returnType);
	}

	public int blobToFile(final TWObject statement, final int outputIndex, final String filePath,
		final boolean appendToFile, final String dataSourceName) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("blobToFile(" + "statement=" + statement + ", outputIndex=" + outputIndex + ", filePath="
				+ filePath + ", appendToFile=" + appendToFile + ", dataSourceName=" + dataSourceName + ")");
		}

		// Returns the count reported by readBinaryStream for the column at outputIndex; the value
		// is unboxed from the executor's Integer result.
		return new SQLConnectorExecutor<Integer>(dataSourceName, "blobToFile", new Object[] { statement,
			outputIndex, filePath, appendToFile, dataSourceName })
		{
			@Override
			protected Integer execute(Connection connection) throws Exception
			{
				SQLStatement sqlStatement = SQLStatement.toStatement(statement);
				// The file is opened only once a connection exists; appendToFile true adds to the
				// end of an existing file, false truncates it.
				OutputStream outputStream = new FileOutputStream(filePath, appendToFile);
				try
				{
					int result = new SQLClient(connection).readBinaryStream(sqlStatement, outputIndex, new BufferedOutputStream(outputStream));
					return result;
				}
				finally
				{
					// Runs on both success and failure, so the file handle is released even when
					// the read throws.
					IoUtils.safeClose(outputStream);
				}
			}
		}.execute();
	}

	public int blobToFileFlat(final String sql, final TWList parameters, final Integer maxRows, 
			final int outputIndex, final String filePath,
			final boolean appendToFile, final String dataSourceName) throws Exception
	{
		// Delegates through blobToFile, so its log line and listener method name are used.
		return blobToFile(createStatement(sql, parameters, maxRows), outputIndex, filePath, appendToFile, dataSourceName);
	}

	public Object fileToBlob(final TWObject statement, final int parameterIndex, final String filePath,
		final String dataSourceName) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("fileToBlob(" + "statement=" + statement + ", parameterIndex=" + parameterIndex
					+ ", filePath=" + filePath + ", dataSourceName=" + dataSourceName + ")");
		}

		// All file and index checks here run before a connection is taken, so bad input fails
		// without touching the database or listeners.
		final File file = new File(filePath);
		if (!file.exists())
		{
			throw new IllegalArgumentException("Output file does not exist: " + filePath);
		}

		// The length is later cast to int for SQLBlobValue; a file of three billion bytes exceeds
		// 2147483647 and is rejected here instead of wrapping to a negative length.
		if (file.length() > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("Output file length in bytes exceeds " + Integer.MAX_VALUE);
		}

		// The index is checked against the parameters property of the record itself, before it is
		// converted to an SQLStatement.
		TWList parameters = (TWList) statement.getPropertyValue("parameters");
		if ((parameters == null) || parameterIndex > parameters.getArraySize())
		{
			throw new IndexOutOfBoundsException("Blob Parameter Index");
		}

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "fileToBlob", new Object[] {
				statement, parameterIndex, filePath, dataSourceName })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				SQLStatement sqlStatement = SQLStatement.toStatement(statement);
				InputStream inputStream = new FileInputStream(file);
				try
				{
					// The blob value wraps the open stream, so the statement must run inside this
					// try before the finally closes the file.
					SQLBlobValue blobValue = new SQLBlobValue(new BufferedInputStream(inputStream), (int) file.length());
					sqlStatement.setParameterValue(parameterIndex, blobValue);

					return new SQLClient(connection).execute(sqlStatement);
				}
				finally
				{
					IoUtils.safeClose(inputStream);
				}
			}
		}.execute();

		// No returnType is passed here, unlike the general execute path.
		return SQLResultsTransformer.transformResults(results);
	}

	public Object fileToBlobFlat(final String sql, final TWList parameters, final Integer maxRows, final int parameterIndex, final String filePath,
			final String dataSourceName) throws Exception
	{
		// Delegates through fileToBlob, so the same file and index checks apply.
		return fileToBlob(createStatement(sql, parameters, maxRows), parameterIndex, filePath, dataSourceName);
	}
	
	public int clobToFile(final TWObject statement, final int outputIndex, final String filePath,
		final String characterEncoding, final boolean appendToFile, final String dataSourceName) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("clobToFile(" + "statement=" + statement + ", outputIndex=" + outputIndex + ", filePath="
				+ filePath + ", characterEncoding=" + characterEncoding + ", appendToFile=" + appendToFile
				+ ", dataSourceName=" + dataSourceName + ")");
		}

		return new SQLConnectorExecutor<Integer>(dataSourceName, "clobToFile", new Object[] { statement, outputIndex,
				filePath, characterEncoding, appendToFile, dataSourceName })
		{
			@Override
			protected Integer execute(Connection connection) throws Exception
			{
				SQLStatement sqlStatement = SQLStatement.toStatement(statement);
				// The character encoding is used only for the writer below; appendToFile controls
				// whether existing file content is kept.
				OutputStream outputStream = new FileOutputStream(filePath, appendToFile);
				try
				{
					// Characters from the column at outputIndex are encoded with characterEncoding
					// as they are written; an unknown encoding name throws here, after the file
					// has already been opened or truncated.
					int result = new SQLClient(connection).readCharacterStream(sqlStatement, outputIndex,
							new BufferedWriter(new OutputStreamWriter(outputStream, characterEncoding)));
					return result;
				}
				finally
				{
					IoUtils.safeClose(outputStream);
				}
			}
		}.execute();
	}

	public int clobToFileFlat(final String sql, final TWList parameters, final Integer maxRows, final int outputIndex, final String filePath,
			final String characterEncoding, final boolean appendToFile, final String dataSourceName) throws Exception
	{
		// Delegates through clobToFile, so its log line and listener method name are used.
		return clobToFile(createStatement(sql, parameters, maxRows), outputIndex, filePath, characterEncoding, appendToFile, dataSourceName);
	}

	public Object fileToClob(final TWObject statement, final int parameterIndex, final String filePath,
		final String characterEncoding, final String dataSourceName) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("fileToClob(" + "statement=" + statement + ", parameterIndex=" + parameterIndex
				+ ", filePath=" + filePath + ", characterEncoding=" + characterEncoding + ", dataSourceName="
				+ dataSourceName + ")");
		}

		final File file = new File(filePath);
		if (!file.exists())
		{
			throw new IllegalArgumentException("Input file does not exist: " + filePath);
		}

		// The byte length is checked first, although the clob length passed on is a character
		// count computed next.
		if (file.length() > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("Input file length in bytes exceeds " + Integer.MAX_VALUE);
		}

		// Character count and byte count can differ: in UTF-8 a file holding the single character
		// é is two bytes but one character, and the clob value needs the character count.
		final int charLength = IoUtils.getCharacterLength(file, characterEncoding);

		TWList parameters = (TWList) statement.getPropertyValue("parameters");
		if ((parameters == null) || parameterIndex > parameters.getArraySize())
		{
			throw new IndexOutOfBoundsException("Clob Parameter Index");
		}

		List<SQLResult> results = new SQLConnectorExecutor<List<SQLResult>>(dataSourceName, "fileToClob", new Object[] {
				statement, parameterIndex, filePath, characterEncoding, dataSourceName })
		{
			@Override
			protected List<SQLResult> execute(Connection connection) throws Exception
			{
				SQLStatement sqlStatement = SQLStatement.toStatement(statement);
				InputStream inputStream = new FileInputStream(file);
				try
				{
					// The reader decodes with the same encoding that was used to compute
					// charLength, so the declared length matches what the reader yields.
					SQLClobValue clobValue = new SQLClobValue(new BufferedReader(new InputStreamReader(inputStream, characterEncoding)), charLength);
					sqlStatement.setParameterValue(parameterIndex, clobValue);

					return new SQLClient(connection).execute(sqlStatement);
				}
				finally
				{
					IoUtils.safeClose(inputStream);
				}
			}
		}.execute();

		// As in fileToBlob, the results are transformed without a returnType.
		return SQLResultsTransformer.transformResults(results);
	}

	public Object fileToClobFlat(final String sql, final TWList parameters, final Integer maxRows, final int parameterIndex, final String filePath,
			final String characterEncoding, final String dataSourceName) throws Exception
	{
		// Delegates through fileToClob, so the encoding and length checks apply.
		return fileToClob(createStatement(sql, parameters, maxRows), parameterIndex, filePath, characterEncoding, dataSourceName);
	}	
	
	/**
	 * Builds a record carrying sql, parameters and maxRows properties, the same property names the
	 * record-based methods read back; a null maxRows or parameters is stored as given.
	 */
	protected static TWObject createStatement(final String sql, final TWList parameters, final Integer maxRows)
	{
		com.alvilin.core.TWObject statement = com.alvilin.core.TWObject.newRecord(TWObjectFactory.getThreadVersioningContext());
		statement.setPropertyValue("sql", sql);
		statement.setPropertyValue("parameters", parameters);
		statement.setPropertyValue("maxRows", maxRows);
		return statement;
	}
	
	/**
	 * A non-static inner class, so every executor reads the listeners field of the connector that
	 * created it, including changes made after construction.
	 */
	protected abstract class SQLConnectorExecutor<T> extends SQLExecutor<T>
	{
		/**
		 * The method name and arguments are stored only so the hooks can pass them to listeners in
		 * each event.
		 */
		private String method;
		private Object[] arguments;

		public SQLConnectorExecutor(String dataSourceName, String method, Object[] arguments)
		{
			super(dataSourceName);

			this.method = method;
			this.arguments = arguments;
		}

		@Override
		protected void preExecute(Connection connection) throws Exception
		{
			// A single event object is built per hook and shared by all listeners; a listener that
			// throws stops the loop, and the exception propagates out of the hook.
			if (listeners != null)
			{
				SQLConnectorEvent ev = new SQLConnectorEvent(this, connection, method, arguments);
				for (SQLConnectorListener listener : listeners)
				{
					listener.preExecute(ev);
				}
			}
		}

		@Override
		protected void postExecute(Connection connection) throws Exception
		{
			if (listeners != null)
			{
				// A fresh event is built after execution and carries the same connection, method
				// name and arguments as the event sent before it.
				SQLConnectorEvent ev = new SQLConnectorEvent(this, connection, method, arguments);
				for (SQLConnectorListener listener : listeners)
				{
					listener.postExecute(ev);
				}
			}
		}
	}
}
