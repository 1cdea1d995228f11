package com.alvilin.client.ae.forms.common.propertysheet;

import java.util.EventObject;

/**
 * A request of a property view to add, remove or move a member of one of its lists.
 */
public class PropertyListEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final String listName;
    private final Object member;

    public PropertyListEvent(Object source, String listName)
    {
        this(source, listName, null);
    }

    public PropertyListEvent(Object source, String listName, Object member)
    {
        super(source);
        this.listName = listName;
        this.member = member;
    }

    public String getListName()
    {
        return listName;
    }

    /** The member to remove or move; null for an addition. */
    public Object getMember()
    {
        return member;
    }
}
