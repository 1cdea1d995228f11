package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A field of a tracking group: its name, its type in the stored eight-character form ("string  ",
 * "number  ", "datetime") and the external unique id the performance server knows it by.
 */
public class TrackedVariable extends AbstractPO<POType.TrackedVariable>
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String externalUniqueId;
    private String description;

    @Override
    public POType.TrackedVariable getPOType()
    {
        return POType.TrackedVariable;
    }

    public ID<POType.TrackedVariable> getTrackedVariableId()
    {
        return getId();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getExternalUniqueId()
    {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String externalUniqueId)
    {
        this.externalUniqueId = externalUniqueId;
    }
}
