package com.alvilin.server.tracking.representationmanager;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.client.persistence.tracking.ViewFactory;
import com.alvilin.core.Registry;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.tracking.representationmanager.actions.CleanTrackingGroup;
import com.alvilin.server.tracking.representationmanager.actions.ConsolidateTrackingGroup;
import com.alvilin.server.tracking.representationmanager.actions.RepresentationAction;
import com.alvilin.server.tracking.representationmanager.actions.RepresentationActionContext;
import com.alvilin.server.tracking.representationmanager.actions.UpdateLoadTrace;
import com.alvilin.server.tracking.representationmanager.actions.UpdateSystemViews;
import com.alvilin.server.tracking.representationmanager.actions.UpdateTrackingGroup;
import com.alvilin.server.tracking.representationmanager.actions.UpdateViews;
import com.alvilin.server.tracking.representationmanager.actions.UpgradeTrackingGroup;
import com.alvilin.server.tracking.representationmanager.scriptable.TrackedFieldScr;
import com.alvilin.server.tracking.representationmanager.scriptable.TrackingGroupScr;
import com.alvilin.server.tracking.representationmanager.scriptable.ViewColumnScr;
import com.alvilin.server.tracking.representationmanager.scriptable.ViewScr;
import com.alvilin.server.tracking.representationmanager.templates.TWConfigurationTemplateProvider;
import com.alvilin.server.tracking.representationmanager.templates.TemplateProvider;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.mozilla.javascript.ClassDefinitionException;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
*  Contains functionality to handle the creation/modification of tracking
*  groups into the tracking schema.
*/
public abstract class RepresentationManager implements RepresentationActionContext
{
  private static final String CLASS_NAME = RepresentationManager.class.getName( );
  private static Logger log = Logger.getLogger( RepresentationManager.class );
	/**
	 * createActions acts only on tables whose status is STATUS_PENDING.
	 */
	public static final int STATUS_UP_TO_DATE          = 0;
	public static final int STATUS_PENDING             = 1;
	/**
	 * These codes select the action class in createActions; any other value throws there.
	 */
	public static final int ACTION_UPDATE              = 1;
	public static final int ACTION_UPGRADE           = 2;
	public static final int ACTION_CONSOLIDATE         = 3;
	public static final int ACTION_CLEAN               = 4;

	/**
	 * All name limits are counted in UTF-8 bytes.
	 */
	private static final int MAX_TABLE_NAME_LENGTH = 30;
	private static final int MAX_COLUMN_NAME_LENGTH = 30;

	private static final int MAX_VIEW_NAME_LENGTH = 30;
	private static final int MAX_INDEX_NAME_LENGTH = 18;
  
  public static final String TRACKED_VALUE_TABLE = "LSW_TRACKED_VALUE";

  /**
   * Every table reserves the names built from its prefix and each of these suffixes. "_FK0" to
   * "_FK5" are the longest at 4 bytes, which sets the prefix limit in getUniqueConstraintPrefix.
   */
  public final static List<String> CONSTRAINT_SUFFIXES;
  static
  {
    List<String> suffixes = new ArrayList<String>();
    suffixes.add("_PK");
    suffixes.add("_FK0");
    suffixes.add("_FK1");
    suffixes.add("_FK2");
    suffixes.add("_FK3");
    suffixes.add("_FK4");
    suffixes.add("_FK5");
    CONSTRAINT_SUFFIXES = suffixes;
  }

	//  id of the loaded snapshot, used for the load trace action
	private String synchronizationId;

	//  cached set of used table names
	private Set<String> usedTableNames;

	//  cached map of used table's column names
	private Map<String, Set<String>> usedTableColumnNames;

	//  cached set of used constraint names
	private Set<String> usedConstraintNames;

	//  list of tables that have been flagged for an action
	private List<Table> modifiedTables;

  // Keep track of what tables we have already processed and checked for columns names with the same name.
  private List<Table> pending_column_checked_tables;

	private TemplateProvider templateProvider;

	//  scriptable definitions for naming template scripts
	private Scriptable parentScope;


	/**
	*  Factory method to create RepresentationManagers.  Returns a manager for
	*  transactional or non-transactional DDL, depending on the configuration.
	* @param synchronizationId -- The synchronizationId of the snapshot that has just
	*  been loaded. May be null.
	*/
	public static RepresentationManager newInstance(String synchronizationId)
    throws AlraNoException
	{
    // The subclass is chosen from configuration on every call.
    if (TWConfiguration.getInstance()
                       .getPerformanceServer()
                       .getRepresentationManager()
                       .isDbSupportsTransactionalDdl())
    {
      return new TransactionalDdlRepresentationManager(synchronizationId);
    }
    else
    {
      return new NonTransactionalDdlRepresentationManager(synchronizationId);
    }
  }

	protected RepresentationManager(String synchronizationId)
  {
    this.synchronizationId = synchronizationId;
    // The name caches stay null until first use and are then loaded from the database.
    modifiedTables = new ArrayList<Table>( );
    pending_column_checked_tables = new ArrayList<Table>( );
    this.templateProvider = TWConfigurationTemplateProvider.getInstance( );
  }


	/**
	*  Return a list of the tables that have been modified
	*/
	public List<Table> getModifiedTables()
	{
		// This is the live list, so later scheduling calls show through it.
		return modifiedTables;
	}

	/**
	*  Returns the JDBC template from the registry.
	*/
	protected SimpleJdbcTemplate getJdbcTemplate()
	{
		return (SimpleJdbcTemplate) Registry.getInstance( ).getObject( RegistryConstants.JDBC_TEMPLATE );
	}

	/**
	*  Schedules a table that is using the LSW_TRACKED_VALUE table for upgrade.
	*  For tables that are not archived, unique table, constraint and column
	*  names are assigned.
	* @param table  table to consider for upgrade
	*/
	public void upgrade(Table table)
    throws AlraNoException
	{
		// The tracked value table is qualified with the database user, not the table user, and the
		// check below compares against that form.
		String trackedValueTable = getQualifiedName( getDatabaseUser( ), "LSW_TRACKED_VALUE" );

		// A table with no name yet is accepted and pointed at the tracked value table. Any other
		// name stops the upgrade.
		if( table.getTableName( ) != null && !table.getTableName( ).equals( trackedValueTable ) )
		{
			throw new AlraNoException( "Can only upgrade tracking groups that are currently using the LSW_TRACKED_VALUE table.  " +
																		"Table for tracking group " + table.getTrackingGroupName( ) + " is using " +
																		table.getTableName( ) );
		}
		table.setRepStatus( STATUS_PENDING );
		table.setRepAction( ACTION_UPGRADE );
		table.setTableName( trackedValueTable );

		// Archived tables are only flagged; they get no new table, constraint or column names.
		if( table.getArchived( ) == null )
		{
			table.setNewTableName( getUniqueTableName( table ) );
			table.setNewConstrPrefix( getUniqueConstraintPrefix( table ) );

			List<Column> columns = table.getColumns( );
			for( Column column : columns )
			{
				column.setNewColumnName( getUniqueColumnName( table, column ) );
				column.setNewFieldType( column.getFieldType( ) );
			}
		}
		// The table is added to modifiedTables whether archived or not.
		modifiedTables.add( table );
	}

