/*
 * Maps variable type versions to LSW_TW_CLASS rows, where NAME and TYPE are plain columns and the
 * description, properties and validator are packed into one XML document in DATA. On save,
 * addColumnValues builds a twClass element and serializes it with XMLUtilities. On read, readRow
 * parses that document back and appends the properties to the definition in document order. After
 * each save postSave refreshes ValidatorCache, and getIdByName scans every stored class.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.servlet.util.ValidatorCache;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the variable types (LSW_TW_CLASS). DATA holds the properties of a complex type in
 * their declared order: a property element each (name, classRef, arrayProperty); and a simple
 * type's validator (ValidatorData.toElement). A save resets the validators' cache.
 */
public class TWClassDAO extends VersionedRootPODAO<POType.TWClass, TWClass>
{
    /**
     * Order must match the values in addColumnValues; all three are bound as VARCHAR.
     */
    private static final String[] COLUMNS = { "NAME", "TYPE", "DATA" };

    public TWClassDAO()
    {
        super();
    }

    public TWClassDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.TWClass getPOType()
    {
        return POType.TWClass;
    }

    public String getPOName()
    {
        return "TWClass";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_TW_CLASS";
    }

    @Override
    protected String getIdColumnName()
    {
        return "TW_CLASS_ID";
    }

    @Override
    protected TWClass createNewPOInstance()
    {
        return new TWClass();
    }

    @Override
    protected void readRow(TWClass po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setType(rs.getString("TYPE"));
        String data = rs.getString("DATA");
        // A row with NULL DATA gets only its name and type, with no description, properties or
        // validator.
        if (data == null)
        {
            return;
        }
        try
        {
            Element twClass = XMLUtilities.stringToElement(data);
            po.setDescription(twClass.getChildText("description"));
            // Each property element appends one property to the definition's list, so the
            // properties come back in the order they were written.
            for (Object o : twClass.getChildren("property"))
            {
                Element element = (Element) o;
                // arrayProperty goes through Boolean.parseBoolean, so a missing attribute or any
                // value other than "true" (ignoring case) gives false.
                TWClassProperty property = new TWClassProperty(element.getAttributeValue("name"),
                    Reference.<POType.TWClass>fromExternalString(element.getAttributeValue("classRef")),
                    Boolean.parseBoolean(element.getAttributeValue("arrayProperty")));
                property.setDescription(element.getChildText("description"));
                po.getDefinition().getProperties().add(property);
            }
            // The validator is read only when present; addColumnValues writes one only for simple
            // types.
            if (twClass.getChild("validator") != null)
            {
                po.getDefinition().getValidator().read(twClass.getChild("validator"));
            }
        }
        catch (Exception e)
        {
            // Any failure while parsing or building the definition, checked or unchecked, is
            // rethrown as AlraNoException.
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
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(TWClass po, List<Object> values) throws AlraNoException
    {
        values.add(po.getName());
        values.add(po.getType());
        // The root is twClass: an optional description child, then one property child per
        // property, then the validator for a simple type.
        Element twClass = new Element("twClass");
        if (po.getDescription() != null)
        {
            twClass.addContent(new Element("description").setText(po.getDescription()));
        }
        for (TWClassProperty property : po.getDefinition().getProperties())
        {
            Element element = new Element("property").setAttribute("name", property.getName())
                .setAttribute("classRef", Reference.toExternalString(property.getClassRef()))
                .setAttribute("arrayProperty", String.valueOf(property.isArrayProperty()));
            // Descriptions are written only when non-null, so readRow's getChildText yields null
            // for them again.
            if (property.getDescription() != null)
            {
                element.addContent(new Element("description").setText(property.getDescription()));
            }
            twClass.addContent(element);
        }
        if (po.isSimpleType())
        {
            try
            {
                twClass.addContent(po.getDefinition().getValidator().toElement());
            }
            catch (Exception e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        values.add(XMLUtilities.getXMLAsString(twClass, false, false, true));
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<TWClass> pos, List<Map> results) throws AlraNoException
    {
        // ValidatorCache is refreshed once per save call, whichever classes and however many were
        // in the batch.
        ValidatorCache.refresh();
    }

    @Override
    public String getName(TWClass po)
    {
        return po.getName();
    }

    public ID<POType.TWClass> getIdByName(String name) throws AlraNoException
    {
        // Loads every row through findAll, parsing each DATA document, and returns the first exact
        // name match, or null when none; a null name throws NullPointerException.
        for (TWClass po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
