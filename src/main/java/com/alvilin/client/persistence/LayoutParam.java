package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.jdom.Element;

/**
 * A parameter of a coach layout: its name and type (a simple type's name).
 */
public class LayoutParam implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private transient PropertyChangeSupport changeSupport;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String oldName = this.name;
        this.name = name;
        PropertyChangeSupport support = changeSupport;
        if (support != null)
        {
            support.firePropertyChange("name", oldName, name);
        }
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        String oldType = this.type;
        this.type = type;
        PropertyChangeSupport support = changeSupport;
        if (support != null)
        {
            support.firePropertyChange("type", oldType, type);
        }
    }

    /** The views of the layout editor listen to the parameter they show. */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /** A parameter has no parts: nothing to tell structure listeners. */
    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    /** The parameter as a layout's export has it: a layoutParam element with its name and type. */
    public Element toXML()
    {
        Element element = new Element("layoutParam");
        element.setAttribute("name", name == null ? "" : name);
        element.setAttribute("type", type == null ? "" : type);
        return element;
    }

    public static LayoutParam fromXML(Element element)
    {
        LayoutParam param = new LayoutParam();
        param.setName(element.getAttributeValue("name"));
        param.setType(element.getAttributeValue("type"));
        return param;
    }
}
