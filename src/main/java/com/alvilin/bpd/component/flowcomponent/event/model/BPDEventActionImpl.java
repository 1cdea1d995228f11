/*
 * Wraps one event action and picks its implementation class from the name of the element's single
 * child. Reading and writing go through the implementation's own fromXML and toXML. The child is
 * written under the implementation's action type string, which is the name fromXML matches on, so
 * a written action is read back into the same class.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

import java.io.Serializable;

import org.jdom.Element;

/**
 * An event action as written in its eventAction element: an id attribute and one child named by
 * its implementation's type (timer, message, tracking, terminate).
 */
public class BPDEventActionImpl implements BpmnEventAction, Serializable {
    private static final long serialVersionUID = 1L;

    private final BPDObjectIdImpl bpmnId;
    private final BPDEventImpl event;
    private AbstractBPDEventActionImplementation implementation;

    BPDEventActionImpl(BPDObjectIdImpl bpmnId, BPDEventImpl event) {
        this.bpmnId = bpmnId;
        this.event = event;
    }

    public BPDObjectIdImpl getBpmnId() {
        return bpmnId;
    }

    public BPDEvent getEvent() {
        return event;
    }

    public BPDEventActionImplementation getImplementation() {
        return implementation;
    }

    public Integer getActionType() {
        // Only tracking actions get a number; a timer, message, form or terminate action gives
        // null, and so does an action with no implementation yet.
        return implementation instanceof BPDTrackingEventActionImpl ? Integer.valueOf(100) : null;
    }

    void setImplementation(AbstractBPDEventActionImplementation implementation) {
        // Links both ways, so implementation.getAction() returns this action afterwards.
        this.implementation = implementation;
        implementation.setAction(this);
    }

    void fromXML(Element element) {
        // Only the first child element is used; an eventAction with no child element makes get(0)
        // throw IndexOutOfBoundsException.
        Element child = (Element) element.getChildren().get(0);
        String type = child.getName();
        AbstractBPDEventActionImplementation impl;
        if (BPDTimerEventActionImpl.ACTION_TYPE.equals(type)) {
            impl = new BPDTimerEventActionImpl();
        } else if (BPDMessageEventActionImpl.ACTION_TYPE.equals(type)) {
            impl = new BPDMessageEventActionImpl();
        } else if (BPDTrackingEventActionImpl.ACTION_TYPE.equals(type)) {
            impl = new BPDTrackingEventActionImpl();
        } else if (BPDInfoPathFormEventActionImpl.ACTION_TYPE.equals(type)) {
            impl = new BPDInfoPathFormEventActionImpl();
        } else if (BPDTerminateEventActionImpl.ACTION_TYPE.equals(type)) {
            impl = new BPDTerminateEventActionImpl();
        } else {
            // An unknown element name stops the read with IllegalArgumentException, and no
            // implementation is set.
            throw new IllegalArgumentException("Unknown event action " + type);
        }
        // The implementation reads its own fields before it is linked to this action.
        impl.fromXML(child);
        setImplementation(impl);
    }

    void toXML(Element element) {
        // Needs an implementation to be set; without one this line throws NullPointerException.
        Element child = new Element(implementation.getActionType());
        implementation.toXML(child);
        element.addContent(child);
    }
}
