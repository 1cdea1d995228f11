package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportContext;

import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * A step of a service: the component it runs (e.g. ExitPoint), its name and its place in the
 * diagram. In a service's XML it is an item element (processItemId, name, tWComponentName, guid,
 * layoutData with x and y, and the component's own TWComponent element).
 */
public class TWProcessItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<TWProcessItem> owner;
    private ID<POType.ProcessItem> id;
    private String guid;
    private String componentName;
    private String name;
    private String component;
    private final TWProcessItemLayoutData layoutData = new TWProcessItemLayoutData();
    private transient Element elementForImport;

    public TWProcessItem(String componentName, String name)
    {
        this(null, componentName, name);
    }

    TWProcessItem(List<TWProcessItem> owner, String componentName, String name)
    {
        this.owner = owner;
        this.componentName = componentName;
        this.name = name;
        this.guid = GUID.generateGUID();
    }

    public TWProcessItemLayoutData getLayoutData()
    {
        return layoutData;
    }

    public ID<POType.ProcessItem> getId()
    {
        return id;
    }

    public void setId(ID<POType.ProcessItem> id)
    {
        this.id = id;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getTWComponentName()
    {
        return componentName;
    }

    /** The XML element the step is being imported from; null outside an import. */
    public Element getElementForImport()
    {
        return elementForImport;
    }

    public void setElementForImport(Element elementForImport)
    {
        this.elementForImport = elementForImport;
    }

    /** Takes the step out of its service. */
    public void remove()
    {
        owner.remove(this);
    }

    /** Sets the step's values from its item element; its id is left as it is. */
    public void overlay(Element element, ExportImportContext context)
    {
        guid = element.getChildTextTrim("guid");
        componentName = element.getChildTextTrim("tWComponentName");
        if (element.getChild("name") != null)
        {
            name = element.getChildText("name");
        }
        Element layout = element.getChild("layoutData");
        if (layout != null)
        {
            layoutData.setX(Integer.parseInt(layout.getChildTextTrim("x")));
            layoutData.setY(Integer.parseInt(layout.getChildTextTrim("y")));
        }
        Element twComponent = element.getChild("TWComponent");
        component = twComponent == null ? null : XMLUtilities.getXMLAsString(twComponent, false, false, true);
    }

    Element toXML() throws Exception
    {
        Element element = new Element("item");
        TWProcess.addChild(element, "processItemId", ID.toExternalString(id));
        TWProcess.addChild(element, "name", name);
        TWProcess.addChild(element, "tWComponentName", componentName);
        TWProcess.addChild(element, "guid", guid);
        Element layout = new Element("layoutData");
        layout.addContent(new Element("x").setText(Integer.toString(layoutData.getX())));
        layout.addContent(new Element("y").setText(Integer.toString(layoutData.getY())));
        element.addContent(layout);
        if (component != null)
        {
            element.addContent((Element) XMLUtilities.stringToElement(component).detach());
        }
        return element;
    }
}
