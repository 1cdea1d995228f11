/*
 * Turns the list SQLClient produces into the value SQLConnector returns, choosing the shape by
 * returnType. The SQLResult and Record branches build their objects in the current thread's
 * versioning context. The Record and typed branches use only the first result that is a result set
 * and ignore the rest. For typed lists each property of the target class is matched to a column by
 * name, its declared type name is resolved, and toSimpleValue converts the column value to that
 * type.
 */
package alrano.sql;

import alrano.TWList;
import alrano.TWObject;
import alrano.TWObjectFactory;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.eai.engine.ResultSetSerializationHandler;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.jdom.Element;

/**
 * Gives SQLConnector's results in the form its returnType names: "SQLResult" (also when unset) a
 * list of SQLResult records (columns with name and type, rows as records by column name,
 * updateCount, outValues); "XMLElement" a results element holding a resultSet element a result;
 * "Record" the rows of the first result set as records by column name; another name a list of
 * objects of that variable type, each property set from the column of its name (any case).
 */
public final class SQLResultsTransformer
{
    public static final String SQL_RESULT = "SQLResult";
    public static final String XML_ELEMENT = "XMLElement";
    public static final String RECORD = "Record";

    private SQLResultsTransformer()
    {
    }

    public static Object transformResults(List<SQLResult> results) throws AlraNoException
    {
        return transformResults(results, null);
    }

    public static Object transformResults(List<SQLResult> results, String returnType) throws AlraNoException
    {
        VersioningContext context = TWObjectFactory.getThreadVersioningContext();
        // An empty string is treated like null.
        if (returnType == null || returnType.length() == 0 || SQL_RESULT.equals(returnType))
        {
            TWList list = com.alvilin.core.TWObject.newUntypedArray(context);
            for (SQLResult result : results)
            {
                list.addArrayData(toSQLResult(result, context));
            }
            return list;
        }
        if (XML_ELEMENT.equals(returnType))
        {
            Element element = new Element("results");
            for (SQLResult result : results)
            {
                // A result set becomes its rows; an update count becomes a one-row, one-column set
                // named alteredRecordCount, so updating 5 rows gives a single row holding 5.
                element.addContent(result.getUpdateCount() == -1
                    ? ResultSetSerializationHandler.rows2XML(result.getColumnNames(), result.getRows())
                    : ResultSetSerializationHandler.rows2XML(java.util.Collections.singletonList("alteredRecordCount"),
                        java.util.Collections.singletonList(java.util.Collections.<Object>singletonList(Integer.valueOf(result.getUpdateCount())))));
            }
            return element;
        }
        // Picks the first result whose updateCount is -1, the mark of a result set; for [update of
        // 5, rows A, rows B] that is A. With none, rows stays null and both branches below return
        // an empty list. The empty result call() adds for output values also has -1 and can be
        // picked.
        SQLResult rows = null;
        for (int i = 0; rows == null && i < results.size(); i++)
        {
            rows = results.get(i).getUpdateCount() == -1 ? results.get(i) : null;
        }
        if (RECORD.equals(returnType))
        {
            TWList list = com.alvilin.core.TWObject.newUntypedArray(context);
            for (int i = 0; rows != null && i < rows.getRows().size(); i++)
            {
                list.addArrayData(toRecord(rows, i, context));
            }
            return list;
        }
        // Any other name is taken as a variable type; the list and each item are created for that
        // type by name.
        TWList list = TWObjectFactory.createList(returnType);
        for (int i = 0; rows != null && i < rows.getRows().size(); i++)
        {
            TWObject object = TWObjectFactory.createObject(returnType);
            TWClass twClass = ((com.alvilin.core.TWObject) object).getTWClass();
            for (TWClassProperty property : twClass.getDefinition().getProperties())
            {
                // Columns match properties ignoring case; properties with no matching column are
                // left unset.
                int column = indexOfColumn(rows, property.getName());
                if (column >= 0)
                {
                    // The property's class reference is resolved in the class's own versioning
                    // context to find the type name that toSimpleValue converts to.
                    ResolvedID<POType.TWClass> resolved = Reference.resolve(twClass.getVersioningContext(), property.getClassRef());
                    String typeName = TWClassFactory.getInstance().findByPrimaryKey(resolved.getVersioningContext(), resolved.getId()).getName();
                    object.setPropertyValue(property.getName(), toSimpleValue(typeName, rows.getRows().get(i).get(column)));
                }
            }
            list.addArrayData(object);
        }
        return list;
    }

