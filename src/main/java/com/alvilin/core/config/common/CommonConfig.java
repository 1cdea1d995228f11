package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * Settings common to all programs (the common element of the configuration file).
 */
public class CommonConfig implements Serializable
{
    private String databaseType;
    private int defaultVersionedPoCacheSize;
    private boolean unversionedPoCachingEnable;
    private String temporaryDirectory = System.getProperty("java.io.tmpdir");
    private JmsAuthConfig jmsAuth;

    public String getDatabaseType()
    {
        return databaseType;
    }

    public void setDatabaseType(String databaseType)
    {
        this.databaseType = databaseType;
    }

    public int getDefaultVersionedPoCacheSize()
    {
        return defaultVersionedPoCacheSize;
    }

    public void setDefaultVersionedPoCacheSize(int defaultVersionedPoCacheSize)
    {
        this.defaultVersionedPoCacheSize = defaultVersionedPoCacheSize;
    }

    public boolean isUnversionedPoCachingEnable()
    {
        return unversionedPoCachingEnable;
    }

    public void setUnversionedPoCachingEnable(boolean unversionedPoCachingEnable)
    {
        this.unversionedPoCachingEnable = unversionedPoCachingEnable;
    }

    public String getTemporaryDirectory()
    {
        return temporaryDirectory;
    }

    public void setTemporaryDirectory(String temporaryDirectory)
    {
        this.temporaryDirectory = temporaryDirectory;
    }

    public JmsAuthConfig getJmsAuth()
    {
        return jmsAuth;
    }

    public void setJmsAuth(JmsAuthConfig jmsAuth)
    {
        this.jmsAuth = jmsAuth;
    }
}
