/*
 * Holds an event's type, flags and ordered list of actions, and reads and writes them as children
 * of the component element through the base helpers. Each eventAction child becomes a
 * BPDEventActionImpl tied to this event. toXML writes the actions back in list order, each with
 * its id. Flags that are null stay out of the XML and come back as null.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * An event as written in its component element: eventType, repeatable, doCloseTask and the
 * eventAction children.
 */
public class BPDEventImpl extends BPDFlowComponentModelImpl implements BPDViewEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to intermediate (3), both for a new event and for an element with no eventType
     * child.
     */
    private Integer eventType = Integer.valueOf(EVENT_TYPE_INTERMEDIATE);
    private Boolean repeatable;
    private Boolean doCloseTask;
    /**
     * getEventActions returns this list itself, so changes to the returned list change the event.
     */
    private List<BPDEventAction> eventActions = new ArrayList<BPDEventAction>();

    public String getComponentType() {
        return "Event";
    }

    public Integer getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = Integer.valueOf(eventType);
    }

    public List<BPDEventAction> getEventActions() {
        return eventActions;
    }

    public boolean hasTimerEventAction() {
        for (BPDEventAction action : eventActions) {
            // Decides by the implementation's class only; an action with no implementation does
            // not count as a timer.
            if (action.getImplementation() instanceof BPDTimerEventActionImpl)
                return true;
        }
        return false;
    }

    /** Adds an action doing what the implementation does. */
    public BPDEventAction addEventAction(AbstractBPDEventActionImplementation implementation) {
        // The new action gets a fresh id from the diagram factory and is linked both ways to its
        // implementation before it joins the list.
        BPDEventActionImpl action = new BPDEventActionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        action.setImplementation(implementation);
        eventActions.add(action);
        return action;
    }

    public Boolean getRepeatable() {
        return repeatable;
    }

    public void setRepeatable(Boolean repeatable) {
        this.repeatable = repeatable;
    }

    public Boolean getDoCloseTask() {
        return doCloseTask;
    }

    public void setDoCloseTask(Boolean doCloseTask) {
        this.doCloseTask = doCloseTask;
    }

    public void fromXML(Element component) {
        Integer type = getInteger(component, "eventType");
        // Example: a missing or blank eventType gives 3, "1" gives a start event, and "abc" makes
        // getInteger throw NumberFormatException.
        eventType = type == null ? Integer.valueOf(EVENT_TYPE_INTERMEDIATE) : type;
        repeatable = getBoolean(component, "repeatable");
        doCloseTask = getBoolean(component, "doCloseTask");
        // Actions are appended to the list rather than replacing it, so reading into an event that
        // already has actions keeps those as well.
        for (Iterator it = component.getChildren("eventAction").iterator(); it.hasNext();) {
            Element element = (Element) it.next();
            BPDEventActionImpl action = new BPDEventActionImpl(new BPDObjectIdImpl(element.getAttributeValue("id")), this);
            action.fromXML(element);
            eventActions.add(action);
        }
    }

    public void toXML(Element component) {
        // eventType is never null after construction or fromXML, so it is always written.
        addChild(component, "eventType", eventType);
        addChild(component, "repeatable", repeatable);
        addChild(component, "doCloseTask", doCloseTask);
        for (BPDEventAction eventAction : eventActions) {
            // Every list entry must be a BPDEventActionImpl; any other BPDEventAction added to the
            // list fails here with ClassCastException.
            BPDEventActionImpl action = (BPDEventActionImpl) eventAction;
            Element element = new Element("eventAction");
            element.setAttribute("id", action.getBpmnId().getObjectId());
            action.toXML(element);
            component.addContent(element);
        }
    }
}