	/**
	*  Schedules an upgraded, active table for consolidation.
	* @param table current table considered for mod
	*/
	public void consolidate(Table table)
    throws AlraNoException
	{
		// A table with no status is treated as never upgraded and rejected.
		if( table.getRepStatus( ) == null )
		{
			throw new AlraNoException( "Table for tracking group " + table.getTrackingGroupName( ) +
																		" must be upgraded before it can be consolidated" );
		}
		//  deleted tables are not consolidated
		if( table.getArchived( ) != null )
		{
			if_debug_log( "Skipping consolidate of deleted table for tracking group " + table.getTrackingGroupName( ) );
			return;
		}
		if( table.getRepAction( ) != null && table.getRepAction( ) != ACTION_CONSOLIDATE )
		{
			throw new AlraNoException( "Table for tracking group " + table.getTrackingGroupName( ) +
																		" has a pending action that must be " +
																		"processed before its definition can be consolidated" );
		}
    if( table.getTableName( ) == null )
    {
      throw new AlraNoException( "Table for tracking group " + table.getTrackingGroupName( ) +
                                    " must be defined before it can be consolidated" );
    }

		table.setRepStatus( STATUS_PENDING );
		table.setRepAction( ACTION_CONSOLIDATE );
		table.setNewTableName( getUniqueTableName( table ) );
		table.setNewConstrPrefix( getUniqueConstraintPrefix( table ) );

		List<Column> columns = table.getColumns( );
		for( Column column : columns )
		{
			// Consolidated columns take the tracked field name as is, without the numbering
			// getUniqueColumnName applies.
			column.setNewColumnName( column.getTrackedFieldName( ) );
			column.setNewFieldType( column.getFieldType( ) );
		}
		modifiedTables.add( table );
	}

	/**
	*  This cleans a table.  The new name and prefix information is not required
	*  nor meaningful.
	* @param table  Table data to process
	*/
	public void clean(Table table)
    throws AlraNoException
	{
		// A table with no status is treated as never upgraded and rejected.
		if( table.getRepStatus( ) == null )
		{
			throw new AlraNoException( "Table for tracking group " + table.getTrackingGroupName( ) +
																		" must be upgraded before it can be cleaned" );
		}
		//  only deleted tables are cleaned
		if( table.getArchived( ) == null )
		{
			if_debug_log( "Skipping clean of active table for tracking group " + table.getTrackingGroupName( ) );
			return;
		}
		// A deleted table that never had a table assigned has nothing to clean.
		if( table.getTableName( ) == null )
		{
			if_debug_log( "Skipping clean of deleted table for tracking group " +
											table.getTrackingGroupName( ) + " with no assigned table" );
			return;
		}
		if( table.getRepAction( ) != null && table.getRepAction( ) != ACTION_CLEAN )
		{
			throw new AlraNoException( "Table for tracking group " + table.getTrackingGroupName( ) +
																		" has a pending action that must be " +
																		"processed before its definition can be cleaned" );
		}
		// Clean assigns no new names and does not add the table to modifiedTables. It is acted on
		// only if the table is in the collection given to createActions.
		table.setRepStatus( STATUS_PENDING );
		table.setRepAction( ACTION_CLEAN );
	}

	/**
	*  Compares a new table definition with its previous definition and schedules
	*  the changes.
	* @param newTable - the new table definition.
	* @param oldTable - the previous definition of the table, or null if it is new.
	* @return true if the table definition has changed.
	*/
	public boolean update(Table newTable, Table oldTable)
    throws AlraNoException
	{
		// Any pending action other than update blocks an update; a null action is allowed.
		if( newTable.getRepAction( ) != null && newTable.getRepAction( ) != ACTION_UPDATE )
		{
			throw new AlraNoException( "Table for tracking group " + newTable.getTrackingGroupName( ) +
																		" has a pending action that must be " +
																		"processed before its definition can be updated" );
		}

    ThunderdomeMarker.todoNeedsIssue( "Remove 5.5.3 -> 5.5.4 upgrade support" );
    if(newTable != null && oldTable != null)
    {
      boolean hasColumnsAllocated = false;
      List<Column> columns = newTable.getColumns( );
      for( Column column : columns )
      {
        if ( column.getArchived( ) == null && 
             column.getColumnName( ) != null && 
             column.getAllocated( ) != null) {
          hasColumnsAllocated = true;
          break;
        }
      }
      // A table with neither a table name nor a status, but with live allocated columns, must be
      // upgraded first. This check runs only when both definitions are given.
      if (newTable.getTableName( ) == null && newTable.getRepStatus( ) == null && hasColumnsAllocated)
      {
        throw new AlraNoException( "Table for tracking group " + newTable.getTrackingGroupName( ) +
                                      " must be upgraded before its definition can be updated" );
      }
    }
    boolean modified = false;

    //  handle table deletion/addition
    if(newTable.getArchived( ) != null )
    {
        //  Table has been deleted
        if(oldTable != null && oldTable.getArchived( ) == null && tableDeleted( newTable, oldTable ))
        {
          modified = true;
        }
        return modified;
    }
    if(oldTable == null)
    {
      // Spaces are rejected only when the table is first created; existing tables are not checked
      // here.
      if(newTable.getTrackingGroupName( ).contains(" "))
      {
        throw new AlraNoException( "Table for tracking group " + newTable.getTrackingGroupName( ) +
            " cannot be created due to spaces in a tracking group name." );
      }
      //  Table has been Added
      if(tableAdded( newTable ))
      {
        modified = true;
      }
      return modified;
    }
    if(newTable.getTrackingGroupName( ).equals( oldTable.getTrackingGroupName( ) ) &&
       tableRenamed( newTable, oldTable ))
    {
      modified = true;
    }
    List<Column> newColumns = newTable.getColumns( );
    Map<String, Column> oldColumnMap = indexColumns( oldTable );

    for( Column newColumn : newColumns )
    {
      //  Look up the existing column by its external unique id.
      Column oldColumn = oldColumnMap.get( newColumn.getExternalUniqueId( ) );

      if(newColumn.getArchived( ) != null)
      {
        //  Column has been Deleted
        if(oldColumn != null && oldColumn.getArchived( ) == null && columnDeleted( newTable, oldTable, newColumn, oldColumn ))
        {
          modified = true;
        }
        continue;
      }
      if(oldColumn == null)
      {
        //  Column has been Added
        if(columnAdded( newTable, newColumn ))
        {
          modified = true;
        }
        continue;
      }
      if(!newColumn.getTrackedFieldName( ).equals( oldColumn.getTrackedFieldName( ) ) &&
          columnNameChanged( newTable, oldTable, newColumn, oldColumn ))
      {
        modified = true;
      }
      // A changed field type gives the column a new unique name and marks the table modified. A
      // name change alone, handled above, leaves it unmodified.
      if(!newColumn.getFieldType( ).equals( oldColumn.getFieldType( ) ) &&
          columnFieldTypeChanged( newTable, oldTable, newColumn, oldColumn ))
      {
        modified = true;
      }
    }
    //  Mark the table modified once after all column changes.
    if(modified)
    {
      // New tables returned earlier through tableAdded, so each table enters modifiedTables at
      // most once per update call.
      tableModified( newTable, oldTable );
    }
    return modified;
	}

