/*
 * Maps exception components to rows of the LSW_EXCEPTION table for the versioned base DAO. The
 * base class drives the SQL through the hooks defined here. readRow copies a result row into a new
 * component, and addColumnNames and addColumnValues build two index-aligned lists for writes.
 * setStatementValue and getColumnType bind and type each value by column name. getVersionNumber
 * uses the thread's snapshot to find the stored version number of a component.
 */
package com.alvilin.component.exception.dao.autogen;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.persistence.dao.VersionedPODAO;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Reads and writes <code>ExceptionComponent</code> instances to the database.
 */
public abstract class ExceptionComponentDAOAutoGen
    extends VersionedPODAO<POType.Component.Exception, ExceptionComponent>
{

    // Column names
    /** Table column name ************************************************************ */
    public static final String COLUMN_EXCEPTION_ID = "EXCEPTION_ID";
    /** Table column name ************************************************ */
    public static final String COLUMN_MESSAGE = "MESSAGE";
    /** Table column name ************************************************ */
    public static final String COLUMN_GUID = "GUID";
    /** Table column name ************************************************ */
    public static final String COLUMN_VERSION_ID = "VERSION_ID";
    /** Table column name ************************************************ */
    public static final String COLUMN_LAST_MODIFIED = "LAST_MODIFIED";
    /** Table column name ************************************************ */
    public static final String COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";


    public ExceptionComponentDAOAutoGen()
    {
        // The registry object is cast to SimpleJdbcTemplate, so anything else stored under this
        // key fails here with a ClassCastException.
        this((SimpleJdbcTemplate)(Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE)));
    }

    public ExceptionComponentDAOAutoGen(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public POType.Component.Exception getPOType()
    {
        return POType.Component.Exception;
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#getTableName()
     */
    protected String getTableName()
    {
        return "LSW_EXCEPTION";
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#getIdColumnName()
     */
    protected String getIdColumnName()
    {
        // Same text as COLUMN_EXCEPTION_ID; both must change together.
        return "EXCEPTION_ID";
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#createNewPOInstance()
     */
    protected ExceptionComponent createNewPOInstance()
    {
        return new ExceptionComponent();
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#readRow(Object, java.sql.ResultSet)
     */
    protected void readRow(ExceptionComponent po, ResultSet rs) throws SQLException, AlraNoException
    {
        // Only these five columns are copied; VERSION_ID is not read into the component.
        po.setMessage(rs.getString(COLUMN_MESSAGE));
        po.setGuid(rs.getString(COLUMN_GUID));
        po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
        // The exception id is read as a string and the user id as a decimal, and each is wrapped
        // in an ID of its own type.
        po.setExceptionId( ID.get(POType.Component.Exception, rs.getString(COLUMN_EXCEPTION_ID) ));
        po.setLastModifiedByUserId( ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID) ));

    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#setStatementValue(java.sql.PreparedStatement, Object, String, int)
     */
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        // The checks are separate ifs and each matches at most one name, so an unknown column
        // binds nothing and leaves the parameter unset. Each value is cast to the Java type of its
        // column, so a value of another type throws ClassCastException.
        if (COLUMN_EXCEPTION_ID.equals(colName)) ps.setString(index, (String)value);
        if (COLUMN_MESSAGE.equals(colName)) ps.setString(index, (String)value);
        if (COLUMN_GUID.equals(colName)) ps.setString(index, (String)value);
        if (COLUMN_VERSION_ID.equals(colName)) ps.setString(index, (String)value);
        if (COLUMN_LAST_MODIFIED.equals(colName)) ps.setTimestamp(index, (Timestamp)value);
        if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName)) ps.setString(index, (String)value);
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#getColumnType(String)
     */
    protected int getColumnType(String colName)
    {
        // The id columns report CHAR, the text columns VARCHAR and the modification time
        // TIMESTAMP; any other name falls through to -1.
        if (COLUMN_EXCEPTION_ID.equals(colName))
            return Types.CHAR;
        if (COLUMN_MESSAGE.equals(colName))
            return Types.VARCHAR;
        if (COLUMN_GUID.equals(colName))
            return Types.VARCHAR;
        if (COLUMN_VERSION_ID.equals(colName))
            return Types.VARCHAR;
        if (COLUMN_LAST_MODIFIED.equals(colName))
            return Types.TIMESTAMP;
        if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName))
            return Types.CHAR;

        // unknown column
        return -1;
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#addColumnNames(java.util.List)
     */
    protected void addColumnNames(List<String> columnNames)
    {
        // These are exactly four columns, in the same order as the values added in
        // addColumnValues. Reordering one list without the other writes values into the wrong
        // columns. The id and version id columns are not listed here.
        columnNames.add(COLUMN_MESSAGE);
        columnNames.add(COLUMN_GUID);
        columnNames.add(COLUMN_LAST_MODIFIED);
        columnNames.add(COLUMN_LAST_MODIFIED_BY_USER_ID);
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#addColumnValues(Object, java.util.List)
     */
    protected void addColumnValues(ExceptionComponent po, List<Object> values) throws AlraNoException
    {
        // The fourth value is the user id converted with ID.getDBValue, lining up with
        // COLUMN_LAST_MODIFIED_BY_USER_ID in addColumnNames.
        values.add( po.getMessage());
        values.add( po.getGuid());
        values.add( po.getLastModified());
        values.add( ID.getDBValue(po.getLastModifiedByUserId()));
    }

    /**
     * @see com.alvilin.server.ejb.persistence.dao.BasePODAO#postLoad(java.util.List)
     */
    public void postLoad(List<ExceptionComponent> pos) throws AlraNoException
    {
    }

    /**
     * Adds nothing to the inherited pre-save step.
     */
    protected void preSave(ID<POType.User> userId, Collection<ExceptionComponent> pos, List<Map> results)  throws AlraNoException
    {
        super.preSave(userId, pos, results);
    }

    /**
     * Returns the localized name for this <code>Exception</code>. This is auto-generated
     * and the extended class should override this method if possible.
     */
    public String getPOName()
    {
        return Messages.getMessage("server.ejb.persistence.dao.ExceptionComponentDAO.po_name");
    }

    /**
     * Returns the versionNumber for the specified versionPOId. If there is no such po
     * in the current snapshot, returns null.
     *
     * @param id the id of the item whose version number you want
     * @return version number of the given po, null if it does not exist
     */
    public BigDecimal getVersionNumber(ID<POType.Component.Exception> id) throws AlraNoException
    {
        // The version is resolved against the snapshot bound to the current thread, so the same id
        // can yield different numbers in different snapshot contexts.
        SnapshotContext sc = VersionedAccess.get().getThreadSnapshotContext();
        POVersionSummary snapshot = sc.getPOVersionSummary(id);
        // A component absent from the snapshot gives null rather than an error.
        if (snapshot == null) return null;
        String versionId = snapshot.getVersionId().toString();

        String sql = "select version from " + getTableName() + " where version_id = ?";
        // Spring's queryForObject expects exactly one row, so a version id with no row or with
        // several rows raises a data-access exception instead of returning null. The first column
        // is read as a BigDecimal.
        return (BigDecimal)jdbc.queryForObject(sql, RowMappers.<BigDecimal>bigDecimalExtractor(1), versionId );
    }

    public ID<POType.Component.Exception> getIdByName(String name) throws AlraNoException
    {
        // Returns null for every name, so callers must handle a null id.
        return null;
    }

    public String getName(ExceptionComponent po) throws AlraNoException
    {
        // Returns null for every component.
        return null;
    }

}
