package com.alvilin.component.coach.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A resource of a coach, such as its HTML form or the designer's XML; its data may hold embedded
 * scripts, evaluated when the coach is shown.
 */
public class CoachResource implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** POType has no type of its own for a coach's resources: their ids take the coach's type. */
    private ID<POType.Component.Coach> id;
    private String virtualName;
    private String type;
    private String resourceData;

    /** Reads the resource from its coachResource element (coachResourceId, virtualName, type, resourceData). */
    public CoachResource(Element element)
    {
        id = ExportImportUtil.getID(POType.Component.Coach, element, "coachResourceId");
        virtualName = element.getChildText("virtualName");
        type = element.getChildText("type");
        resourceData = element.getChildText("resourceData");
    }

    public ID<POType.Component.Coach> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.Coach> id)
    {
        this.id = id;
    }

    public ID<POType.Component.Coach> getCoachResourceId()
    {
        return id;
    }

    public String getVirtualName()
    {
        return virtualName;
    }

    public String getType()
    {
        return type;
    }

    public String getResourceData()
    {
        return resourceData;
    }

    public void setVirtualName(String virtualName)
    {
        this.virtualName = virtualName;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setResourceData(String resourceData)
    {
        this.resourceData = resourceData;
    }

    /** The coachResource element the constructor reads. */
    public Element toXML()
    {
        Element element = new Element("coachResource");
        if (id != null)
            element.addContent(new Element("coachResourceId").setText(ID.toExternalString(id)));
        for (String[] child : new String[][] { { "virtualName", virtualName }, { "type", type }, { "resourceData", resourceData } })
            if (child[1] != null)
                element.addContent(new Element(child[0]).setText(child[1]));
        return element;
    }

    /** The resource's data as HTML text. */
    public String getHtmlResourceData()
    {
        return resourceData;
    }

    public void setHtmlResourceData(String htmlResourceData)
    {
        this.resourceData = htmlResourceData;
    }
}
