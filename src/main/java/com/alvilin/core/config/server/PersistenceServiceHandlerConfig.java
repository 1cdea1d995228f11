package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * How the persistence services store one type of persistent object: the type (a POType name), the
 * handler class, its DAO and properties, and the caches (by name) and update handler classes told
 * when an object of the type is saved or removed.
 */
public class PersistenceServiceHandlerConfig implements Serializable
{
    private String type;
    private String className;
    private PersistenceServiceDaoConfig dao;
    private PersistenceServicePropertyConfig[] property;
    private String[] jmsCacheToNotifyOnUpdate;
    private String[] objectToNotifyOnUpdate;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public PersistenceServiceDaoConfig getDao()
    {
        return dao;
    }

    public void setDao(PersistenceServiceDaoConfig dao)
    {
        this.dao = dao;
    }

    public PersistenceServicePropertyConfig[] getProperty()
    {
        return property;
    }

    public void setProperty(PersistenceServicePropertyConfig[] property)
    {
        this.property = property;
    }

    public String[] getJmsCacheToNotifyOnUpdate()
    {
        return jmsCacheToNotifyOnUpdate;
    }

    public void setJmsCacheToNotifyOnUpdate(String[] jmsCacheToNotifyOnUpdate)
    {
        this.jmsCacheToNotifyOnUpdate = jmsCacheToNotifyOnUpdate;
    }

    public String[] getObjectToNotifyOnUpdate()
    {
        return objectToNotifyOnUpdate;
    }

    public void setObjectToNotifyOnUpdate(String[] objectToNotifyOnUpdate)
    {
        this.objectToNotifyOnUpdate = objectToNotifyOnUpdate;
    }
}
