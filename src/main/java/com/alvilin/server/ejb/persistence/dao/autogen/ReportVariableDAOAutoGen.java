/*
 * Maps ReportVariable objects, which carry a name, description and value, to and from rows of the
 * LSW_REPORT_VARIABLES table on top of VersionedPODAO. Its protected methods name the table and id
 * column, fill an object from a result row, and give parallel lists of columns and values plus
 * per-column binding and SQL types for writes. Unlike reference-holding types, reading and writing
 * rows here use no snapshot context; only getVersionNumber consults the current thread's snapshot.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.ReportVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
 * Abstract, so only a subclass can be instantiated; the public column constants let other code use
 * the same column names.
 */
public abstract class ReportVariableDAOAutoGen extends
        VersionedPODAO<POType.ReportVariable, ReportVariable> {
   
    // String constants to use when accessing database columns associated with type fields
    public static final String
            COLUMN_NAME = "NAME",
            COLUMN_DESCRIPTION = "DESCRIPTION",
            COLUMN_REPORT_VARIABLES_ID = "REPORT_VARIABLES_ID",
            COLUMN_REPORT_ID = "REPORT_ID",
            COLUMN_VALUE = "VALUE",
            COLUMN_GUID = "GUID",
            COLUMN_VERSION_ID = "VERSION_ID",
            COLUMN_LAST_MODIFIED = "LAST_MODIFIED",
            COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID"    
    ;

    /**
     * Takes the JDBC template from the global Registry under the JDBC_TEMPLATE key; the cast
     * throws ClassCastException if another type is stored there.
     */
    public ReportVariableDAOAutoGen() {
        this( (SimpleJdbcTemplate) Registry.getInstance().getObject( RegistryConstants.JDBC_TEMPLATE) );
    }

   public ReportVariableDAOAutoGen( SimpleJdbcTemplate jdbc)  {
        super(jdbc);
    }

    public POType.ReportVariable getPOType() { return POType.ReportVariable; }

    protected String getTableName() {
        return "LSW_REPORT_VARIABLES";
    }
   
    protected String getIdColumnName() {
        return COLUMN_REPORT_VARIABLES_ID;
    }
   
    protected ReportVariable createNewPOInstance() {
        return new ReportVariable();
    }
   
    /**
     * Fills po from the current row of rs without moving the cursor. Name, description and value
     * are copied as strings; the row id and REPORT_ID are read as strings and
     * LAST_MODIFIED_BY_USER_ID as a BigDecimal, each becoming a typed ID.
     */
    protected void readRow(ReportVariable po, ResultSet rs) throws SQLException, AlraNoException {
        po.setName(rs.getString(COLUMN_NAME));
        po.setDescription(rs.getString(COLUMN_DESCRIPTION));
        po.setValue(rs.getString(COLUMN_VALUE));
        po.setGuid(rs.getString(COLUMN_GUID));
        po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
        po.setReportVariableId(ID.get(POType.ReportVariable, rs.getString(COLUMN_REPORT_VARIABLES_ID)));
        po.setReportId(ID.get(POType.Report, rs.getString(COLUMN_REPORT_ID)));
        po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID)));
    }

    /**
     * Separate ifs, but the names are distinct, so at most one branch binds and an unknown column
     * binds nothing. All columns except LAST_MODIFIED are bound as String, so their value must be
     * a String or null or the cast throws.
     */
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException {
        if (COLUMN_NAME.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_DESCRIPTION.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_REPORT_VARIABLES_ID.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_REPORT_ID.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_VALUE.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_GUID.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_VERSION_ID.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_LAST_MODIFIED.equals(colName)) {
            ps.setTimestamp(index, (Timestamp)value);
        }
        if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName)) {
            ps.setString(index, (String)value);
        }
    }

    /**
     * NAME, DESCRIPTION and VALUE are VARCHAR while the id columns are CHAR; any unlisted name
     * gives -1.
     */
    protected int getColumnType(String colName) {
        if (COLUMN_NAME.equals(colName)) {
            return Types.VARCHAR;
        }
        if (COLUMN_DESCRIPTION.equals(colName)) {
            return Types.VARCHAR;
        }
        if (COLUMN_REPORT_VARIABLES_ID.equals(colName)) {
            return Types.CHAR;
        }
        if (COLUMN_REPORT_ID.equals(colName)) {
            return Types.CHAR;
        }
        if (COLUMN_VALUE.equals(colName)) {
            return Types.VARCHAR;
        }
        if (COLUMN_GUID.equals(colName)) {
            return Types.VARCHAR;
        }
        if (COLUMN_VERSION_ID.equals(colName)) {
            return Types.VARCHAR;
        }
        if (COLUMN_LAST_MODIFIED.equals(colName)) {
            return Types.TIMESTAMP;
        }
        if (COLUMN_LAST_MODIFIED_BY_USER_ID.equals(colName)) {
            return Types.CHAR;
        }

        return -1;
    }

    /**
     * Order must match addColumnValues entry for entry: NAME, DESCRIPTION, VALUE, GUID,
     * LAST_MODIFIED, REPORT_ID, LAST_MODIFIED_BY_USER_ID. The id column and VERSION_ID are not
     * added here.
     */
    protected void addColumnNames(List<String> columnNames) {
        columnNames.add( COLUMN_NAME);
        columnNames.add( COLUMN_DESCRIPTION);
        columnNames.add( COLUMN_VALUE);
        columnNames.add( COLUMN_GUID);
        columnNames.add( COLUMN_LAST_MODIFIED);
        columnNames.add( COLUMN_REPORT_ID);
        columnNames.add( COLUMN_LAST_MODIFIED_BY_USER_ID);
    }

    /**
     * Each value lines up with the column at the same position in addColumnNames; the two ID
     * fields are converted to their stored form first.
     */
    protected void addColumnValues(ReportVariable po, List<Object> values) throws AlraNoException {
        values.add(po.getName());
        values.add(po.getDescription());
        values.add(po.getValue());
        values.add(po.getGuid());
        values.add(po.getLastModified());
        values.add(ID.getDBValue(po.getReportId()));
        values.add(ID.getDBValue(po.getLastModifiedByUserId()));
    }

    public void postLoad(List<ReportVariable> pos) throws AlraNoException {
    }

    /**
     * Runs the base steps first, then overwrites each report id from the parent: a variable whose
     * parent has id R gets R, one with no parent gets null.
     */
    protected void preSave(ID<POType.User> userId, Collection<ReportVariable> pos, List<Map> results) throws AlraNoException {
        super.preSave(userId, pos, results);
        for (ReportVariable po : pos) {
            po.setReportId((po.getParent() == null ? null : po.getParent().getId()));
        }
    }

    /**
     * Lookup by name is not supported and always returns null, even though getName below returns
     * the stored name.
     */
    public ID<POType.ReportVariable> getIdByName(String name) throws AlraNoException {
        return null;
    }

    public String getName(ReportVariable po) throws AlraNoException {
        return po.getName();
    }

    /**
     * Retrieve the <em>version</em> that corresponds to "version_id" on the current thread's snapshot.
     *
     * @param id
     * @return The version number, or null if the snapshot has no version summary for the id
     * @throws AlraNoException
     */
    public BigDecimal getVersionNumber( ID<POType.ReportVariable> id) throws AlraNoException {
        // With no version summary for id in the thread's snapshot, null is returned without a
        // query.
        SnapshotContext sc = VersionedAccess.get().getThreadSnapshotContext();
        POVersionSummary snapshot = sc.getPOVersionSummary(id);
        if (snapshot == null)
            return null;
        String versionId = snapshot.getVersionId().toString();
        // Spring's queryForObject expects exactly one matching row and throws on zero or several.
        return  jdbc.queryForObject(
                "select version from "+getTableName()+" where version_id = ?",
                RowMappers.bigDecimalExtractor(1), versionId );
    }

    @Override
    public String getPOName() {
        // The display name comes from the message bundle under this key.
        return Messages.getMessage( "server.ejb.persistence.dao.ReportVariableDAO.po_name");
    }
}
