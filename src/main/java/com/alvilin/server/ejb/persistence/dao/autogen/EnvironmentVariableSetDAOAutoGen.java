/*
 * Maps environment variable set records between the LSW_ENV_VAR_SET table and
 * EnvironmentVariableSet objects, and carries loading, saving and removal down to each set's child
 * environment variables through the held EnvironmentVariableDAO. The column names, SQL types and
 * values given here, in matching order, feed the versioned base class, which builds the
 * statements. After a load, postLoad fetches children in chunks of 100 parent ids and attaches
 * each child to its parent. On save, the base class writes the parents first, then saveInternal
 * gathers modified and removed children from every parent into one child save and merges each
 * child result into its parent's result map. Removal deletes children chunk by chunk before the
 * base class removes the parents.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.gartaro.langutil.collections.BatchListIterator;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.persistence.dao.EnvironmentVariableDAO;
import com.alvilin.server.ejb.persistence.dao.VersionedRootPODAO;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.collections.Combine;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 *  This is the DAO for the EnvironmentVariableSet POs.
 */
abstract public class EnvironmentVariableSetDAOAutoGen
   extends VersionedRootPODAO<POType.EnvironmentVariableSet, EnvironmentVariableSet>
{
   /**
    * These constants are shared by setStatementValue, getColumnType, addColumnNames and
    * getIdColumnName, but readRow uses the same names as string literals, so renaming a column
    * means changing both places.
    */
   public static final String COLUMN_ENV_VAR_SET_ID = "ENV_VAR_SET_ID";
   public static final String COLUMN_NAME = "NAME";
   public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
   public static final String COLUMN_GUID = "GUID";
   public static final String COLUMN_VERSION_ID = "VERSION_ID";
   public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
   public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";
   

   /**
    * Child DAO that loads, saves and removes the variables of each set; the no-argument
    * constructor takes it from the registry.
    */
   private final EnvironmentVariableDAO environmentVariableDAO;

   public EnvironmentVariableSetDAOAutoGen()
   {
      // Both the JDBC template and the child DAO come from the registry singleton, so both entries
      // must be registered before this constructor runs.
      this((SimpleJdbcTemplate)Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE),
           (EnvironmentVariableDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_ENVIRONMENT_VARIABLE));
   }

   public EnvironmentVariableSetDAOAutoGen(SimpleJdbcTemplate jdbc,
                               EnvironmentVariableDAO environmentVariableDAO)
   {
      super(jdbc);
      this.environmentVariableDAO = environmentVariableDAO;
   }

   public POType.EnvironmentVariableSet getPOType()
   {
      return POType.EnvironmentVariableSet;
   }

   @Override
   protected String getTableName()
   {
      return "LSW_ENV_VAR_SET";
   }

   @Override
   protected String getIdColumnName()
   {
      return COLUMN_ENV_VAR_SET_ID;
   }

   @Override
   protected EnvironmentVariableSet createNewPOInstance()
   {
      return new EnvironmentVariableSet();
   }

   /**
    * Fills a fresh PO from one row; the set id is read as a string and the last-modifying user id
    * as a decimal, and each is wrapped in an ID of its own type, while VERSION_ID is not copied
    * onto the PO.
    */
   @Override
   protected void readRow(EnvironmentVariableSet po, ResultSet rs)
         throws SQLException, AlraNoException
   {
      po.setName(rs.getString("NAME"));
      po.setDescription(rs.getString("DESCRIPTION"));
      po.setGuid(rs.getString("GUID"));
      po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
      po.setEnvVarSetId(ID.get(POType.EnvironmentVariableSet, rs.getString("ENV_VAR_SET_ID")));
      po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID")));
   }

   /**
    * The if blocks are independent, so a column name that matches none of them binds nothing; the
    * timestamp branch expects a java.sql.Timestamp or null, and any other type fails the cast.
    */
   @Override
   protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index)
      throws SQLException
   {
      if (COLUMN_ENV_VAR_SET_ID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_NAME.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_DESCRIPTION.equals(colName))
      {
         ps.setObject(index, value, Types.CLOB);
      }
      if (COLUMN_GUID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_VERSION_ID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
      if (COLUMN_LAST_MODIFIED.equals(colName))
      {
         ps.setTimestamp(index, (java.sql.Timestamp) value);
      }
      if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      {
         ps.setString(index, (String) value);
      }
   }

   /**
    * Returns the java.sql.Types code for one of the seven column constants, or -1 for any other
    * name.
    */
   @Override
   protected int getColumnType(String colName)
   {
      if (COLUMN_ENV_VAR_SET_ID.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_NAME.equals(colName))
      {
         return Types.VARCHAR;
      }
      if (COLUMN_DESCRIPTION.equals(colName))
      {
         return Types.CLOB;
      }
      if (COLUMN_GUID.equals(colName))
      {
         return Types.VARCHAR;
      }
      if (COLUMN_VERSION_ID.equals(colName))
      {
         return Types.CHAR;
      }
      if (COLUMN_LAST_MODIFIED.equals(colName))
      {
         return Types.TIMESTAMP;
      }
      if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
      {
         return Types.CHAR;
      }
      return -1;
   }

   /**
    * Lists only the data columns, not the id or version column; the order here matches
    * addColumnValues entry for entry, so keep the two in step when adding a column.
    */
   @Override
   protected void addColumnNames(List<String> columnNames)
   {
      columnNames.add(COLUMN_NAME);
      columnNames.add(COLUMN_DESCRIPTION);
      columnNames.add(COLUMN_GUID);
      columnNames.add(COLUMN_LAST_MODIFIED);
      columnNames.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
   }

   @Override
   protected void addColumnValues(EnvironmentVariableSet po, List<Object> values)
      throws AlraNoException
   {
      values.add(po.getName());
      values.add(po.getDescription());
      values.add(po.getGuid());
      values.add(po.getLastModified());
      // The user ID is stored in its database form from ID.getDBValue, not as the ID object.
      values.add(ID.getDBValue(po.getLastModifiedByUserId()));
   }

   /**
    * Indexes the loaded sets by id, then runs one child query per chunk of at most 100 ids; for
    * example 250 sets give three queries with 100, 100 and 50 ids, and every child returned is
    * added to the set whose id equals its parent id.
    */
   public void postLoad(List<EnvironmentVariableSet> pos) throws AlraNoException
   {
      final Map<ID<POType.EnvironmentVariableSet>, EnvironmentVariableSet> posById = CollectionsFactory.buildMap(pos, AbstractPO.getPoToIdFunction());

      final Iterator<List<ID<POType.EnvironmentVariableSet>>> chunks = BatchListIterator.wrapIterator(posById.keySet().iterator(), 100);
      while (chunks.hasNext())
      {
         //load the children using the list of ids as parameter.
         final List<ID<POType.EnvironmentVariableSet>> poIdChunk = chunks.next();

         // The where map binds ENV_VAR_SET_ID to the whole list of ids, so one query covers the
         // chunk.
         final List<EnvironmentVariable> children = environmentVariableDAO.find(Collections.singletonMap("ENV_VAR_SET_ID", poIdChunk));
         //attach them to their associated parents
         for (EnvironmentVariable child : children)
         {
            final EnvironmentVariableSet po = posById.get(child.getParentId());
            po.addEnvironmentVariable(child);
         }
      }
   }

   /**
    * Deletes the variables of the given sets in chunks of 100 before the base class removes the
    * sets themselves, so no variable row is left pointing at a removed set.
    */
   @Override
   public void removePOs(List<ID<POType.EnvironmentVariableSet>> ids) throws AlraNoException
   {
      final Iterator<List<ID<POType.EnvironmentVariableSet>>> chunks = BatchListIterator.wrapIterator(ids.iterator(), 100);
      while (chunks.hasNext())
      {
         final List<ID<POType.EnvironmentVariableSet>> chunk = chunks.next();
         environmentVariableDAO.removeByQuery(Collections.singletonMap("ENV_VAR_SET_ID", chunk));
      }

      super.removePOs(ids);
   }

   @Override
   public void removeByQuery(Map<String, ?> whereMap, String... extraConstraints) throws AlraNoException
   {
      // Resolves the query to ids first so that matching sets are removed through removePOs and
      // their children go with them.
      removePOs(findIds(whereMap, extraConstraints));
   }

   @Override
   protected void preSave(ID<POType.User> userId, Collection<EnvironmentVariableSet> pos, List<Map> results) throws AlraNoException
   {
      // Adds nothing to the base class pre-save step.
      super.preSave(userId, pos, results);
   }

   /**
    * Saves the parent rows and then builds one child batch from all parents: locally modified
    * children, plus removed children whose id is not yet queued, each of which is given record
    * state 2 first. environmentVariableResults gets one entry per queued child, that child's
    * parent result map, so the child results can later be merged back into the right parent.
    */
   @Override
   protected void saveInternal(ID<POType.User> userId, Timestamp saveTimestamp, Collection<EnvironmentVariableSet> pos, List<Map> results,
         Map<AbstractPO, ID> rootIds) throws AlraNoException
   {
      // Parents are saved before children are gathered; each modified child's root id is then
      // taken from rootIds by its parent.
      super.saveInternal(userId, saveTimestamp, pos, results, rootIds);

      //save all the children in one call
      final Map<ID<POType.EnvironmentVariable>, EnvironmentVariable> environmentVariables = CollectionsFactory.newLinkedHashMap();
      //Mutable maps returned from results will update the passed results map
      final Map<AbstractPO, ID> environmentVariableRootIds = CollectionsFactory.newHashMap();
      // Parallel to the insertion order of environmentVariables: entry i is the result map of the
      // parent of the i-th child queued.
      final List<Map> environmentVariableResults = CollectionsFactory.newArrayList();
      //aggregate the children from all the parents
      for (Pair<EnvironmentVariableSet, Map> pair : Combine.combineIterables(pos, results))
      {
         final EnvironmentVariableSet po = pair.getFirst();
         final Map result = pair.getSecond();
         //aggregate the modified children
         List<EnvironmentVariable> childrenList = po.getEnvironmentVariables();
         if (childrenList != null)
         {
            for (EnvironmentVariable child : childrenList)
            {
               if (child.isLocallyModified())
               {
                  environmentVariableRootIds.put(child, rootIds.get(po));
                  environmentVariables.put(child.getId(), child);
                  environmentVariableResults.add(result);
               }
            }
         }
         //aggregate the removed children
         childrenList = po.getRemovedEnvironmentVariables();
         if (childrenList != null)
         {
            for (EnvironmentVariable child : childrenList)
            {
               // The id check keeps the first queued entry for each id, so a removed child already
               // queued as modified is not queued again.
               if (!environmentVariables.containsKey(child.getId()))
               {
                  child.setRecordStateRecursively(2);
                  environmentVariables.put(child.getId(), child);
                  environmentVariableResults.add(result);
               }
            }
         }
      }
      //save the collected aggregated non-empty collection, if necessary
      if (!environmentVariables.isEmpty())
      {
         // The linked map's values come back in insertion order, and the child DAO's result list
         // is paired index by index with environmentVariableResults.
         final List<Map> childResults = environmentVariableDAO.save(userId, saveTimestamp, CollectionsFactory.newArrayList(environmentVariables.values()), environmentVariableRootIds);
         //combine the child results with the parents' results to mutate the initial results
         for (Pair<Map, Map> pair : Combine.combineIterables(environmentVariableResults, childResults))
         {
            final Map parentResult = pair.getFirst();
            final Map childResult = pair.getSecond();
            // Merging into the parent's result map changes the maps held in the caller's results
            // list; for example sets A with two modified children and B with one removed child
            // give [rA, rA, rB], so child results c1 and c2 go into rA and c3 into rB.
            parentResult.putAll(childResult);
         }
      }
   }

   
   @Override
   public String getPOName()
   {   	
   	// The display name comes from a localized message key rather than a literal.
   	return Messages.getMessage("server.ejb.persistence.dao.EnvironmentVariableSetDAO.po_name"); 	
   }
   
   /**
    * Gets the version number of the PO for the given ID in the thread's snapshot context
    */
   public BigDecimal getVersionNumber(ID<POType.EnvironmentVariableSet> id) throws AlraNoException
   {
      final SnapshotContext sc = VersionedAccess.get().getThreadSnapshotContext();
      final POVersionSummary snapshot = sc.getPOVersionSummary(id);
      if (snapshot == null)
      {
         return null;
      }

      //Select version number of version ID
      final String versionId = snapshot.getVersionId().toString();

      return jdbc.queryForObject("select version from " + getTableName() + " where version_id = ?", RowMappers.bigDecimalExtractor(1), versionId);
   }
   
   
	public ID<POType.EnvironmentVariableSet> getIdByName(String name) throws AlraNoException
	{
		return null;
	}
	
	public String getName(EnvironmentVariableSet po) throws AlraNoException
	{	
		return po.getName();
	}
	   
}
