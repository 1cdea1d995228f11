package com.alvilin.bpd.component.flowcomponent.event.model;

import org.jdom.Element;

/**
 * A terminate action: the end event that has it ends the whole instance.
 */
public class BPDTerminateEventActionImpl extends AbstractBPDEventActionImplementation {
    private static final long serialVersionUID = 1L;

    public static final String ACTION_TYPE = "terminate";

    public String getActionType() {
        return ACTION_TYPE;
    }

    void fromXML(Element element) {
    }

    public void toXML(Element element) {
    }
}
