/*
 * Stores each version of an exposed process value in LSW_EPV as NAME, GUID and an XML document in
 * DATA that holds its variables. addColumnValues builds an epv root with one variable element per
 * EpvVar. readRow parses the variable children back in document order, so the two methods must
 * agree on element and attribute names. getIdByName scans every row through findAll.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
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
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the exposed process values (LSW_EPV): name, GUID and DATA. DATA holds the variables, a variable
 * element each (attributes id, name, varName, isChgActiveProc).
 */
public class EpvDAO extends VersionedRootPODAO<POType.Epv, Epv>
{
    /**
     * The column order matches the values added in addColumnValues: name, then GUID, then the XML.
     */
    private static final String[] COLUMNS = { "NAME", "GUID", "DATA" };

    public EpvDAO()
    {
        super();
    }

    public EpvDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.Epv getPOType()
    {
        return POType.Epv;
    }

    public String getPOName()
    {
        return "Epv";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_EPV";
    }

    @Override
    protected String getIdColumnName()
    {
        return "EPV_ID";
    }

    @Override
    protected Epv createNewPOInstance()
    {
        return new Epv();
    }

    @Override
    protected void readRow(Epv po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        String data = rs.getString("DATA");
        // A row without DATA keeps the variable list as a new Epv holds it.
        if (data == null)
        {
            return;
        }
        try
        {
            // Only children named variable are read; any other child of the root is ignored.
            for (Object child : XMLUtilities.stringToElement(data).getChildren("variable"))
            {
                Element variable = (Element) child;
                EpvVar epvVar = new EpvVar();
                epvVar.setId(ID.get(POType.EpvVar, variable.getAttributeValue("id")));
                epvVar.setName(variable.getAttributeValue("name"));
                epvVar.setVarName(variable.getAttributeValue("varName"));
                // A missing isChgActiveProc attribute parses as false.
                epvVar.setIsChgActiveProc(Boolean.parseBoolean(variable.getAttributeValue("isChgActiveProc")));
                // variableTypeRef is optional in both directions: it is written only when set and
                // read only when present.
                if (variable.getAttributeValue("variableTypeRef") != null)
                    epvVar.setVariableTypeRef(Reference.<POType.TWClass>fromExternalString(variable.getAttributeValue("variableTypeRef")));
                po.getEpvVars().add(epvVar);
            }
        }
        catch (Exception e)
        {
            // Any parse or conversion failure, such as malformed XML or a bad id, is rethrown as
            // AlraNoException.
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
        // All three columns bind as VARCHAR, the XML in DATA included.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(Epv po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getGuid());
        // The root element's name is not checked on reading; only its variable children matter.
        Element epv = new Element("epv");
        for (EpvVar epvVar : po.getEpvVars())
        {
            Element variable = new Element("variable");
            variable.setAttribute("id", ID.getUUID(epvVar.getId()));
            variable.setAttribute("name", String.valueOf(epvVar.getName()));
            variable.setAttribute("varName", epvVar.getVarName());
            variable.setAttribute("isChgActiveProc", String.valueOf(epvVar.getIsChgActiveProc()));
            if (epvVar.getVariableTypeRef() != null)
                variable.setAttribute("variableTypeRef", Reference.toExternalString(epvVar.getVariableTypeRef()));
            epv.addContent(variable);
        }
        values.add(XMLUtilities.getXMLAsString(epv, false, false, true));
    }

    @Override
    public String getName(Epv po)
    {
        return po.getName();
    }

    /**
     * Returns the id of the first entry from findAll whose name equals the given name, or null if
     * none does; name must not be null, since equals is called on it.
     */
    public ID<POType.Epv> getIdByName(String name) throws AlraNoException
    {
        for (Epv po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
