package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * The built-in task priorities (LSW_PRIORITY), from highest to lowest; an instance is one row.
 */
public class Priority
{
    private final ID<POType.Priority> id;
    private final String name;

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

    public ID<POType.Priority> getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
