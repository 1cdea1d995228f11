/*
 * Maps tracking group versions to LSW_TRACKING_GROUP rows for the versioned root base class. NAME
 * and EXTERNAL_UNIQUE_ID are plain strings, and IS_ENABLED is a T/F flag. The description and the
 * tracked variables travel through DATA as XML: addColumnValues builds a trackingGroup element and
 * serializes it, and readRow parses it back into the group's description and its variable list.
 * getIdByName scans every group from findAll for a matching name.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the tracking groups (LSW_TRACKING_GROUP). IS_ENABLED is 'T' or 'F'; DATA holds
 * the group's description and its tracked variables as trackedVariable elements (id, name, type,
 * externalUniqueId, description).
 */
public class TrackingGroupDAO extends VersionedRootPODAO<POType.TrackingGroup, TrackingGroup>
{
    private static final String[] COLUMNS = { "NAME", "EXTERNAL_UNIQUE_ID", "IS_ENABLED", "DATA" };

    public TrackingGroupDAO()
    {
        super();
    }

    public TrackingGroupDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.TrackingGroup getPOType()
    {
        return POType.TrackingGroup;
    }

    public String getPOName()
    {
        return "TrackingGroup";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_TRACKING_GROUP";
    }

    @Override
    protected String getIdColumnName()
    {
        return "TRACKING_GROUP_ID";
    }

    @Override
    protected TrackingGroup createNewPOInstance()
    {
        return new TrackingGroup();
    }

    @Override
    protected void readRow(TrackingGroup po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
        // Only the exact string T reads as enabled; F, NULL or any other value reads as false.
        po.setIsEnabled(Boolean.valueOf("T".equals(rs.getString("IS_ENABLED"))));
        String data = rs.getString("DATA");
        // With DATA NULL, the description and tracked variables keep their initial values.
        if (data == null)
        {
            return;
        }
        try
        {
            Element root = XMLUtilities.stringToElement(data);
            // The description is a root attribute, so it is null when addColumnValues left it out.
            po.setDescription(root.getAttributeValue("description"));
            for (Object o : root.getChildren("trackedVariable"))
            {
                Element element = (Element) o;
                TrackedVariable variable = new TrackedVariable();
                // Each variable's id is rebuilt as a TrackedVariable id from the string in its id
                // attribute, which addColumnValues writes with ID.getUUID.
                variable.setId(ID.get(POType.TrackedVariable, element.getAttributeValue("id")));
                variable.setName(element.getAttributeValue("name"));
                variable.setType(element.getAttributeValue("type"));
                variable.setExternalUniqueId(element.getAttributeValue("externalUniqueId"));
                variable.setDescription(element.getAttributeValue("description"));
                po.getTrackedVariables().add(variable);
            }
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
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
        // IS_ENABLED is the only CHAR column; NAME, EXTERNAL_UNIQUE_ID and DATA are VARCHAR.
        return "IS_ENABLED".equals(colName) ? Types.CHAR : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(TrackingGroup po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getExternalUniqueId());
        // Only an explicit FALSE writes F; TRUE and null both write T, so a group with no flag set
        // is stored as enabled.
        values.add(Boolean.FALSE.equals(po.getIsEnabled()) ? "F" : "T");
        Element data = new Element("trackingGroup");
        // The description attribute is written only when set, so a null description reads back as
        // null.
        if (po.getDescription() != null)
        {
            data.setAttribute("description", po.getDescription());
        }
        for (TrackedVariable variable : po.getTrackedVariables())
        {
            Element element = new Element("trackedVariable");
            element.setAttribute("id", ID.getUUID(variable.getTrackedVariableId()));
            element.setAttribute("name", variable.getName());
            element.setAttribute("type", variable.getType());
            element.setAttribute("externalUniqueId", variable.getExternalUniqueId());
            if (variable.getDescription() != null)
            {
                element.setAttribute("description", variable.getDescription());
            }
            data.addContent(element);
        }
        values.add(XMLUtilities.getXMLAsString(data, false, false, true));
    }

    @Override
    public String getName(TrackingGroup po)
    {
        return po.getName();
    }

    public ID<POType.TrackingGroup> getIdByName(String name) throws AlraNoException
    {
        // Linear scan of findAll that returns the first group whose name equals the argument, or
        // null; a null name throws NullPointerException at the first group.
        for (TrackingGroup po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
