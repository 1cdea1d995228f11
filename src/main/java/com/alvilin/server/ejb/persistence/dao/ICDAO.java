/*
 * Stores each version of an integration definition in LSW_IC. The name, GUID, description and
 * connector reference go in their own columns, and the parameters go in an XML document in DATA.
 * addColumnValues writes an ic root with input elements first and output elements after, through
 * addParameters. readRow sorts each child back into the input or output list by its element name.
 * getIdByName scans every row through findAll.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.Property;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the integration definitions (LSW_IC): name, GUID, description, the reference to
 * their connector and in DATA their parameters, an input or output element each (attributes name,
 * type, description; the value as text).
 */
public class ICDAO extends VersionedRootPODAO<POType.IC, IC>
{
    /**
     * The column order matches the values added in addColumnValues.
     */
    private static final String[] COLUMNS = { "NAME", "GUID", "DESCRIPTION", "CONNECTOR_REF", "DATA" };

    public ICDAO()
    {
        super();
    }

    public ICDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.IC getPOType()
    {
        return POType.IC;
    }

    public String getPOName()
    {
        return "IC";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_IC";
    }

    @Override
    protected String getIdColumnName()
    {
        return "IC_ID";
    }

    @Override
    protected IC createNewPOInstance()
    {
        return new IC();
    }

    @Override
    protected void readRow(IC po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        po.setDescription(rs.getString("DESCRIPTION"));
        // The connector reference is parsed only when the column is set; otherwise it is left
        // unset.
        if (rs.getString("CONNECTOR_REF") != null)
            po.setConnectorRef(Reference.<POType.Connector>fromExternalString(rs.getString("CONNECTOR_REF")));
        String data = rs.getString("DATA");
        if (data == null)
        {
            return;
        }
        try
        {
            // Every child of the root is read, in document order.
            for (Object child : XMLUtilities.stringToElement(data).getChildren())
            {
                Element parameter = (Element) child;
                // An element named input goes to the input list; any other name, output included,
                // goes to the output list.
                boolean input = "input".equals(parameter.getName());
                // The value comes from a value attribute, and Property takes the description
                // before the type; a missing attribute gives null.
                Property property = new Property(parameter.getAttributeValue("name"), parameter.getAttributeValue("description"),
                    parameter.getAttributeValue("type"), parameter.getAttributeValue("value"));
                (input ? po.getInputProperties() : po.getOutputProperties()).add(new ICProperty(property, input));
            }
        }
        catch (Exception e)
        {
            // Any parse failure is rethrown as AlraNoException.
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
        // All five columns bind as VARCHAR.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(IC po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getGuid());
        values.add(po.getDescription());
        // A missing connector is stored as NULL, which readRow then leaves unset.
        values.add(po.getConnectorRef() == null ? null : Reference.toExternalString(po.getConnectorRef()));
        Element ic = new Element("ic");
        // Inputs are written before outputs; because readRow splits by element name, document
        // order only sets the order within each list.
        addParameters(ic, "input", po.getInputProperties());
        addParameters(ic, "output", po.getOutputProperties());
        values.add(XMLUtilities.getXMLAsString(ic, false, false, true));
    }

    /**
     * Writes one element per property, named by kind. Name is always set, while type, description
     * and value are left out when null, and readRow reads those back as null.
     */
    private static void addParameters(Element ic, String kind, List<ICProperty> properties)
    {
        for (ICProperty property : properties)
        {
            Element parameter = new Element(kind);
            parameter.setAttribute("name", property.getName());
            if (property.getType() != null)
                parameter.setAttribute("type", property.getType());
            if (property.getDescription() != null)
                parameter.setAttribute("description", property.getDescription());
            if (property.getValue() != null)
                parameter.setAttribute("value", property.getValue());
            ic.addContent(parameter);
        }
    }

    @Override
    public String getName(IC po)
    {
        return po.getName();
    }

    /**
     * Returns the id of the first entry from findAll whose name equals the given name, or null;
     * name must not be null.
     */
    public ID<POType.IC> getIdByName(String name) throws AlraNoException
    {
        for (IC po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
