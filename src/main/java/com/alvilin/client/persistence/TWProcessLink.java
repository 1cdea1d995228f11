/*
 * Reads a link from its XML element into fields, lets the editor change its target, end state,
 * name and bend points, and in toXML writes them back over the stored element. Ends are kept as
 * step ids and resolved through the owning service only when asked. Ports are built lazily from
 * the side names, and toXML reads each side from its port. So once a port exists, a location set
 * on it wins over the field.
 */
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
public class TWProcessLink extends TWProcessPart implements TWProcessConnection
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "link";

    private final TWProcess process;
    private final ID<POType.ProcessItem> fromItemId;
    private ID<POType.ProcessItem> toItemId;
    private String endStateId;
    private String name;
    private String toPortLocation;
    private String fromPortLocation;
    private transient TWProcessItemPort fromPort;
    private transient TWProcessItemPort toPort;
    private final TWProcessLinkLayoutData layoutData = new TWProcessLinkLayoutData();

    TWProcessLink(List<TWProcessLink> owner, Element element)
    {
        // The service stays null here, so only links built with a service can resolve their steps
        // through getFromItem and getToItem.
        this(owner, element, null);
    }

    TWProcessLink(List<TWProcessLink> owner, Element element, TWProcess process)
    {
        super(owner, element);
        this.process = process;
        fromItemId = ExportImportUtil.getID(POType.ProcessItem, element, "fromProcessItemId");
        toItemId = ExportImportUtil.getID(POType.ProcessItem, element, "toProcessItemId");
        endStateId = element.getChildTextTrim("endStateId");
        // The name is read untrimmed, unlike the ids and side names, so surrounding spaces survive
        // to toXML.
        name = element.getChildText("name");
        // Side names stay null when the element lacks them; the ports then fall back to
        // rightCenter and leftCenter.
        fromPortLocation = element.getChildTextTrim("fromPortLocation");
        toPortLocation = element.getChildTextTrim("toPortLocation");
        Element layout = element.getChild("layoutData");
        if (layout != null)
        {
            // Each controlPoint child becomes one bend point, in document order. A missing or
            // non-numeric x or y throws NumberFormatException.
            for (Object point : layout.getChildren("controlPoint"))
            {
                layoutData.getControlPoints().add(new TWProcessLinkControlPoint(Integer.parseInt(((Element) point).getChildTextTrim("x")),
                    Integer.parseInt(((Element) point).getChildTextTrim("y"))));
            }
        }
    }

    /** A new link from the step, in the service's links. */
    TWProcessLink(List<TWProcessLink> owner, TWProcess process, TWProcessItem fromItem, TWProcessItem toItem)
    {
        // Starts from an empty link element, so toXML writes every child from the fields. With
        // both side names null, the ports default to the right and left sides.
        super(owner, new Element(ELEMENT_NAME));
        this.process = process;
        fromItemId = fromItem.getId();
        toItemId = toItem.getId();
        endStateId = null;
    }

    public void setToItem(TWProcessItem toItem, String toPortLocation)
    {
        this.toItemId = toItem.getId();
        // The field and any port already built are both updated, since getToItemPort reads the
        // field only when it first builds the port.
        this.toPortLocation = toPortLocation;
        if (toPort != null)
        {
            toPort.setLocationId(toPortLocation);
        }
    }

    public void setEndStateId(String endStateId)
    {
        String old = this.endStateId;
        this.endStateId = endStateId;
        // Only the end state fires a change event here; setToItem and setName change their fields
        // without one.
        firePropertyChange("endStateId", old, endStateId);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** The link as defined, with the ends, end state, name and port it was given. */
    Element toXML()
    {
        Element element = super.toXML();
        // The stored layoutData is replaced by one rebuilt from the current bend points, one
        // controlPoint with x and y each, so moved or added points are saved.
        element.removeChild("layoutData");
        Element layout = new Element("layoutData");
        for (TWProcessLinkControlPoint point : layoutData.getControlPoints())
        {
            layout.addContent(new Element("controlPoint").addContent(new Element("x").setText(Integer.toString(point.getX())))
                .addContent(new Element("y").setText(Integer.toString(point.getY()))));
        }
        element.addContent(layout);
        // For each name/value pair, the stored child of that name is removed before
        // TWProcess.addChild adds the current value. Port sides come from the ports, which are
        // built here if needed, so a link whose ports were never asked for still writes
        // rightCenter and leftCenter.
        for (String[] child : new String[][] { { "fromProcessItemId", ID.toExternalString(fromItemId) },
                { "toProcessItemId", ID.toExternalString(toItemId) }, { "endStateId", endStateId }, { "name", name },
                { "toPortLocation", getToItemPort().getLocationId() }, { "fromPortLocation", getFromItemPort().getLocationId() } })
        {
            element.removeChild(child[0]);
            TWProcess.addChild(element, child[0], child[1]);
        }
        return element;
    }

    public TWProcessLinkLayoutData getLayoutData()
    {
        return layoutData;
    }

    /** Where the link leaves its step; the right side unless it was given another. */
    public synchronized TWProcessItemPort getFromItemPort()
    {
        // Synchronized so two callers asking at once share one port. The port is transient, so
        // after deserialization it is rebuilt from fromPortLocation.
        if (fromPort == null)
        {
            fromPort = new TWProcessItemPort(this, true, fromPortLocation == null ? "rightCenter" : fromPortLocation);
        }
        return fromPort;
    }

    /** Where the link enters its step; the left side unless it was given another. */
    public synchronized TWProcessItemPort getToItemPort()
    {
        if (toPort == null)
        {
            toPort = new TWProcessItemPort(this, false, toPortLocation == null ? "leftCenter" : toPortLocation);
        }
        return toPort;
    }

    public String getName()
    {
        return name;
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
        // Looks the id up in the owning service on each call rather than keeping the step.
        return process.getItemById(fromItemId);
    }

    /** The step the link leads to. */
    public TWProcessItem getToItem()
    {
        return process.getItemById(toItemId);
    }
}
