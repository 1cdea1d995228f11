/*
 * Holds a tracking event action's tracking group reference, external unique id and list of tracked
 * variable uses, and copies them to and from XML. fromXML turns the group's external string into a
 * Reference and each trackedVariableUse child into an immutable BPDTrackedVariableUseImpl. toXML
 * writes them back in list order, one trackedVariableUse child per use.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A tracking action: the intermediate event records, as the tracking point of the given external
 * unique id, the values of tracked variables of a tracking group.
 */
public class BPDTrackingEventActionImpl extends AbstractBPDEventActionImplementation {
    private static final long serialVersionUID = 1L;

    public static final String ACTION_TYPE = "tracking";

    private Reference<POType.TrackingGroup> trackingGroupId;
    private String externalUniqueId;
    /**
     * Starts empty and is never replaced; getTrackedVariableUses hands out this live list, so
     * callers change the uses by editing it.
     */
    private List<BPDTrackedVariableUseImpl> trackedVariableUses = new ArrayList<BPDTrackedVariableUseImpl>();

    public String getActionType() {
        return ACTION_TYPE;
    }

    public Reference<POType.TrackingGroup> getTrackingGroupId() {
        return trackingGroupId;
    }

    public void setTrackingGroupId(Reference<POType.TrackingGroup> trackingGroupId) {
        this.trackingGroupId = trackingGroupId;
    }

    public String getExternalUniqueId() {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String externalUniqueId) {
        this.externalUniqueId = externalUniqueId;
    }

    public List<BPDTrackedVariableUseImpl> getTrackedVariableUses() {
        return trackedVariableUses;
    }

    void fromXML(Element element) {
        // getChildTextTrim gives null when the child is missing, which leaves trackingGroupId
        // null; toXML in turn writes no child for a null group.
        String group = element.getChildTextTrim("trackingGroupId");
        trackingGroupId = group == null ? null : POType.TrackingGroup.cast(Reference.fromExternalString(group));
        externalUniqueId = text(element, "externalUniqueId");
        // Appends to the uses already in the list rather than replacing them.
        for (Iterator it = element.getChildren("trackedVariableUse").iterator(); it.hasNext();) {
            Element use = (Element) it.next();
            // enabled is true unless the trimmed child text is exactly "false", so a use with no
            // enabled child counts as enabled; valueExpression is read untrimmed.
            trackedVariableUses.add(new BPDTrackedVariableUseImpl(
                POType.TrackedVariable.cast(ID.fromExternalString(use.getChildTextTrim("trackedVariableId"))),
                use.getChildText("valueExpression"), !"false".equals(use.getChildTextTrim("enabled"))));
        }
    }

    public void toXML(Element element) {
        if (trackingGroupId != null) {
            add(element, "trackingGroupId", Reference.toExternalString(trackingGroupId));
        }
        add(element, "externalUniqueId", externalUniqueId);
        // Each use becomes one child, in list order, and its enabled flag is always written.
        for (BPDTrackedVariableUseImpl use : trackedVariableUses) {
            Element child = new Element("trackedVariableUse");
            add(child, "trackedVariableId", ID.toExternalString(use.getTrackedVariableId()));
            add(child, "valueExpression", use.getValueExpression());
            add(child, "enabled", Boolean.valueOf(use.isEnabled()));
            element.addContent(child);
        }
    }
}
