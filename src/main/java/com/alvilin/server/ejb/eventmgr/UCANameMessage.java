package com.alvilin.server.ejb.eventmgr;

import org.jdom.Element;

/**
 * A message to the UCAs of a process app with a name, in the named snapshot or, without a
 * snapshot name, in the one messages are routed to.
 */
public class UCANameMessage extends IndirectMessageReason {

    private static final String TAG_UCA_NAME = "ucaName";
    private static final String TAG_SNAPSHOT_NAME = "snapshotName";

    private final String ucaName;
    private final String snapshotName;

    public UCANameMessage(String processAppShortName, String ucaName, String snapshotName) {
        super(UCASchedulingReason.Type.UCANameMessage, processAppShortName);
        this.ucaName = getParam("UCA name", ucaName);
        this.snapshotName = snapshotName;
    }

    public String getUcaName() {
        return ucaName;
    }

    public String getSnapshotName() {
        return snapshotName;
    }

    static UCANameMessage createFromXML(Element element) {
        UCANameMessage rc = new UCANameMessage(getShortName(element), element.getAttributeValue(TAG_UCA_NAME),
                                               element.getAttributeValue(TAG_SNAPSHOT_NAME));
        rc.readFromXML(element);
        return rc;
    }

    protected void toXML(Element element) {
        super.toXML(element);
        element.setAttribute(TAG_UCA_NAME, ucaName);
        if (snapshotName != null) {
            element.setAttribute(TAG_SNAPSHOT_NAME, snapshotName);
        }
    }
}
