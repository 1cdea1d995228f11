/*
 * Stores each resource bundle group version as one row, whose BUNDLES column holds all its texts
 * as serialized Properties. addColumnValues flattens each key's locale-to-text map into
 * "locale|key" properties and stores them as text. readRow parses that text back, splitting each
 * name at its first bar into a locale and a key, so a key may itself contain a bar. The other
 * columns hold name, description and last-modified data; getColumnType binds the user id as
 * DECIMAL and the time as TIMESTAMP.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the resource bundle groups (LSW_RESOURCE_BUNDLE_GROUP). A version's keys and
 * texts are kept in its row (column BUNDLES, in properties format: "locale|key" = text, the
 * default bundle's locale empty), so each version keeps the keys it had.
 */
public class ResourceBundleGroupDAO extends VersionedRootPODAO<POType.ResourceBundleGroup, TWResourceBundleGroup>
{
    /**
     * Order must match the values added in addColumnValues, with BUNDLES last.
     */
    private static final String[] COLUMNS = { "NAME", "DESCRIPTION", "LAST_MODIFIED", "LAST_MODIFIED_BY_USER_ID", "BUNDLES" };

    public ResourceBundleGroupDAO()
    {
        super();
    }

    public ResourceBundleGroupDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.ResourceBundleGroup getPOType()
    {
        return POType.ResourceBundleGroup;
    }

    public String getPOName()
    {
        return "ResourceBundleGroup";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_RESOURCE_BUNDLE_GROUP";
    }

    @Override
    protected String getIdColumnName()
    {
        return "RESOURCE_BUNDLE_GROUP_ID";
    }

    @Override
    protected TWResourceBundleGroup createNewPOInstance()
    {
        return new TWResourceBundleGroup();
    }

    @Override
    protected void readRow(TWResourceBundleGroup po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setLastModified(rs.getTimestamp("LAST_MODIFIED"));
        BigDecimal userId = rs.getBigDecimal("LAST_MODIFIED_BY_USER_ID");
        po.setLastModifiedByUserId(userId == null ? null : ID.get(POType.User, userId));
        String bundles = rs.getString("BUNDLES");
        // A null BUNDLES leaves the group with no keys.
        if (bundles != null)
        {
            Properties texts = new Properties();
            try
            {
                texts.load(new StringReader(bundles));
            }
            catch (IOException e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
            // Sorting the names fixes the order in which keys and values are added, since
            // Properties itself gives no order.
            List<String> names = new ArrayList<String>(texts.stringPropertyNames());
            Collections.sort(names);
            for (String name : names)
            {
                // Split at the first bar: "de|greeting" = Hallo adds key greeting with locale de
                // and text Hallo, while "|greeting" sets the text for the default locale, the
                // empty string.
                int bar = name.indexOf('|');
                po.addKey(name.substring(bar + 1)).setValue(name.substring(0, bar), texts.getProperty(name));
            }
        }
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        if ("LAST_MODIFIED_BY_USER_ID".equals(colName))
        {
            return Types.DECIMAL;
        }
        if ("LAST_MODIFIED".equals(colName))
        {
            return Types.TIMESTAMP;
        }
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(TWResourceBundleGroup po, List<Object> values) throws AlraNoException
    {
        values.add(po.getName());
        values.add(po.getDescription());
        values.add(po.getLastModified());
        values.add(po.getLastModifiedByUserId() == null ? null : ID.getBigDecimal(po.getLastModifiedByUserId()));
        Properties texts = new Properties();
        for (TWResourceBundleKey key : po.getKeys())
        {
            for (Map.Entry<String, String> value : key.getValues().entrySet())
            {
                // Null texts are left out, so after a reload that locale has no value for the key.
                if (value.getValue() != null)
                {
                    // For a key greeting with texts {"": Hello, de: Hallo}, this writes
                    // "|greeting" = Hello and "de|greeting" = Hallo.
                    texts.setProperty(value.getKey() + "|" + key.getKey(), value.getValue());
                }
            }
        }
        StringWriter out = new StringWriter();
        try
        {
            // store escapes special characters and writes a date comment line, which load skips; a
            // null comment adds no other header.
            texts.store(out, null);
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        values.add(out.toString());
    }

    @Override
    public String getName(TWResourceBundleGroup po)
    {
        return po.getName();
    }

    public ID<POType.ResourceBundleGroup> getIdByName(String name) throws AlraNoException
    {
        // Every group version is loaded with findAll, and the id of the first one whose name
        // matches is returned, or null if none does.
        for (TWResourceBundleGroup group : findAll())
        {
            if (name.equals(group.getName()))
            {
                return group.getId();
            }
        }
        return null;
    }
}
