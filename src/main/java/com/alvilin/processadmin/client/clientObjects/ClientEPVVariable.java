/*
 * Holds one variable of an exposed process value for the console: its external id and name, the
 * value in effect now, and every value it has had, each as a ClientEPVVarValue.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import java.util.ArrayList;
import java.util.List;

/**
 * A variable of an exposed process value, its current value and its values over time.
 */
public class ClientEPVVariable extends AbstractClientObject
{
    private String id;
    private String name;
    private String description;
    /**
     * Null when no value is in effect for the snapshot, as getEpvs sets it.
     */
    private String currentValue;
    /**
     * Starts empty and non-null so callers can add to it directly, as getEpvs does for each stored
     * value.
     */
    private List<ClientEPVVarValue> values = new ArrayList<ClientEPVVarValue>();

    public ClientEPVVariable()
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

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCurrentValue()
    {
        return currentValue;
    }

    public void setCurrentValue(String currentValue)
    {
        this.currentValue = currentValue;
    }

    public List<ClientEPVVarValue> getValues()
    {
        return values;
    }

    public void setValues(List<ClientEPVVarValue> values)
    {
        this.values = values;
    }


}
