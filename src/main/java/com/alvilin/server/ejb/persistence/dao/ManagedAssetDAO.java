/*
 * Stores each version of a managed asset's metadata in LSW_MANAGED_ASSET: name, MIME type, asset
 * type code, asset UUID, modification details and length. readRow and addColumnValues convert
 * between field types and column types: the UUID as text, the user id as a decimal, and the
 * counters as longs. getIdByName scans every row through findAll.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the managed assets (LSW_MANAGED_ASSET); their content is kept apart, by
 * ManagedAssetHelper.
 */
public class ManagedAssetDAO extends VersionedRootPODAO<POType.ManagedAsset, ManagedAsset>
{
    /**
     * The order matches addColumnValues, with LENGTH last even though readRow reads it before
     * LAST_MODIFIED.
     */
    private static final String[] COLUMNS = { "NAME", "MIME_TYPE", "ASSET_TYPE", "ASSET_UUID", "LOCAL_LAST_MODIFICATION",
        "LAST_MODIFIED", "LAST_MODIFIED_BY_USER_ID", "LENGTH" };

    public ManagedAssetDAO()
    {
        super();
    }

    public ManagedAssetDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.ManagedAsset getPOType()
    {
        return POType.ManagedAsset;
    }

    public String getPOName()
    {
        return "ManagedAsset";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_MANAGED_ASSET";
    }

    @Override
    protected String getIdColumnName()
    {
        return "MANAGED_ASSET_ID";
    }

    @Override
    protected ManagedAsset createNewPOInstance()
    {
        return new ManagedAsset();
    }

    @Override
    protected void readRow(ManagedAsset po, ResultSet rs) throws SQLException
    {
        po.setName(rs.getString("NAME"));
        po.setMimeType(rs.getString("MIME_TYPE"));
        po.setAssetTypeCode(rs.getString("ASSET_TYPE"));
        String assetUuid = rs.getString("ASSET_UUID");
        // The UUID text written by toString is parsed back with TWUUID.fromString; NULL stays
        // null.
        po.setAssetUuid(assetUuid == null ? null : TWUUID.fromString(assetUuid));
        // getLong gives 0 for SQL NULL, so a missing modification time or length reads as 0.
        po.setLocalLastModification(rs.getLong("LOCAL_LAST_MODIFICATION"));
        po.setLength(rs.getLong("LENGTH"));
        po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
        BigDecimal userId = rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID");
        // A NULL user column leaves the last modifier null rather than making an id.
        po.setLastModifiedByUserId(userId == null ? null : ID.get(POType.User, userId));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // The two long values and the user id bind as DECIMAL, LAST_MODIFIED binds as TIMESTAMP,
        // and the rest bind as VARCHAR.
        if ("LOCAL_LAST_MODIFICATION".equals(colName) || "LENGTH".equals(colName) || "LAST_MODIFIED_BY_USER_ID".equals(colName))
            return java.sql.Types.DECIMAL;
        if ("LAST_MODIFIED".equals(colName))
            return java.sql.Types.TIMESTAMP;
        return java.sql.Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(ManagedAsset po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getMimeType());
        values.add(po.getAssetTypeCode());
        values.add(po.getAssetUuid() == null ? null : po.getAssetUuid().toString());
        // Both long fields are always written as boxed values, so this DAO never writes NULL to
        // them.
        values.add(Long.valueOf(po.getLocalLastModification()));
        values.add(po.getLastModified());
        values.add(po.getLastModifiedByUserId() == null ? null : ID.getBigDecimal(po.getLastModifiedByUserId()));
        values.add(Long.valueOf(po.getLength()));
    }

    @Override
    public String getName(ManagedAsset po)
    {
        return po.getName();
    }

    /**
     * Returns the id of the first asset from findAll whose name equals the given name, or null;
     * name must not be null.
     */
    public ID<POType.ManagedAsset> getIdByName(String name) throws AlraNoException
    {
        for (ManagedAsset asset : findAll())
        {
            if (name.equals(asset.getName()))
            {
                return asset.getId();
            }
        }
        return null;
    }
}
