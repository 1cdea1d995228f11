package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * A library item of a snapshot that can be exposed to the runtime users: what it is, whether and how it is exposed. As a query, its id names the snapshot and tip whether the tip of the branch is meant.
 */
public class ClientExposedItem extends AbstractClientObject
{
    private String id;
    private String name;
    private String displayName;
    private Type type;
    private String exposeType;
    private String favoriteId;
    private boolean exposed;
    private boolean tip;
    private ClientInstalledSnapshot snapshot;

    public ClientExposedItem()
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

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getExposeType()
    {
        return exposeType;
    }

    public void setExposeType(String exposeType)
    {
        this.exposeType = exposeType;
    }

    public String getFavoriteId()
    {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId)
    {
        this.favoriteId = favoriteId;
    }

    public boolean isExposed()
    {
        return exposed;
    }

    public void setExposed(boolean exposed)
    {
        this.exposed = exposed;
    }

    public boolean isTip()
    {
        return tip;
    }

    public void setTip(boolean tip)
    {
        this.tip = tip;
    }

    public ClientInstalledSnapshot getSnapshot()
    {
        return snapshot;
    }

    public void setSnapshot(ClientInstalledSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    /** The kinds of items that can be exposed. */
    public enum Type
    {
        BPD, SERVICE, REPORT, SCOREBOARD, EPV, UCA, WEB_SERVICE
    }

}
