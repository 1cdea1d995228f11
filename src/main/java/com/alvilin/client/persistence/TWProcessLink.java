package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportUtil;

import java.util.List;

import org.jdom.Element;

/**
 * A line of a service's diagram from one step to the next (fromProcessItemId, toProcessItemId,
 * endStateId). In a service's XML it is a link element.
 */
public class TWProcessLink extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "link";

    private final TWProcess process;
    private final ID<POType.ProcessItem> fromItemId;
    private final ID<POType.ProcessItem> toItemId;
    private final String endStateId;

    TWProcessLink(List<TWProcessLink> owner, Element element)
    {
        this(owner, element, null);
    }

    TWProcessLink(List<TWProcessLink> owner, Element element, TWProcess process)
    {
        super(owner, element);
        this.process = process;
        fromItemId = ExportImportUtil.getID(POType.ProcessItem, element, "fromProcessItemId");
        toItemId = ExportImportUtil.getID(POType.ProcessItem, element, "toProcessItemId");
        endStateId = element.getChildTextTrim("endStateId");
    }

    public ID<POType.ProcessItem> getFromItemId()
    {
        return fromItemId;
    }

    public String getEndStateId()
    {
        return endStateId;
    }

    /** The step the link leaves. */
    public TWProcessItem getFromItem()
    {
        return process.getItemById(fromItemId);
    }

    /** The step the link leads to. */
    public TWProcessItem getToItem()
    {
        return process.getItemById(toItemId);
    }
}