  /**
  *  Handles a deleted table.
  *
  * @param newTable  new table
  * @param oldTable  old table
  * @return always false
  *
  * @throws AlraNoException
  */
  private boolean tableDeleted(Table newTable, Table oldTable)
    throws AlraNoException
  {
    // no-op
    return false;
  }

  /**
  *  Handles an added table by assigning unique names and scheduling an update.
  *
  * @param newTable  new table data
  * @return always true
  *
  * @throws AlraNoException
  */
  private boolean tableAdded(Table newTable)
    throws AlraNoException
  {
		// The table name is assigned first because the constraint prefix and the column names are
		// derived from the new table name.
		newTable.setRepStatus( STATUS_PENDING );
		newTable.setRepAction( ACTION_UPDATE );
		newTable.setNewTableName( getUniqueTableName( newTable ) );
		newTable.setNewConstrPrefix( getUniqueConstraintPrefix( newTable ) );
		List<Column> columns = newTable.getColumns( );
		for( Column column : columns )
		{
			column.setNewColumnName( getUniqueColumnName( newTable, column ) );
			column.setNewFieldType( column.getFieldType( ) );
		}
		modifiedTables.add( newTable );
		return true;
  }

  /**
  *  Handles a renamed table.
  * @param newTable  new table data
  * @param oldTable  old table data
  * @return always false
  *
  * @throws AlraNoException
  */
  private boolean tableRenamed(Table newTable, Table oldTable)
    throws AlraNoException
  {
    // no-op
    return false;
  }

  /**
  *  Handles a deleted column.
  *
  * @param newTable  newtables data
  * @param oldTable  old table data
  * @param oldColumn oldcolumn data
  * @param newColumn new column data
  * @return always false
  *
  * @throws AlraNoException
  */
  private boolean columnDeleted(Table newTable, Table oldTable, Column newColumn, Column oldColumn)
    throws AlraNoException
  {
    // no-op
    return false;
  }

  /**
  *  Handles an added column by assigning a unique column name.
  *
  * @param newTable   new table
  * @param newColumn  new column
  * @return always true
  *
  * @throws AlraNoException
  */
  private boolean columnAdded(Table newTable, Column newColumn)
    throws AlraNoException
  {
    newColumn.setNewColumnName( getUniqueColumnName( newTable , newColumn ) );
    newColumn.setNewFieldType( newColumn.getFieldType( ) );
    return true;
  }

  /**
  *  Handles a changed column name.
  *
  * @param newTable  new table
  * @param oldTable  old table
  * @param newColumn new column
  * @param oldColumn old column
  * @return always false
  *
  * @throws AlraNoException
  */
  private boolean columnNameChanged(Table newTable, Table oldTable, Column newColumn, Column oldColumn)
    throws AlraNoException
  {
    // no-op
    return false;
  }

  /**
  *  Handles a changed column field type by assigning a new unique column name.
  *
  * @param newTable  new table
  * @param oldTable  old table
  * @param newColumn new column
  * @param oldColumn old column
  * @return always true, triggers a table modified
  *
  * @throws AlraNoException
  */
  private boolean columnFieldTypeChanged(Table newTable, Table oldTable, Column newColumn, Column oldColumn )
    throws AlraNoException
  {
    newColumn.setNewColumnName( getUniqueColumnName( newTable , newColumn ) );
    newColumn.setNewFieldType( newColumn.getFieldType( ) );
    return true;
  }

  /**
  *  Table Modified is called to set the table entry flags to update.
  *  It also adds the entry to the collection of modified tables to be
  *  processed.
  *
  * @param newTable  newly modified table
  * @param oldTable  old version of the newly modified table
  *
  * @throws AlraNoException
  */
  private void tableModified(Table newTable, Table oldTable)
    throws AlraNoException
  {
		newTable.setRepStatus( STATUS_PENDING );
		newTable.setRepAction( ACTION_UPDATE );
		modifiedTables.add( newTable );
  }

  //  Indexes the columns of a table by their external unique id
  private Map<String, Column> indexColumns( Table table )
  {
    // With no old table, every column of the new table counts as added.
    if( table == null )
    {
      return Collections.emptyMap( );
    }
		List<Column> columns = table.getColumns( );
		// A later column with the same external unique id replaces the earlier one.
		Map<String, Column> indexedColumns = new TreeMap<String, Column>( );
		for( Column column : columns )
		{
			indexedColumns.put( column.getExternalUniqueId( ), column);
		}
    return indexedColumns;
  }


	/**
	*  Utility method to lookup a qualified table/view/sequence name
	* @param name unqualified name
	* @return  qualified name
	*/
	protected String getQualifiedName(String name)
	{
		return getQualifiedName( getTableUser( ), name );
	}

	/**
	*  Utility method to lookup a qualified table/view/sequence name using
	*  a specific user rather than a table user returned by getTableUser().
	*/
	protected String getQualifiedName(String user, String name)
	{
		// A null user gives the bare name; otherwise the result is "USER.NAME".
		return (user != null ? (user + '.' + name) : name);
	}

	/**
	*  Method to determine what user we should use when creating
	*  tables/views/sequences.  This implementation uses the table user
	*  from the representation manager configuration.  If no user is
	*  configured the method will return the dbUser that AlraNo is using.
	*/
	protected String getTableUser ()
	{
		String tableUser = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getTableUser();
		// A blank table user counts as unset and falls back to the database user, which may itself
		// be null.
		if ( (tableUser != null) && (tableUser.trim().length() > 0) )
		{
			return tableUser;
		}
		return getDatabaseUser();
	}


