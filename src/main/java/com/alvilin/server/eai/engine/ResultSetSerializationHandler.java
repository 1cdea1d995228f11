package com.alvilin.server.eai.engine;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.jdom.Element;

/**
 * Writes rows as XML: a resultSet element (attributes recordCount and columnCount) holding a record
 * element a row, each holding a column element (attribute name) a column whose text is the value
 * (none for null; bytes in Base64).
 */
public final class ResultSetSerializationHandler
{
    private ResultSetSerializationHandler()
    {
    }

    public static Element resultSet2XMLString(ResultSet resultSet) throws SQLException
    {
        return resultSet2XMLString(resultSet, null);
    }

    /** The rows of the result set, at most maxRecords of them when that is given and above 0. */
    public static Element resultSet2XMLString(ResultSet resultSet, Integer maxRecords) throws SQLException
    {
        ResultSetMetaData metaData = resultSet.getMetaData();
        List<String> columns = new ArrayList<String>();
        for (int i = 1; i <= metaData.getColumnCount(); i++)
        {
            columns.add(metaData.getColumnLabel(i));
        }
        List<List<Object>> rows = new ArrayList<List<Object>>();
        while ((maxRecords == null || maxRecords.intValue() <= 0 || rows.size() < maxRecords.intValue()) && resultSet.next())
        {
            List<Object> row = new ArrayList<Object>();
            for (int i = 1; i <= columns.size(); i++)
            {
                row.add(resultSet.getObject(i));
            }
            rows.add(row);
        }
        return rows2XML(columns, rows);
    }

    public static Element rows2XML(List<String> columns, List<? extends List<Object>> rows)
    {
        Element resultSetElement = new Element("resultSet");
        for (List<Object> row : rows)
        {
            Element record = new Element("record");
            for (int i = 0; i < columns.size(); i++)
            {
                Element column = new Element("column");
                column.setAttribute("name", columns.get(i));
                Object value = row.get(i);
                if (value != null)
                {
                    column.setText(value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value) : value.toString());
                }
                record.addContent(column);
            }
            resultSetElement.addContent(record);
        }
        resultSetElement.setAttribute("recordCount", Integer.toString(rows.size()));
        resultSetElement.setAttribute("columnCount", Integer.toString(columns.size()));
        return resultSetElement;
    }
}
