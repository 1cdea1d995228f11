package com.alvilin.server.ejb.eventmgr;

import org.jdom.Element;

/**
 * The reason of the runs of a process app's UCAs on their own schedule.
 */
public class ScheduledUCAMessage extends IndirectMessageReason {

    public ScheduledUCAMessage(String processAppShortName) {
        super(UCASchedulingReason.Type.ScheduledUCAMessage, processAppShortName);
    }

    static ScheduledUCAMessage createFromXML(Element element) {
        ScheduledUCAMessage rc = new ScheduledUCAMessage(getShortName(element));
        rc.readFromXML(element);
        return rc;
    }
}
