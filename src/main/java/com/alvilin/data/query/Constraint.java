package com.alvilin.data.query;

import java.io.Serializable;

/**
 * A condition of a search of the process search API: a column (a task or instance column, or a
 * business data alias with its type) compared with a value by an operator of Query.Operator.
 */
public class Constraint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String column;
    private final String operator;
    private String value;
    private final String businessDataType;

    public Constraint(String column, String operator, String value, String businessDataType)
    {
        this.column = column;
        this.operator = operator;
        this.value = value;
        this.businessDataType = businessDataType;
    }

    public String getColumn()
    {
        return column;
    }

    public String getOperator()
    {
        return operator;
    }

    public String getValue()
    {
        return value;
    }

    /** The value compared with, as the search takes it. */
    public Object getSearchValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /** The base type name of a business data column; null for a task or instance column. */
    public String getBusinessDataType()
    {
        return businessDataType;
    }

    public String toString()
    {
        return column + " " + operator + " " + value;
    }
}