	/**
	*  Method to retrieve the user the AlraNo is using, or null if none is set
	*/
	protected String getDatabaseUser()
	{
		String dbUser = TWConfiguration.getInstance().getServer().getDatabases().getDefaultDatabase().getUser();
		// A blank user is reported as null, so names are left unqualified.
		if ((dbUser != null) && (dbUser.trim().length() > 0))
		{
			return dbUser;
		}
		else
		{
			return null;
		}
	}

	/**
	*  Method to lookup what the next unique table name should be
	*/
	protected String getUniqueTableName( Table table )
    throws AlraNoException
	{
		Set<String> usedTableNames = getUsedTableNames( );
    // For example, configured prefix "TG_" and group "ORDERS" give the base "TG_ORDERS".
    String baseTableName = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getTableNamePrefix() + table.getTrackingGroupName();
		String uniqueTableName = getUniqueTableName( baseTableName, MAX_TABLE_NAME_LENGTH, usedTableNames );
		if_debug_log( ("Generated unique table name: " + uniqueTableName + " (table for tracking group: " +
		    table.getTrackingGroupName( ) + ")" ));
		return uniqueTableName;
	}

	/**
	*  Method to lookup a unique view name for a tracking group
	*
	* @param groupName tracking group name
	* @param usedTableNames current inuse names
	*
	* @return unique view name
	*/
	protected String getUniqueViewName( String groupName, Set<String> usedTableNames )
    throws AlraNoException
	{
		 // View names use the bare group name, without the configured table prefix, and the
		 // 30-byte view limit. They draw from the same set as table names, so a view is not given
		 // a name already taken by a table.
		 String uniqueViewName = getUniqueTableName( groupName
													 , MAX_VIEW_NAME_LENGTH
													 , usedTableNames
													 );
		 if_debug_log( ("Generated unique view name: " + uniqueViewName + " (view for tracking group: " +
                  groupName + ")"));
		 return uniqueViewName;
	}

	/**
	*  return the unique view name
	* @param groupName  inputname
	* @return new proposed unique name
	* @throws AlraNoException
	*/
	protected String getUniqueViewName( String groupName )
    throws AlraNoException
	{
		Set<String> usedTableNames = getUsedTableNames( );
		return getUniqueViewName(groupName, usedTableNames);
	}


	protected String getUniqueTableName(
							  String baseTableName
						  , int maxLength
						  , Set<String> usedTableNames
		)
    throws AlraNoException
	{
		// Lengths are counted in UTF-8 bytes, not characters, so names with multi-byte letters are
		// cut to fewer characters.
		if( StringUtilities.getUTF8BytesCount( baseTableName ) > maxLength )
		{
			baseTableName = StringUtilities.substringByUTF8Bytes( baseTableName, maxLength );
		}

		int i = 0;
		String uniqueTableName = baseTableName;
		String tableName;
		String tableSuffix;
		// Names are compared upper case against a set of upper-case, unqualified names, so
		// "Orders" and "ORDERS" collide. With a 30-byte limit and a taken 30-byte base, the base
		// is cut to 29 bytes plus "1". From "10" on it is cut to 28 bytes.
		while( usedTableNames.contains( uniqueTableName.toUpperCase( ) ) )
		{
			tableName = baseTableName;

			// The number is always appended to the original base, so candidates run BASE1, BASE2
			// and so on rather than piling up digits.
			tableSuffix = String.valueOf( ++i );
			tableName = truncateIdentifierName( tableName,
			                                    (maxLength - StringUtilities.getUTF8BytesCount(tableSuffix)) );

			uniqueTableName = tableName + tableSuffix;
		}

		// The unqualified name goes into the shared cached set before it is qualified. Later calls
		// in this manager, including those for view names, then skip it.
		usedTableNames.add( uniqueTableName.toUpperCase( ) );

		// The result is qualified with getTableUser(), for example "TWUSER.TG_ORDERS", or left
		// bare when no user is set.
		uniqueTableName = getQualifiedName( uniqueTableName );
		return uniqueTableName;
	}
	/**
	*  Method to lookup what the next unique column name should be
	*/
	protected String getUniqueColumnName( Table table, Column column )
    throws AlraNoException
	{
		//  fall back to the current table name when no new name is assigned
		String tableName = table.getNewTableName();
    if(tableName == null)
    {
      tableName = table.getTableName();
    }
		// Either the new or the current table name must be set, or toUpperCase() throws a
		// NullPointerException. Column sets are keyed by the upper-case table name exactly as it
		// stands, qualified or not.
		Set<String> columnNames = getUsedTableColumnNames( ).get( tableName.toUpperCase( ) );
		if( columnNames == null )
		{
			columnNames = new TreeSet<String>();
			getUsedTableColumnNames( ).put( tableName.toUpperCase( ), columnNames );
		}
    // Column names already assigned in this table are added first, so a second column cannot
    // receive the same name. This happens once per table per manager.
    pendingColumnNames( table, columnNames );
		String baseColumnName = truncateIdentifierName( column.getTrackedFieldName( ), MAX_COLUMN_NAME_LENGTH );
		String uniqueColumnName = baseColumnName;
		int i = 0;
		String columnName;
		String columnSuffix;
		// For example, if AMOUNT is used the column becomes AMOUNT1, then AMOUNT2. The base is cut
		// so that base plus digits stays within 30 bytes.
		while( columnNames.contains( uniqueColumnName.toUpperCase( ) ) )
		{
			columnName = baseColumnName;

			columnSuffix = String.valueOf( ++i );
			columnName = truncateIdentifierName( columnName, MAX_COLUMN_NAME_LENGTH - StringUtilities.getUTF8BytesCount(columnSuffix));

			uniqueColumnName = columnName + columnSuffix;
		}
		// Reserving the name keeps two columns of the same table from both getting it in one run.
		columnNames.add( uniqueColumnName.toUpperCase( ) );
		if_debug_log( "Generated unique table column name: " + tableName + '.' + uniqueColumnName +
				" (table for tracking group: " + table.getTrackingGroupName( ) +
				", column for tracked field: " + column.getTrackedFieldName( ) + ")" );
		return uniqueColumnName;
	}
	/**
	*  Adds the new column names already assigned in the table to the used
	*  column names, once per table.  Duplicates are logged.
	*/
	private void pendingColumnNames( Table table, Set<String> columnNames )
    throws AlraNoException
	{
		final String METHOD_NAME = "pendingColumnNames";

		// Tables already seeded are skipped, matched through List.contains.
		if( pending_column_checked_tables.contains( table ) ) return;

    pending_column_checked_tables.add(table);

		for( Column col : table.getColumns( ) )
    {
      if( null != col.getNewColumnName( ) &&
          col.getNewColumnName( ).length( ) > 0 )
      {
        boolean new_value = true;

        new_value = columnNames.add( col.getNewColumnName( ).toUpperCase( ) );

        // A duplicate is only logged at debug level. The exception is built for its message and
        // never thrown, and processing continues.
        if( ! new_value )
        {
          IllegalStateException ex = new IllegalStateException(
              "There are two or more columns with the same name in the LSW_COLUMN table. "
              + "TrackingGroupName[" + table.getTrackingGroupName( ) + "] "
              + "Table Name[" + table.getTableName( ) + "] "
              + "Dup Column Name[" + col.getNewColumnName( ) + "] "
              + "Table Object[" + table.toString( ) + "]" );

          log.debug( CLASS_NAME + ":" + METHOD_NAME +
              " " + ex.toString( ) );
        }
      }
    }
  }

