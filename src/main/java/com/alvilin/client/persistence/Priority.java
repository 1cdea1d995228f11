package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * The built-in task priorities (LSW_PRIORITY), from highest to lowest.
 */
public class Priority
{
    public static final ID<POType.Priority> PRIORITY_ID_HIGHEST = ID.get(POType.Priority, 10);
    public static final ID<POType.Priority> PRIORITY_ID_HIGH = ID.get(POType.Priority, 20);
    public static final ID<POType.Priority> PRIORITY_ID_NORMAL = ID.get(POType.Priority, 30);
    public static final ID<POType.Priority> PRIORITY_ID_LOW = ID.get(POType.Priority, 40);
    public static final ID<POType.Priority> PRIORITY_ID_LOWEST = ID.get(POType.Priority, 50);
}
