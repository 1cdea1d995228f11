package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The SQL of the runtime error API (server/runtimeErrorApi), table LSW_RUNTIME_ERROR: the find
 * queries return the columns RuntimeErrorAPICore reads by name; the insert takes the id, tip flag,
 * snapshot, message, instance, task, source reference, guid, name, item, sub-item and the Java,
 * JavaScript and process traces in that order; the delete takes the id.
 */
public class RuntimeErrorAPIConfig implements Serializable
{
    private String findAllErrorsQuery;
    private String findErrorByInstanceIdQuery;
    private String findErrorByIdQuery;
    private String insertErrorQuery;
    private String deleteErrorQuery;

    public String getFindAllErrorsQuery()
    {
        return findAllErrorsQuery;
    }

    public void setFindAllErrorsQuery(String findAllErrorsQuery)
    {
        this.findAllErrorsQuery = findAllErrorsQuery;
    }

    public String getFindErrorByInstanceIdQuery()
    {
        return findErrorByInstanceIdQuery;
    }

    public void setFindErrorByInstanceIdQuery(String findErrorByInstanceIdQuery)
    {
        this.findErrorByInstanceIdQuery = findErrorByInstanceIdQuery;
    }

    public String getFindErrorByIdQuery()
    {
        return findErrorByIdQuery;
    }

    public void setFindErrorByIdQuery(String findErrorByIdQuery)
    {
        this.findErrorByIdQuery = findErrorByIdQuery;
    }

    public String getInsertErrorQuery()
    {
        return insertErrorQuery;
    }

    public void setInsertErrorQuery(String insertErrorQuery)
    {
        this.insertErrorQuery = insertErrorQuery;
    }

    public String getDeleteErrorQuery()
    {
        return deleteErrorQuery;
    }

    public void setDeleteErrorQuery(String deleteErrorQuery)
    {
        this.deleteErrorQuery = deleteErrorQuery;
    }
}
