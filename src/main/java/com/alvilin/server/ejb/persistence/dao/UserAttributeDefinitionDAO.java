/*
 * Maps user attribute definition versions to LSW_USER_ATTRIBUTE_DEF rows for the versioned root
 * base class, using only NAME and DATA. addColumnValues serializes the type reference and the
 * offered values into a userAttributeDefinition XML element. readRow parses DATA back into a class
 * reference and a list of UserAttributeDefValue entries. With no constructor declared, instances
 * come only from the implicit no-argument one.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * The versions of the user attribute definitions (LSW_USER_ATTRIBUTE_DEF). DATA holds the reference
 * to the definition's type (classRef) and the values it offers, a value element (its id an
 * attribute, its text the value) each.
 */
public class UserAttributeDefinitionDAO extends VersionedRootPODAO<POType.UserAttributeDefinition, UserAttributeDefinition>
{
    private static final String[] COLUMNS = { "NAME", "DATA" };

    @Override
    public POType.UserAttributeDefinition getPOType()
    {
        return POType.UserAttributeDefinition;
    }

    public String getPOName()
    {
        return "UserAttributeDefinition";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_USER_ATTRIBUTE_DEF";
    }

    @Override
    protected String getIdColumnName()
    {
        return "USER_ATTRIBUTE_DEF_ID";
    }

    @Override
    protected UserAttributeDefinition createNewPOInstance()
    {
        return new UserAttributeDefinition();
    }

    @Override
    protected void readRow(UserAttributeDefinition po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        String data = rs.getString("DATA");
        // With DATA NULL, the class reference and value list keep their initial values.
        if (data == null)
        {
            return;
        }
        try
        {
            Element root = XMLUtilities.stringToElement(data);
            // classRef is an optional root attribute: when absent, the class reference is set to
            // null instead of being parsed.
            String classRef = root.getAttributeValue("classRef");
            po.setClassRef(classRef == null ? null : Reference.<POType.TWClass>fromExternalString(classRef));
            // Each value child gives one entry, with the id from its attribute and the value from
            // its text content, appended in document order.
            for (Object element : root.getChildren("value"))
            {
                UserAttributeDefValue value = new UserAttributeDefValue();
                value.setId(((Element) element).getAttributeValue("id"));
                value.setValue(((Element) element).getText());
                po.getValues().add(value);
            }
        }
        catch (Exception e)
        {
            // Any parse or conversion failure is rethrown as the AlraNoException that readRow
            // declares.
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
        // Both NAME and DATA are VARCHAR.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(UserAttributeDefinition po, List<Object> values)
    {
        values.add(po.getName());
        Element definition = new Element("userAttributeDefinition");
        // classRef is written only when set, matching the null check on read.
        if (po.getClassRef() != null)
        {
            definition.setAttribute("classRef", Reference.toExternalString(po.getClassRef()));
        }
        for (UserAttributeDefValue value : po.getValues())
        {
            // Values are written in list order as value elements, with the id as an attribute and
            // the value as text, which keeps their order across a save and a read.
            definition.addContent(new Element("value").setAttribute("id", value.getId()).setText(value.getValue()));
        }
        values.add(XMLUtilities.getXMLAsString(definition, false, false, true));
    }

    @Override
    public String getName(UserAttributeDefinition po)
    {
        return po.getName();
    }

    public ID<POType.UserAttributeDefinition> getIdByName(String name) throws AlraNoException
    {
        // Linear scan of findAll that returns the first definition whose name equals the argument,
        // or null; a null name throws NullPointerException at the first definition.
        for (UserAttributeDefinition po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
