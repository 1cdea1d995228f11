package com.alvilin.client.persistence;

import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.POType;
import java.util.List;

import org.jdom.Element;

/**
 * An exposed process value that a service uses. In a service's XML it is a epvProcessLink element.
 */
public class EpvProcessLink extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "epvProcessLink";

    EpvProcessLink(List<EpvProcessLink> owner, Element element)
    {
        super(owner, element);
    }

    /** The exposed process value the service uses (its epvId). */
    public Reference<POType.Epv> getEpvId()
    {
        return ExportImportUtil.getReference(POType.Epv, toXML(), "epvId");
    }
}
