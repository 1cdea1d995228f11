/*
 * Converts SQLConnector's statement records into plain objects that SQLClient binds and runs.
 * toStatement reads sql, maxRows and parameters; plain list items become input parameters with no
 * type, records supply value, type and mode. Parameter order matches the question marks, and
 * setParameterValue lets a caller replace a value by position before the statement runs.
 */
package alrano.sql;

import alrano.TWList;
import alrano.TWObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement as SQLConnector's callers give it: a record with "sql", "parameters" (a list whose
 * items are plain input values or SQLParameter records with "value", "type" (a java.sql.Types
 * name) and "mode" (IN, OUT or INOUT; IN when unset)) and "maxRows".
 */
public class SQLStatement
{
    private final String sql;
    private final List<Parameter> parameters = new ArrayList<Parameter>();
    /**
     * Null means no cap from this statement.
     */
    private final Integer maxRows;

    /** One parameter of the statement, in the order of its question marks. */
    public static class Parameter
    {
        private Object value;
        private final SQLType type;
        private final String mode;

        Parameter(Object value, SQLType type, String mode)
        {
            this.value = value;
            this.type = type;
            // Mode is trimmed and upper-cased, so " inout " counts as INOUT; a null mode means IN.
            this.mode = mode == null ? "IN" : mode.trim().toUpperCase();
        }

        public Object getValue()
        {
            return value;
        }

        public SQLType getType()
        {
            return type;
        }

        /**
         * Any mode but OUT is bound as input, so INOUT and unknown modes such as "X" are input;
         * isOutput is true only for OUT and INOUT.
         */
        public boolean isInput()
        {
            return !"OUT".equals(mode);
        }

        public boolean isOutput()
        {
            return "OUT".equals(mode) || "INOUT".equals(mode);
        }
    }

    public SQLStatement(String sql, Integer maxRows)
    {
        this.sql = sql;
        this.maxRows = maxRows;
    }

    public static SQLStatement toStatement(TWObject statement)
    {
        if (statement == null || statement.getPropertyValue("sql") == null)
        {
            throw new IllegalArgumentException("SQL statement is not specified");
        }
        // Any Number is accepted and cut by intValue, so 10.9 becomes 10.
        Object maxRows = statement.getPropertyValue("maxRows");
        SQLStatement result = new SQLStatement(statement.getPropertyValue("sql").toString(),
            maxRows == null ? null : Integer.valueOf(((Number) maxRows).intValue()));
        TWList parameters = (TWList) statement.getPropertyValue("parameters");
        for (int i = 0; parameters != null && i < parameters.getArraySize(); i++)
        {
            Object item = parameters.getArrayData(i);
            if (item instanceof TWObject)
            {
                TWObject parameter = (TWObject) item;
                Object type = parameter.getPropertyValue("type");
                Object mode = parameter.getPropertyValue("mode");
                result.parameters.add(new Parameter(parameter.getPropertyValue("value"),
                    SQLType.valueOf(type == null ? null : type.toString()), mode == null ? null : mode.toString()));
            }
            else
            {
                // A plain item has no type and mode IN.
                result.parameters.add(new Parameter(item, null, null));
            }
        }
        return result;
    }

    public static List<SQLStatement> toStatementList(TWList statements)
    {
        List<SQLStatement> result = new ArrayList<SQLStatement>();
        for (int i = 0; statements != null && i < statements.getArraySize(); i++)
        {
            // Each item must be a record; a null list gives an empty result.
            result.add(toStatement((TWObject) statements.getArrayData(i)));
        }
        return result;
    }

    public String getSql()
    {
        return sql;
    }

    public Integer getMaxRows()
    {
        return maxRows;
    }

    public List<Parameter> getParameters()
    {
        return parameters;
    }

    /** Sets the value of the parameter at that index (the first is 1). */
    public void setParameterValue(int index, Object value)
    {
        // Index 1 is the first parameter, as in JDBC; value is the only Parameter field not final,
        // so it can change here.
        parameters.get(index - 1).value = value;
    }
}
