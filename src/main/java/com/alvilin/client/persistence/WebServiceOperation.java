package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An operation of a web service: its name, description and the service it runs.
 */
public class WebServiceOperation implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private Reference<POType.TWProcess> processRef;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> processRef)
    {
        this.processRef = processRef;
    }

    /** Adds the operation's name, description and service reference to the element. */
    public void toXML(Element element)
    {
        TWProcess.addChild(element, "name", name);
        TWProcess.addChild(element, "description", description);
        TWProcess.addChild(element, "processRef", Reference.toExternalString(processRef));
    }
}