    /**
     * Every result gets all four keys; updateCount is -1 for a result set, and columns and rows
     * are empty for an update count.
     */
    private static TWObject toSQLResult(SQLResult result, VersioningContext context)
    {
        TWObject record = com.alvilin.core.TWObject.newRecord(context);
        TWList columns = com.alvilin.core.TWObject.newUntypedArray(context);
        for (int i = 0; i < result.getColumnNames().size(); i++)
        {
            TWObject column = com.alvilin.core.TWObject.newRecord(context);
            column.setPropertyValue("name", result.getColumnNames().get(i));
            column.setPropertyValue("type", result.getColumnTypes().get(i));
            columns.addArrayData(column);
        }
        TWList rows = com.alvilin.core.TWObject.newUntypedArray(context);
        for (int i = 0; i < result.getRows().size(); i++)
        {
            rows.addArrayData(toRecord(result, i, context));
        }
        TWList outValues = com.alvilin.core.TWObject.newUntypedArray(context);
        for (Object value : result.getOutValues())
        {
            outValues.addArrayData(value);
        }
        record.setPropertyValue("columns", columns);
        record.setPropertyValue("rows", rows);
        record.setPropertyValue("updateCount", Integer.valueOf(result.getUpdateCount()));
        record.setPropertyValue("outValues", outValues);
        return record;
    }

    private static TWObject toRecord(SQLResult result, int row, VersioningContext context)
    {
        TWObject record = com.alvilin.core.TWObject.newRecord(context);
        for (int i = 0; i < result.getColumnNames().size(); i++)
        {
            record.setPropertyValue(result.getColumnNames().get(i), result.getRows().get(row).get(i));
        }
        return record;
    }

    /**
     * The first column matching regardless of case wins; -1 when none matches.
     */
    private static int indexOfColumn(SQLResult result, String name)
    {
        for (int i = 0; i < result.getColumnNames().size(); i++)
        {
            if (result.getColumnNames().get(i).equalsIgnoreCase(name))
            {
                return i;
            }
        }
        return -1;
    }

    /** The value as the simple variable types hold it: Integer, Decimal (Double), Boolean, Date (Calendar), String. */
    private static Object toSimpleValue(String typeName, Object value)
    {
        if (value == null)
        {
            return null;
        }
        // longValue drops any fraction and a value outside int range comes back as Long, so
        // 3000000000 gives a Long and 2.7 gives 2.
        if ("Integer".equals(typeName) && value instanceof Number)
        {
            long number = ((Number) value).longValue();
            return number == (int) number ? (Object) Integer.valueOf((int) number) : (Object) Long.valueOf(number);
        }
        if ("Decimal".equals(typeName) && value instanceof Number)
        {
            return Double.valueOf(((Number) value).doubleValue());
        }
        // A number is true when non-zero after intValue; any other value goes through
        // Boolean.parseBoolean on its text, so only "true" in any case is true.
        if ("Boolean".equals(typeName) && !(value instanceof Boolean))
        {
            return Boolean.valueOf(value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.parseBoolean(value.toString()));
        }
        // java.sql.Date, Time and Timestamp all extend java.util.Date and land here; the Calendar
        // uses the default time zone and locale.
        if (("Date".equals(typeName) || "Time".equals(typeName)) && value instanceof java.util.Date)
        {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime((java.util.Date) value);
            return calendar;
        }
        if ("String".equals(typeName))
        {
            return value.toString();
        }
        // A value whose type does not match the target, such as a String for an Integer property,
        // is passed on unchanged.
        return value;
    }
}
