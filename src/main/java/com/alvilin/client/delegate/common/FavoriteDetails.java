package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * An exposed item (a favorite) as lists show it: the favorite, the name of its item, the process
 * app that exposes it, and the name it is shown under.
 */
public class FavoriteDetails implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.Favorite> id;
    private final String itemName;
    private final String processAppName;
    private String displayName;

    public FavoriteDetails(ID<POType.Favorite> id, String itemName, String processAppName)
    {
        this.id = id;
        this.itemName = itemName;
        this.processAppName = processAppName;
        this.displayName = itemName;
    }

    public ID<POType.Favorite> getId()
    {
        return id;
    }

    public String getItemName()
    {
        return itemName;
    }

    public String getProcessAppName()
    {
        return processAppName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }
}
