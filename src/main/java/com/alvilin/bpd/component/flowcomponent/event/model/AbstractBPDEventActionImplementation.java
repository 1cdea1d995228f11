/*
 * Gives each event action implementation a back link to the action that holds it, plus shared
 * helpers for reading and writing optional children. BPDEventActionImpl.setImplementation sets the
 * link, and getDiagram follows it up to the event's diagram.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The base of the event action implementations: the action that holds one.
 */
public abstract class AbstractBPDEventActionImplementation implements BPDEventActionImplementation, Serializable {
    private static final long serialVersionUID = 1L;

    private BPDEventActionImpl action;

    public BPDEventAction getAction() {
        return action;
    }

    void setAction(BPDEventActionImpl action) {
        this.action = action;
    }

    /** The diagram of the event that holds this action. */
    public BPDBusinessProcessDiagram getDiagram() {
        // Works only once the action is linked and the event has its flow object; before setAction
        // runs, action is null and the call throws NullPointerException.
        return action.getEvent().getFlowObject().getDiagram();
    }

    abstract void fromXML(Element element);

    static String text(Element element, String childName) {
        // Returns the child's text untrimmed, or null when the child is missing.
        return element.getChildText(childName);
    }

    static Integer integer(Element element, String childName) {
        String text = element.getChildTextTrim(childName);
        // Follows the same rule as BPDFlowComponentModelImpl.getInteger: a missing or blank child
        // gives null, and non-numeric text throws NumberFormatException.
        return text == null || text.length() == 0 ? null : Integer.valueOf(text);
    }

    static void add(Element element, String childName, Object value) {
        if (value != null) {
            element.addContent(new Element(childName).setText(String.valueOf(value)));
        }
    }
}
