/*
 * A mutable data holder for one changed library item. The four-argument constructor sets the
 * identity and both kinds. changeDate, changedBy and tag are set only through setters and stay
 * null until then.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * A library item that differs between two snapshots: what kind of item it is, how it changed, when, by whom, and its tag.
 */
public class ClientChangeItem extends AbstractClientObject
{
    private String id;
    private String name;
    private ClientItemType itemType;
    private ClientChangeType changeType;
    /**
     * Kept as a ready-made string, not a timestamp, so it is never parsed or compared as a date
     * here.
     */
    private String changeDate;
    private String changedBy;
    private String tag;

    /**
     * Leaves every field null, including both kinds. Readers of getItemType() or getChangeType()
     * must allow for null until the setters run.
     */
    public ClientChangeItem()
    {
    }

    public ClientChangeItem(String id, String name, ClientItemType itemType, ClientChangeType changeType)
    {
        this.id = id;
        this.name = name;
        this.itemType = itemType;
        this.changeType = changeType;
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

    public ClientItemType getItemType()
    {
        return itemType;
    }

    public void setItemType(ClientItemType itemType)
    {
        this.itemType = itemType;
    }

    public ClientChangeType getChangeType()
    {
        return changeType;
    }

    public void setChangeType(ClientChangeType changeType)
    {
        this.changeType = changeType;
    }

    public String getChangeDate()
    {
        return changeDate;
    }

    public void setChangeDate(String changeDate)
    {
        this.changeDate = changeDate;
    }

    public String getChangedBy()
    {
        return changedBy;
    }

    public void setChangedBy(String changedBy)
    {
        this.changedBy = changedBy;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }


}
