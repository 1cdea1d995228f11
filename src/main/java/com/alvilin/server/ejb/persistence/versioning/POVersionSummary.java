package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.TWUUID;

import java.io.Serializable;

/**
 * One version of a versioned object as a snapshot holds it: its id, name, the id of the version
 * (its version summary id) and its stored XML.
 */
public class POVersionSummary implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<?> id;
    private final TWUUID versionSummaryId;
    private final String name;
    private final String xml;

    public POVersionSummary(ID<?> id, TWUUID versionSummaryId, String name, String xml)
    {
        this.id = id;
        this.versionSummaryId = versionSummaryId;
        this.name = name;
        this.xml = xml;
    }

    public ID<?> getId()
    {
        return id;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public String getName()
    {
        return name;
    }

    public String getXml()
    {
        return xml;
    }
}
