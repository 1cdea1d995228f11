package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * How SQL conditions are written for the database (server/sqlWhere): caseConvert is the
 * expression that puts a column or value, {0}, in one letter case for case-insensitive matches.
 */
public class SqlWhereConfig implements Serializable
{
    private String caseConvert;

    public String getCaseConvert()
    {
        return caseConvert;
    }

    public void setCaseConvert(String caseConvert)
    {
        this.caseConvert = caseConvert;
    }
}
