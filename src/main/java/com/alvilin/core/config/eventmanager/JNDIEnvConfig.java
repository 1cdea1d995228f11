/*
 * Pairs one key with one value as plain strings; both start null and are stored exactly as set,
 * with no trimming or checks.
 */
package com.alvilin.core.config.eventmanager;

import java.io.Serializable;

/**
 * One property of the event manager's JNDI environment (e.g. java.naming.factory.initial).
 */
public class JNDIEnvConfig implements Serializable
{
    private String key;
    private String value;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
