/*
 * Holds one task priority: a fixed id and name, plus a ranking and default flag that only the
 * four-argument constructor sets. The constants give the ids of the five built-in priorities, and
 * getPropertyValue reads any getter-backed property by name, so callers can look up displayName or
 * ranking without knowing the class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;

/**
 * The built-in task priorities (LSW_PRIORITY), from highest to lowest; an instance is one row.
 */
public class Priority
{
    private final ID<POType.Priority> id;
    private final String name;
    /**
     * Both stay null and false with the two-argument constructor, which is the one
     * PriorityFactory.findAll uses for its rows.
     */
    private BigDecimal ranking;
    private boolean isDefault;

    public static final ID<POType.Priority> PRIORITY_ID_HIGHEST = ID.get(POType.Priority, 10);
    public static final ID<POType.Priority> PRIORITY_ID_HIGH = ID.get(POType.Priority, 20);
    public static final ID<POType.Priority> PRIORITY_ID_NORMAL = ID.get(POType.Priority, 30);
    public static final ID<POType.Priority> PRIORITY_ID_LOW = ID.get(POType.Priority, 40);
    public static final ID<POType.Priority> PRIORITY_ID_LOWEST = ID.get(POType.Priority, 50);

    public Priority(ID<POType.Priority> id, String name)
    {
        this.id = id;
        this.name = name;
    }

    /** A priority as the designer lists it: its ranking, and whether a task without one has it. */
    public Priority(ID<POType.Priority> id, String name, BigDecimal ranking, boolean isDefault)
    {
        this(id, name);
        this.ranking = ranking;
        this.isDefault = isDefault;
    }

    public ID<POType.Priority> getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the same value as getId under a second property name, so both id and priorityId
     * resolve in getPropertyValue.
     */
    public ID<POType.Priority> getPriorityId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return name;
    }

    public BigDecimal getRanking()
    {
        return ranking;
    }

    public boolean getIsDefault()
    {
        return isDefault;
    }

    /** The value of the bean property (displayName, ranking...); null when there is none. */
    public Object getPropertyValue(String propertyName)
    {
        try
        {
            for (PropertyDescriptor property : Introspector.getBeanInfo(getClass()).getPropertyDescriptors())
            {
                // Unlike the rule classes, an unknown name or a property without a getter yields
                // null here instead of throwing; isDefault resolves through getIsDefault and
                // returns a boxed Boolean.
                if (property.getName().equals(propertyName) && property.getReadMethod() != null)
                {
                    return property.getReadMethod().invoke(this);
                }
            }
            return null;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