  /**
  *  Truncates an identifier name to the given number of UTF-8 bytes
  */
	protected String truncateIdentifierName(String identifierName, int length)
	{
		if( StringUtilities.getUTF8BytesCount( identifierName ) > length )
		{
			identifierName = StringUtilities.substringByUTF8Bytes( identifierName, length );
		}
		return identifierName;
	}

  /**
  *  Strips leading characters that are not valid at the start of an identifier
  */
	protected String fixIdentifierName(String identifierName)
	{
		// Leading digits and underscores are stripped, so "_1ORDERS" becomes "ORDERS". A name made
		// only of these characters ends up empty, and charAt(0) then throws
		// StringIndexOutOfBoundsException.
		while( !isValidIdentifierStartCharacter( identifierName.charAt( 0 ) ) )
		{
			identifierName = identifierName.substring( 1 );
		}
		return identifierName;
	}

  /**
  *  Returns whether a character may start an identifier
  */
	protected boolean isValidIdentifierStartCharacter(char ch)
	{
		// Any character other than a digit or an underscore counts as valid, including spaces and
		// punctuation.
		return !( Character.isDigit(ch) || (ch == '_') );
	}

  /**
  *  Method to lookup a unique constraint name prefix for a table
  */
	protected String getUniqueConstraintPrefix( Table table )
    throws AlraNoException
	{
		//  fall back to the current table name when no new name is assigned
		String tableName = table.getNewTableName();
    if(tableName == null)
    {
      tableName = table.getTableName();
    }
		Set<String> constraintNames = getUsedConstraintNames( );

		String uniqueConstraintPrefix = getUnqualifiedName( tableName );
		// The prefix is capped at 14 bytes: the 18-byte index name limit minus the 4 bytes of the
		// longest suffix, "_FK0". This keeps every prefix plus suffix within 18 bytes. A 20-byte
		// table name is cut to its first 14 bytes.
		int maxLength = MAX_INDEX_NAME_LENGTH - 4; //  max_len - longest_suffix
		if( StringUtilities.getUTF8BytesCount( uniqueConstraintPrefix ) > maxLength )
		{
			uniqueConstraintPrefix = StringUtilities.substringByUTF8Bytes( uniqueConstraintPrefix, maxLength );
		}

		for( int i = 0; i < CONSTRAINT_SUFFIXES.size( ); i++ )
		{
			String suffix = CONSTRAINT_SUFFIXES.get( i );
			String name = uniqueConstraintPrefix + suffix;

			// A clash on any one suffix renames the whole prefix, because all seven constraint
			// names of a table share it. Each retry appends the next number to the already
			// numbered prefix, so three clashes on "ORD" give "ORD1", "ORD12" and then "ORD123".
			// The prefix is cut further when the digits would push it past 14 bytes.
			for( int n= 0; constraintNames.contains( name.toUpperCase( ) ); )
			{
				String num = String.valueOf( ++n );

				String prefix = uniqueConstraintPrefix;
				if( StringUtilities.getUTF8BytesCount( prefix ) + StringUtilities.getUTF8BytesCount( num ) > maxLength )
				{
					prefix = StringUtilities.substringByUTF8Bytes( prefix, (maxLength - StringUtilities.getUTF8BytesCount( num )) );
				}

				uniqueConstraintPrefix = prefix + num;


				name = uniqueConstraintPrefix + suffix;

				// Resetting i makes the outer loop, after its increment, carry on from index 1
				// with the new prefix. Suffixes already passed are checked again against it.
				i = 0;
			}
		}
		// All seven names are reserved together, so later tables in this manager see every name
		// built on this prefix as taken.
		for( String suffix : CONSTRAINT_SUFFIXES )
		{
			constraintNames.add( (uniqueConstraintPrefix + suffix).toUpperCase( ) );
		}
		if_debug_log( "Generated unique constraint prefix: " + uniqueConstraintPrefix +
			" (table for tracking group: " + table.getTrackingGroupName( ) + ")" );
		return uniqueConstraintPrefix;
	}

  /**
  *  Method to return an unqualified identifier name
  */
	protected String getUnqualifiedName( String name )
	{
		return getUnqualifiedName( name, true );
	}

	/**
	*  Return the part of the name after the first or last qualifier,
	*  or the entire name if there is no qualifier.
	*
	* @param name      name to parse
	* @param firstPart split at the first or last qualifier
	* @return part of name
	*/
	protected String getUnqualifiedName(String name, boolean firstPart)
	{
		// For "A.B.C", splitting at the first dot gives "B.C" and at the last dot gives "C".
		int pos = ( firstPart ) ? name.indexOf( '.' ) : name.lastIndexOf( '.' );
		if( pos != -1 )
		{
			return name.substring( pos + 1 );
		}
		return name;
	}

	/**
	*  Method to retrieve cached table names
	*/
	protected Set<String> getUsedTableNames()
    throws AlraNoException
	{
		// Loaded from the database once per manager and afterwards changed only in memory, so
		// names created elsewhere after the first call are not seen.
		if( usedTableNames == null )
		{
			usedTableNames = findUsedTableNames( );
		}
		return usedTableNames;
	}

  /**
  *  Method to retrieve cached table's column names
  */
	protected Map<String, Set<String>> getUsedTableColumnNames()
    throws AlraNoException
	{
		if( usedTableColumnNames == null )
		{
			usedTableColumnNames = findUsedTableColumnNames( );
		}
		return usedTableColumnNames;
	}

  /**
  *  Method to retrieve cached table's constraint names
  */
	protected Set<String> getUsedConstraintNames()
    throws AlraNoException
	{
		if( usedConstraintNames == null )
		{
			usedConstraintNames = findUsedConstraintNames( );
		}
		return usedConstraintNames;
	}

