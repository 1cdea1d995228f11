/*
 * Holds one dated value of an EPV variable as getEpvs builds it; both dates are milliseconds since
 * the epoch, taken from the server's date objects.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * One value of an exposed process value variable: from when it holds, and who set it when.
 */
public class ClientEPVVarValue extends AbstractClientObject
{
    private String id;
    private String value;
    /**
     * Time from which the value holds, in milliseconds since the epoch.
     */
    private long effectiveDate;
    /**
     * User name of the last modifier; stays null when the server records no modifying user.
     */
    private String modifiedBy;
    /**
     * Stays 0 when the server records no modification time.
     */
    private long modifiedDate;

    public ClientEPVVarValue()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public long getEffectiveDate()
    {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    public String getModifiedBy()
    {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }

    public long getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }


}
