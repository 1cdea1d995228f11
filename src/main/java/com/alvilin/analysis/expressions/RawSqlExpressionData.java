package com.alvilin.analysis.expressions;

import java.io.Serializable;

/**
 * An expression of a search given as SQL text, used as it stands.
 */
public class RawSqlExpressionData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String sql;

    public RawSqlExpressionData(String sql)
    {
        this.sql = sql;
    }

    public String toString()
    {
        return sql;
    }
}