  /**
  *  Returns all names used in the database, read within a transaction.
  */
	protected Set<String> findUsedTableNames()
    throws AlraNoException
	{
    // The read runs inside a transaction on a connection from the Spring factory.
    return DbUtils.executeInTransaction( new SpringConnectionFactory( ),
           new DbUtils.ConnectionExecuteFunction<Set<String>>( )
           {
              public Set<String> execute( Connection c ) throws SQLException, AlraNoException
              {
                return findUsedTableNames( c );
              };
           });

	}

	/**
	*  return all names used in the database (tables and views)
	* @param c connection to use
	* @return used names, upper case and unqualified
	* @throws AlraNoException
	*/
	protected Set<String> findUsedTableNames( Connection c )
    throws AlraNoException
  {
    try
    {
      String sql = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getSelectUsedTableNamesStatement();
      // MessageFormat replaces {0} with the table user and treats single quotes as escapes. SQL
      // literals in the configured statement therefore need doubled quotes ('').
      sql = MessageFormat.format( sql, new Object[] {getTableUser( )} );
      if_debug_log( "findUsedTableNames(...) sql is " + sql );

      Statement s = null;
      try
      {
        s = c.createStatement( );
        Set<String> names = new TreeSet<String>( );

        ResultSet rs = null;
        try
        {
          rs = s.executeQuery( sql );
          while ( rs.next() )
          {
            String tableName = rs.getString( 1 ).toUpperCase( );
            // Names are stored upper case and stripped of any schema qualifier, so they compare
            // with the names built in getUniqueTableName.
            tableName = getUnqualifiedName( tableName, false );
            names.add( tableName );
          }

          if_debug_log( "findUsedTableNames: " + names );
          return names;
        }
        finally
        {
          if( rs != null ) rs.close();
        }
      }
      finally
      {
        if( s != null ) s.close();
      }
    }
    catch( SQLException ex )
    {
      throw AlraNoException.asAlraNoException( ex );
    }
  }


  /**
  *  Returns the used column names, keyed by table name.
  */
	protected Map<String, Set<String>> findUsedTableColumnNames()
    throws AlraNoException
	{
		String sql = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getSelectUsedColumnNamesStatement();
		sql = MessageFormat.format( sql, new Object[] {getTableUser( )} );

		if_debug_log( "findUsedTableColumnNames(...) sql is " + sql );

		final Map<String, Set<String>> tableColumnNamesMap = new TreeMap<String, Set<String>>( );
		getJdbcTemplate( ).query(sql, new ParameterizedRowMapper<Object>()
		{

			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Column 1 of each row is the table name and column 2 the column name, both
				// upper-cased. The map is filled as a side effect; the mapper returns null.
				String tableName = rs.getString( 1 ).toUpperCase( );
				if( !tableColumnNamesMap.containsKey( tableName ) ) {
					tableColumnNamesMap.put( tableName, new TreeSet<String>( ) );
				}
				tableColumnNamesMap.get( tableName ).add( rs.getString( 2 ).toUpperCase( ) );
				return null;
			}
		}, new Object[] { }
		);


