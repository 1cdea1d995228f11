package com.alvilin.server.ejb.eventmgr;

import org.jdom.Element;

/**
 * A message to the UCAs of a process app that wait for an event name, in the named snapshot or,
 * without a snapshot name, in the one messages are routed to.
 */
public class EventNameMessage extends IndirectMessageReason {

    private static final String TAG_EVENT_NAME = "eventName";
    private static final String TAG_SNAPSHOT_NAME = "snapshotName";

    private final String eventName;
    private final String snapshotName;

    public EventNameMessage(String processAppShortName, String eventName, String snapshotName) {
        super(UCASchedulingReason.Type.EventNameMessage, processAppShortName);
        this.eventName = getParam("event name", eventName);
        this.snapshotName = snapshotName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getSnapshotName() {
        return snapshotName;
    }

    static EventNameMessage createFromXML(Element element) {
        EventNameMessage rc = new EventNameMessage(getShortName(element), element.getAttributeValue(TAG_EVENT_NAME),
                                                   element.getAttributeValue(TAG_SNAPSHOT_NAME));
        rc.readFromXML(element);
        return rc;
    }

    protected void toXML(Element element) {
        super.toXML(element);
        element.setAttribute(TAG_EVENT_NAME, eventName);
        if (snapshotName != null) {
            element.setAttribute(TAG_SNAPSHOT_NAME, snapshotName);
        }
    }
}
