package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.RawSqlExpressionData;

/**
 * The value of an expression is one of the values of a list expression (SQL: value in list).
 */
public class InListConstraintData extends SearchConstraintData
{
    private static final long serialVersionUID = 1L;

    private final RawSqlExpressionData value;
    private final RawSqlExpressionData list;

    public InListConstraintData(RawSqlExpressionData value, RawSqlExpressionData list)
    {
        this.value = value;
        this.list = list;
    }

    public String toString()
    {
        return value + " in " + list;
    }
}
