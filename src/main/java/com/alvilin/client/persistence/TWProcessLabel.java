package com.alvilin.client.persistence;

import com.alvilin.core.AlraNoException;

import java.util.List;

import org.jdom.Element;

/**
 * A note placed on a service's diagram. In a service's XML it is a label element, its place under
 * layoutData (x, y).
 */
public class TWProcessLabel extends TWProcessPart
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "label";

    private final TWProcessItemLayoutData layoutData = new TWProcessItemLayoutData();
    private TWProcess parent;

    TWProcessLabel(List<TWProcessLabel> owner, Element element)
    {
        super(owner, element);
        Element layout = element.getChild("layoutData");
        if (layout != null)
        {
            layoutData.setX(Integer.parseInt(layout.getChildTextTrim("x")));
            layoutData.setY(Integer.parseInt(layout.getChildTextTrim("y")));
        }
    }

    public int getX()
    {
        return layoutData.getX();
    }

    public int getY()
    {
        return layoutData.getY();
    }

    public void setX(int x)
    {
        layoutData.setX(x);
    }

    public void setY(int y)
    {
        layoutData.setY(y);
    }

    public TWProcess getParent()
    {
        return parent;
    }

    public void setParent(TWProcess parent)
    {
        this.parent = parent;
    }

    /** A copy of the label, in no service yet. */
    public TWProcessLabel clonePO() throws AlraNoException
    {
        return new TWProcessLabel(null, toXML());
    }

    /** The label as defined, at its place now. */
    Element toXML()
    {
        Element element = super.toXML();
        element.removeChild("layoutData");
        element.addContent(new Element("layoutData").addContent(new Element("x").setText(Integer.toString(getX())))
            .addContent(new Element("y").setText(Integer.toString(getY()))));
        return element;
    }
}
