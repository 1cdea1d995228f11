package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.ArrayList;
import java.util.List;

/**
 * A user attribute of a process application (a library item): its name, its type (a variable type,
 * e.g. System Data's String) and the values it offers.
 * The runtime lists the definitions of the deployed snapshots in lsw_rt_user_attribute_def.
 */
public class UserAttributeDefinition extends AbstractPO<POType.UserAttributeDefinition> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private List<UserAttributeDefValue> values = new ArrayList<UserAttributeDefValue>();
    private Reference<POType.TWClass> classRef;

    @Override
    public POType.UserAttributeDefinition getPOType()
    {
        return POType.UserAttributeDefinition;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Reference<POType.TWClass> getClassRef()
    {
        return classRef;
    }

    public void setClassRef(Reference<POType.TWClass> classRef)
    {
        this.classRef = classRef;
    }

    /** Whether a user's value is one of the values the definition offers (compared by their ids). */
    public boolean isPredefinedValueList()
    {
        return !values.isEmpty();
    }

    public List<UserAttributeDefValue> getValues()
    {
        return values;
    }

    /** The value of that id, or null. */
    public UserAttributeDefValue findValueById(String valueId)
    {
        for (UserAttributeDefValue value : values)
        {
            if (value.getId().equals(valueId))
            {
                return value;
            }
        }
        return null;
    }
}