		if_debug_log( "findUsedTableColumnNames: " + tableColumnNamesMap );
		return tableColumnNamesMap;
	}

  /**
  *  Method to indentify contraint names
  */
	protected Set<String> findUsedConstraintNames()
    throws AlraNoException
	{
		String sql = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getSelectUsedConstraintNamesStatement();
		sql = MessageFormat.format( sql, new Object[] { getTableUser( ) } );
		if_debug_log( "findUsedConstraintNames(...) sql is " + sql );

		final Set<String> names = new TreeSet<String>( );
		getJdbcTemplate( ).query(sql, new ParameterizedRowMapper<String>()
		{
			public String mapRow(ResultSet rs, int rowNum) throws SQLException
			{
				// Names are upper-cased so they compare with the upper-case candidates in
				// getUniqueConstraintPrefix.
				names.add(rs.getString(1).toUpperCase());
				return null;
			}
		}, new Object[] {}
		);


		if_debug_log( "findUsedConstraintNames: " + names );
		return names;
	}

    /**
     * Finds the id of the view given a table id.
     */
    protected ID<POType.Perf.View> findViewIdByTableId(ID<POType.Perf.Table> tableId)
        throws AlraNoException
    {
        String sql = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getSelectViewIdByTableId();

        if_debug_log("findViewIdByTableId(...) sql is " + sql);
        Long viewIdNum = getJdbcTemplate().queryForLong(sql, new Object[]{ID.getDBValue(tableId)});

        if_debug_log("findViewIdByTableId: " + viewIdNum);

        return viewIdNum != null ? ID.get(POType.Perf.View, BigDecimal.valueOf(viewIdNum.longValue())) : null;
    }

	public List<RepresentationAction> createActions(Collection<Table> tables)
		throws AlraNoException
	{
		if_debug_log( "createActions() - entered" );

		List<RepresentationAction> actions = new ArrayList<RepresentationAction>( );
		for( Table table : tables )
		{
			//  no action defined, nothing to do
			if( table.getRepAction( ) == null )
			{
				if_debug_log( "No action set for table for tracking group " + table.getTrackingGroupName( ) );
				continue;
			}

			//  no status defined, nothing to do
			if( table.getRepStatus( ) == null )
			{
				if_debug_log( "No status set for table for tracking group " + table.getTrackingGroupName( ) );
				continue;
			}

			//  if table isn't pending, nothing to do
			if( table.getRepStatus( ) != RepresentationManager.STATUS_PENDING )
			{
				if_debug_log( "Status for table for tracking group " + table.getTrackingGroupName( ) +
						" was not set to pending. Status=" + table.getRepStatus( ) );
				continue;
			}

			// Only tables with an action and a pending status get here. An unknown action code
			// fails the whole call.
			switch( table.getRepAction( ) )
			{
				case ACTION_UPDATE:
					if_debug_log( "createActions() - creating UPDATE action table for tracking group " + table.getTrackingGroupName( ) );
					actions.add( new UpdateTrackingGroup( table ) );
					break;

				case ACTION_UPGRADE:
					if_debug_log( "createActions() - creating MIGRATE action table for tracking group " + table.getTrackingGroupName( ) );
					actions.add( new UpgradeTrackingGroup( table ) );
					break;
				case ACTION_CONSOLIDATE:
					if_debug_log( "createActions() - creating CONSOLIDATE action table for tracking group " + table.getTrackingGroupName( ) );
					actions.add( new ConsolidateTrackingGroup( table ) );
					break;

				case ACTION_CLEAN:
					if_debug_log( "createActions() - creating CLEAN action for table for tracking group " + table.getTrackingGroupName( ) );
					actions.add( new CleanTrackingGroup( table ) );
					break;

				default:
					throw new AlraNoException( "Invalid action " + table.getRepAction( ) + " table for tracking group " + table.getTrackingGroupName( ) );
			}
		}

		//  New view/column definitions
		List<View> oldViews = ViewFactory.getInstance( ).findAll( );
		// View updates are always appended, so the list is never empty, even when no table has an
		// action.
		actions.add( createUpdateViewsAction( oldViews ) );
    actions.add( createUpdateSystemViewsAction( oldViews ) );
		//  Load trace
		if( synchronizationId != null )
		{
			actions.add(new UpdateLoadTrace(synchronizationId) );
		}
		return actions;
	}


	/**
	*  Builds a script with the commands of all actions.
	* @param actions  List<RepresentationAction>
	* @return batchscript
	*
	* @throws AlraNoException
	*/
	@SuppressWarnings("unchecked")
	public String createBatchScript( List<RepresentationAction> actions )
    throws AlraNoException
  {
    if_debug_log( "createBatchScript() - entered" );

    String sep = TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getDbCommandSeparator();
    Scriptable parentScope = getParentScope( );

    List<String> commands = new ArrayList<String>( );
    // With transactional DDL, the whole script runs in one transaction opened here and committed
    // at the end.
    if( TWConfiguration.getInstance( ).getPerformanceServer( ).getRepresentationManager( ).isDbSupportsTransactionalDdl( ) )
    {
      commands.add(
        TWConfiguration.getInstance( )
          .getPerformanceServer( )
          .getRepresentationManager( )
          .getDbBeginTransactionStatement());
    }

    for( RepresentationAction action : actions )
    {
      if_debug_log( "createBatchScript() - adding update schema commands for action " + action );
      action.addUpdateSchemaCommands( this, commands, parentScope );
    }

    // Without transactional DDL, schema changes have already run outside any transaction, and data
    // changes get their own transaction.
    if( !TWConfiguration.getInstance( ).getPerformanceServer( ).getRepresentationManager( ).isDbSupportsTransactionalDdl( ) )
    {
      commands.add(
        TWConfiguration.getInstance( )
          .getPerformanceServer( )
          .getRepresentationManager( )
          .getDbBeginTransactionStatement( )
      );
    }

    for( RepresentationAction action : actions )
    {
      if_debug_log( "createBatchScript() - adding update data commands for action " + action );
      action.addUpdateDataCommands( this, commands, parentScope );
    }

    if( !TWConfiguration.getInstance( ).getPerformanceServer( ).getRepresentationManager( ).isDbSupportsTransactionalDdl( ) )
    {
      commands.add(
        TWConfiguration.getInstance( )
          .getPerformanceServer( )
          .getRepresentationManager( )
          .getDbCommitTransactionStatement( )
      );
    }

    // Each phase covers all actions before the next phase starts. Drops and renames come after
    // every data change and, without transactional DDL, run outside a transaction.
    for( RepresentationAction action : actions )
    {
      if_debug_log( "createBatchScript() - adding drop commands for action " + action );
      action.addDropCommands(this, commands, parentScope );
    }

    for( RepresentationAction action : actions )
    {
      if_debug_log( "createBatchScript() - adding rename commands for action " + action );
      action.addRenameCommands( this, commands, parentScope );
    }

    // Metadata changes run in a final transaction. The commit below closes it, or closes the
    // single DDL transaction in the transactional mode.
    if( !TWConfiguration.getInstance( ).getPerformanceServer( ).getRepresentationManager( ).isDbSupportsTransactionalDdl( ) )
    {
      commands.add(
        TWConfiguration.getInstance( )
          .getPerformanceServer( )
          .getRepresentationManager( )
          .getDbBeginTransactionStatement( )
      );
    }

    for( RepresentationAction action : actions )
    {
      if_debug_log( "createBatchScript() - adding update metadata commands for action " + action );
      action.addUpdateMetadataCommands( this, commands, parentScope );
    }

    commands.add( TWConfiguration.getInstance( ).getPerformanceServer( ).getRepresentationManager( ).getDbCommitTransactionStatement( ) );

    StringWriter sw = new StringWriter( );
    PrintWriter out = new PrintWriter( sw );
    out.println( TWConfiguration.getInstance( ).getPerformanceServer( ).getRepresentationManager( ).getDbScriptPre());

    printCommands(commands, out, sep);

    out.println( TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getDbScriptPost() );
    out.flush( );
    out.close( );

    String batchScript = sw.toString( );
    if_debug_log( "createBatchScript() - result:" + batchScript );

    return batchScript;
  }

	public TemplateProvider getTemplateProvider() {
		return templateProvider;
	}

	public View getViewForTrackingGroupTable(Table table) throws AlraNoException {
    ID<POType.Perf.View> viewId = findViewIdByTableId(table.getTableId());

		if(viewId != null)
		{
			View view = ViewFactory.getInstance().findByPrimaryKey( viewId );
			return view.isTrackingGroup( ) ? view : null;
		}

		return null;
	}

	protected void printCommands( List<String> commands, PrintWriter out, String sep )
	{
		for( String command : commands )
		{
			// Null and blank commands are dropped. Each kept command is trimmed and followed by
			// the separator and a blank line.
			if( command != null && command.trim( ).length( ) > 0 )
			{
				out.print( command.trim( ) );
				out.println( sep );
				out.println( );
			}
		}
	}

	public void executeActions( List<RepresentationAction> actions ) 
		throws AlraNoException, SQLException
	{
		Scriptable parentScope = getParentScope( );

		// Unlike createBatchScript, each action runs all five phases before the next action
		// starts.
		for( RepresentationAction action : actions )
		{
			if_debug_log( "executeActions() - Executing action " + action );

			List<String> commands = new ArrayList<String>( );

			action.addUpdateSchemaCommands( this, commands, parentScope );
			if_debug_log( "Executing update schema commands" );
			// Schema, drop and rename commands are passed as DDL; data and metadata commands are
			// not.
			executeCommands( commands, true );
			commands.clear( );

			action.addUpdateDataCommands( this, commands, parentScope );
			if_debug_log( "Executing update data commands" );
      executeCommands( commands, false );
			commands.clear( );

			action.addDropCommands( this, commands, parentScope );
			if_debug_log( "Executing drop commands" );
			executeCommands( commands, true );
			commands.clear( );

			action.addRenameCommands( this, commands, parentScope );
			if_debug_log( "Executing rename commands" );
			executeCommands( commands, true );
			commands.clear( );

			action.addUpdateMetadataCommands( this, commands, parentScope );
			if_debug_log( "Executing update metadata commands" );
			executeCommands( commands, false );
			commands.clear( );
		}
	}

  /**
   * Execute a string of one or more commands. There are different rules to execute for transactional and non-transactional databases.
   *
   * @param command A single command.
   * @param isDdl True if command is a Data Definition Language command; false otherwise.
   */
  abstract protected void executeCommand( String command, boolean isDdl )
    throws AlraNoException;

    /**
      * Executes each non-empty command of the list.
      */
    protected void executeCommands(List<String> commands, boolean isDdl)
            throws AlraNoException {
        for (String command : commands) {
            if (command != null && command.trim().length() != 0) {
                if_debug_log("Invoking executeCommand(command = " + command + ", isDdl=" + isDdl + ")");
                executeCommand(command, isDdl);
            }
        }
    }

    protected void executeCommand(String command)
      throws AlraNoException
    {
      SimpleJdbcTemplate jdbcTemplate = (SimpleJdbcTemplate) Registry.getInstance( ).getObject( RegistryConstants.JDBC_TEMPLATE );
      jdbcTemplate.update(command);
    }

	/**
	*  get scriptable parent scope
	* @return parent scope
	*
	* @throws AlraNoException
	*/
	@SuppressWarnings("unchecked")
	protected Scriptable getParentScope()
    throws AlraNoException
  {
		// The scope is built once per manager. The four scriptable classes are defined in it for
		// the naming template scripts.
		if( parentScope == null )
		{
			JavaScriptContext cx = JavaScriptContext.enter( );
      try
      {
			  // Passing null asks Rhino for a new top-level scope.
			  Scriptable scope = cx.initStandardObjects(null);
        ScriptableObject.defineClass(scope, TrackingGroupScr.class);
        ScriptableObject.defineClass(scope, TrackedFieldScr.class);
        ScriptableObject.defineClass(scope, ViewScr.class);
        ScriptableObject.defineClass(scope, ViewColumnScr.class);
        parentScope = scope;
      }
      catch( IllegalAccessException e )
      {
        throw AlraNoException.asAlraNoException( e );
      }
      catch( PropertyException e )
      {
        throw AlraNoException.asAlraNoException( e );
      }
      catch( InvocationTargetException e )
      {
        throw AlraNoException.asAlraNoException( e );
      }
      catch( ClassDefinitionException e )
      {
        throw AlraNoException.asAlraNoException( e );
      }
		  catch( InstantiationException e )
      {
        throw AlraNoException.asAlraNoException( e );
      }
			finally
      {
				// The context is exited even when a class definition fails. parentScope then stays
				// null, and the next call tries again.
				JavaScriptContext.exit( );
			}
		}
		return parentScope;
	}

	@SuppressWarnings("unchecked")
	protected RepresentationAction createUpdateViewsAction(List<View> oldViews) throws AlraNoException
	{
		List<Map<String, Object>> results = getJdbcTemplate( ).queryForList(
      TWConfiguration.getInstance( )
                     .getPerformanceServer( )
                     .getRepresentationManager( )
                     .getSelectNewViewsStatement( ),
      new Object[] { } );

		// This changes the shared cached name set. Names of existing tracking group views are
		// released so the new views may take them again. Table names chosen later by this manager
		// see them as free too.
		Set<String> usedTableNames = getUsedTableNames( );
		//  names of existing tracking group views may be reused
		for( View view : oldViews )
		{
			if( view.isTrackingGroup( ) )
			{
				String viewName = getUnqualifiedName(view.getName( ), false).toUpperCase();
				usedTableNames.remove( viewName );
			}
		}

		Map<String, Pair<View, Set<String>>> newViewsMap = new HashMap<String, Pair<View, Set<String>>>( );
		for( Map<String, Object> row : results )
		{
			String group = (String) getField(row, "TRACKING_GROUP_NAME");
			// Rows are grouped by tracking group name. The first row of a group supplies the table
			// id, table name and system id.
			Pair<View, Set<String>> entry = newViewsMap.get( group );
			if( entry == null )
			{
				BigDecimal tableId = (BigDecimal) getField(row, "TABLE_ID");
				String tableName = (String) getField(row, "TABLE_NAME");
				BigDecimal systemId = (BigDecimal) getField(row, "SYSTEM_ID");

				View view = new View();
        view.setId( PKGeneratorSingleton.getInstance( ).getNewId( POType.Perf.View ));

				String viewName = getUniqueViewName( group, usedTableNames );

				view.setName( viewName );
	      view.setSystemId(ID.get(POType.Perf.SystemDefinition, systemId));
        view.setTableId(ID.get(POType.Perf.Table, tableId));
				view.setViewType( 0 );

				view.setTableName(tableName);
				view.setColumns( new ArrayList<Pair<String,String>>( ));

				entry = new Pair(view, new HashSet<String>( ));
				newViewsMap.put(group, entry);
			}
			View view = entry.getFirst( );
			Set<String> columns = entry.getSecond( );

			String field = (String) getField(row,"COLUMN_NAME");
			String alias = (String) getField(row,"TRACKED_FIELD_NAME");
			// Rows without a column or alias add no column. Aliases are compared
			// case-insensitively, and the first row with an alias wins.
			if (field != null && alias != null && columns.add(alias.toUpperCase()))
			{
				view.getColumns( ).add( Pair.create( field, alias ) );
			}
		}

		List<View> newViews = new ArrayList<View>(newViewsMap.size());
		// The order of newViews follows HashMap iteration, not query order.
		for( Pair<View, Set<String>> entry : newViewsMap.values( ) )
		{
			newViews.add(entry.getFirst());
		}

		return new UpdateViews(oldViews, newViews);
	}

	private Object getField(Map<String, Object> row, String fieldName) {

		// The lower-case key is tried when the exact key has no value, so result maps with either
		// key case are read.
		Object rc = row.get(fieldName);
		if(rc == null) {
			rc = row.get(fieldName.toLowerCase());
		}

		return rc;
	}

	protected RepresentationAction createUpdateSystemViewsAction(List<View> oldViews)
    throws AlraNoException
	{
		return new UpdateSystemViews(oldViews);
	}

	protected ProgrammaticTransactionSupport getProgrammaticTransactionSupport()
	{
		return (ProgrammaticTransactionSupport) Registry.getInstance( ).getObject( RegistryConstants.PROGRAMMATIC_TRANSACTION_SUPPORT );
	}

	//  logs the message if debug logging is enabled
	private static void if_debug_log( String message )
	{
		if( log.isDebugEnabled( ) )
		{
			log.debug( message );
		}
	}
}
