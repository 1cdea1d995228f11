package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * A process diagram read from its stored BusinessProcessDiagram element: its pools hold lanes,
 * and the lanes the flow objects (flowObject, with an id attribute and a component). An activity's
 * component holds an implementation element; an embedded subprocess names its BPD in an
 * embeddedProcessId child of it, an event subprocess in an eventEmbeddedProcessId child. Components
 * this model does not read yet (events, gateways) are left null.
 */
public class BPDBusinessProcessDiagramImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<BPDFlowObject> flowObjects = CollectionsFactory.newArrayList();

    public BPDBusinessProcessDiagramImpl(Element diagram) {
        for (Object pool : diagram.getChildren("pool")) {
            for (Object lane : ((Element) pool).getChildren("lane")) {
                for (Object flowObject : ((Element) lane).getChildren("flowObject")) {
                    Element element = (Element) flowObject;
                    flowObjects.add(new BPDFlowObjectImpl(new BPDObjectIdImpl(element.getAttributeValue("id")),
                                                          readComponent(element.getChild("component"))));
                }
            }
        }
    }

    private static BPDFlowComponentModel readComponent(Element component) {
        Element implementation = component == null ? null : component.getChild("implementation");
        if (implementation == null) {
            return null;
        }
        BPDActivityImplementation activityImplementation = null;
        String embeddedProcessId = implementation.getChildTextTrim("embeddedProcessId");
        String eventEmbeddedProcessId = implementation.getChildTextTrim("eventEmbeddedProcessId");
        if (embeddedProcessId != null) {
            activityImplementation = new BPDEmbeddedBpdActivity(bpdId(embeddedProcessId));
        } else if (eventEmbeddedProcessId != null) {
            activityImplementation = new BPDEventEmbeddedBpdActivity(bpdId(eventEmbeddedProcessId));
        }
        return new BPDActivityImpl(activityImplementation);
    }

    /** An empty id element names no BPD. */
    private static ID<POType.BPD> bpdId(String externalId) {
        return externalId.length() == 0 ? null : POType.BPD.cast(ID.fromExternalString(externalId));
    }

    /** The flow objects that are embedded subprocesses. */
    public List<BPDFlowObject> findEmbeddedProcesses() {
        return findActivities(BPDEmbeddedBpdActivity.class);
    }

    /** The flow objects that are event subprocesses. */
    public List<BPDFlowObject> findEventSubProcesses() {
        return findActivities(BPDEventEmbeddedBpdActivity.class);
    }

    private List<BPDFlowObject> findActivities(Class<? extends BPDActivityImplementation> implementationClass) {
        List<BPDFlowObject> found = CollectionsFactory.newArrayList();
        for (BPDFlowObject flowObject : flowObjects) {
            if (flowObject.getComponent() instanceof BPDActivity
                && implementationClass.isInstance(((BPDActivity) flowObject.getComponent()).getImplementation())) {
                found.add(flowObject);
            }
        }
        return found;
    }
}
