package com.alvilin.client.persistence;

import com.alvilin.core.XMLUtilities;

import java.util.List;

import org.jdom.Element;

/**
 * A part of a service's diagram that the service keeps as it was defined (a link, label,
 * variable, EPV link or resource link): its XML element, stored with the service.
 */
public abstract class TWProcessPart extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private List<? extends TWProcessPart> owner;
    private final String xml;

    protected TWProcessPart(List<? extends TWProcessPart> owner, Element element)
    {
        this.owner = owner;
        this.xml = XMLUtilities.getXMLAsString(element, false, false, true);
    }

    /** The service's list the part is in (set when it is added to a service). */
    void setOwner(List<? extends TWProcessPart> owner)
    {
        this.owner = owner;
    }

    /** Takes the part out of its service. */
    public void remove()
    {
        owner.remove(this);
    }

    Element toXML()
    {
        try
        {
            return XMLUtilities.stringToElement(xml).detach();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
