/*
 * Maps ReportRbgLink objects to and from rows of the LSW_REPORT_RBG_LINK table on top of
 * VersionedPODAO. Its protected methods name the table and id column, fill an object from a result
 * row, and give parallel lists of columns and values plus per-column binding and SQL types for
 * writes. The resource bundle group reference is resolved through the current thread's snapshot
 * context on read and converted through its mutable snapshot context on write, so both need those
 * contexts on the thread.
 */
package com.alvilin.server.ejb.persistence.dao.autogen;

import com.alvilin.client.persistence.ReportRbgLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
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
public abstract class ReportRbgLinkDAOAutoGen extends
        VersionedPODAO<POType.ReportRbgLink, ReportRbgLink> {
   
    // String constants to use when accessing database columns associated with type fields
    public static final String
            COLUMN_REPORT_RBG_LINK_ID = "REPORT_RBG_LINK_ID",
            COLUMN_REPORT_ID = "REPORT_ID",
            COLUMN_RBG_REF = "RBG_REF",
            COLUMN_GUID = "GUID",
            COLUMN_VERSION_ID = "VERSION_ID",
            COLUMN_LAST_MODIFIED = "LAST_MODIFIED",
            COLUMN_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID"    
    ;

    /**
     * Takes the JDBC template from the global Registry under the JDBC_TEMPLATE key; the cast
     * throws ClassCastException if another type is stored there.
     */
    public ReportRbgLinkDAOAutoGen() {
        this( (SimpleJdbcTemplate) Registry.getInstance().getObject( RegistryConstants.JDBC_TEMPLATE) );
    }

   public ReportRbgLinkDAOAutoGen( SimpleJdbcTemplate jdbc)  {
        super(jdbc);
    }

    public POType.ReportRbgLink getPOType() { return POType.ReportRbgLink; }

    protected String getTableName() {
        return "LSW_REPORT_RBG_LINK";
    }
   
    protected String getIdColumnName() {
        return COLUMN_REPORT_RBG_LINK_ID;
    }
   
    protected ReportRbgLink createNewPOInstance() {
        return new ReportRbgLink();
    }
   
    /**
     * Fills po from the current row of rs without moving the cursor; the row id and REPORT_ID are
     * read as strings, LAST_MODIFIED_BY_USER_ID as a BigDecimal, and each becomes a typed ID.
     */
    protected void readRow(ReportRbgLink po, ResultSet rs) throws SQLException, AlraNoException {
        po.setGuid(rs.getString(COLUMN_GUID));
        po.setLastModified(rs.getTimestamp(COLUMN_LAST_MODIFIED));
        po.setReportRbgLinkId(ID.get(POType.ReportRbgLink, rs.getString(COLUMN_REPORT_RBG_LINK_ID)));
        po.setReportId(ID.get(POType.Report, rs.getString(COLUMN_REPORT_ID)));
        po.setLastModifiedByUserId(ID.get(POType.User, rs.getBigDecimal(COLUMN_LAST_MODIFIED_BY_USER_ID)));
        // RBG_REF holds a UUID string that is parsed and resolved to a resource bundle group
        // reference against the thread's snapshot context.
        po.setRbgRef(VersionedAccess.get().getThreadSnapshotContext().getReference(POType.ResourceBundleGroup, TWUUID.fromString(rs.getString(COLUMN_RBG_REF))));
    }

    /**
     * Separate ifs, but the names are distinct, so at most one branch binds and an unknown column
     * binds nothing. All columns except LAST_MODIFIED are bound as String, so their value must be
     * a String or null or the cast throws.
     */
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException {
        if (COLUMN_REPORT_RBG_LINK_ID.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_REPORT_ID.equals(colName)) {
            ps.setString(index, (String)value);
        }
        if (COLUMN_RBG_REF.equals(colName)) {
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
     * For example GUID gives VARCHAR and RBG_REF gives CHAR; any unlisted name gives -1.
     */
    protected int getColumnType(String colName) {
        if (COLUMN_REPORT_RBG_LINK_ID.equals(colName)) {
            return Types.CHAR;
        }
        if (COLUMN_REPORT_ID.equals(colName)) {
            return Types.CHAR;
        }
        if (COLUMN_RBG_REF.equals(colName)) {
            return Types.CHAR;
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
     * Order must match addColumnValues entry for entry, so position 2 here is REPORT_ID and there
     * the report id. The id column and VERSION_ID are not added here.
     */
    protected void addColumnNames(List<String> columnNames) {
        columnNames.add( COLUMN_GUID);
        columnNames.add( COLUMN_LAST_MODIFIED);
        columnNames.add( COLUMN_REPORT_ID);
        columnNames.add( COLUMN_LAST_MODIFIED_BY_USER_ID);
        columnNames.add( COLUMN_RBG_REF);
    }

    protected void addColumnValues(ReportRbgLink po, List<Object> values) throws AlraNoException {
        values.add(po.getGuid());
        values.add(po.getLastModified());
        values.add(ID.getDBValue(po.getReportId()));
        values.add(ID.getDBValue(po.getLastModifiedByUserId()));
        // Uses the thread's mutable snapshot context, not the read-only one used in readRow.
        values.add( VersionedAccess.get().getThreadMutableSnapshotContext().getDBValue(po.getRbgRef()));
    }

    public void postLoad(List<ReportRbgLink> pos) throws AlraNoException {
    }

    /**
     * Runs the base steps first, then overwrites each report id from the parent: a link whose
     * parent has id R gets R, a link with no parent gets null.
     */
    protected void preSave(ID<POType.User> userId, Collection<ReportRbgLink> pos, List<Map> results) throws AlraNoException {
        super.preSave(userId, pos, results);
        for (ReportRbgLink po : pos) {
            po.setReportId((po.getParent() == null ? null : po.getParent().getId()));
        }
    }

    /**
     * Links have no name, so this and getName both return null.
     */
    public ID<POType.ReportRbgLink> getIdByName(String name) throws AlraNoException {
        return null;
    }

    public String getName(ReportRbgLink po) throws AlraNoException {
        return null;
    }

    /**
     * Retrieve the <em>version</em> that corresponds to "version_id" on the current thread's snapshot.
     *
     * @param id
     * @return The version number, or null if the snapshot has no version summary for the id
     * @throws AlraNoException
     */
    public BigDecimal getVersionNumber( ID<POType.ReportRbgLink> id) throws AlraNoException {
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
        return Messages.getMessage( "server.ejb.persistence.dao.ReportRbgLinkDAO.po_name");
    }
}
