/*
 * Models a directed flow between two flow objects of a diagram and maps it to and from a flow XML
 * element. Source and target are held as flow objects but can also be read or set through port
 * wrappers. The fixed sequence-flow connection supplies the type attribute plus its own child
 * elements. Reading resolves the source and target ids through the owning diagram, so those flow
 * objects must already be loaded before fromXML runs.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import org.jdom.Element;

/**
 * A flow as read from its flow element: an id attribute, a type attribute (SequenceFlow), name,
 * trackingId, the ids of its source and target flow objects, and its connection's children.
 */
public class BPDFlowImpl extends BPDObjectImpl implements BPDFlow {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "flow";

    private final BPDBusinessProcessDiagramImpl diagram;
    private BPDFlowObjectImpl source;
    private BPDFlowObjectImpl target;
    private String trackingId;
    /**
     * One connection per flow, created with this flow as its owner; getConnection and
     * getSequenceFlow both return this same instance.
     */
    private final BPDSequenceFlowImpl connection = new BPDSequenceFlowImpl(this);

    BPDFlowImpl(BPDObjectIdImpl bpmnId, BPDBusinessProcessDiagramImpl diagram) {
        super(bpmnId);
        this.diagram = diagram;
        // The tracking id starts as the object id and is replaced only if the XML supplies a
        // trackingId child.
        this.trackingId = bpmnId.getObjectId();
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDFlowObject getSource() {
        return source;
    }

    public void setSource(BPDFlowObject source) {
        // The flow object passed must be a BPDFlowObjectImpl, or the cast throws
        // ClassCastException.
        this.source = (BPDFlowObjectImpl) source;
    }

    /** The source as a port: a flow deleted with its lane keeps it to be put back. */
    public BPDPortImpl getSourcePort() {
        return new BPDPortImpl(source);
    }

    public BPDPortImpl getTargetPort() {
        return new BPDPortImpl(target);
    }

    public void setSource(BPDPortImpl port) {
        this.source = (BPDFlowObjectImpl) port.getFlowObject();
    }

    public void setTarget(BPDPortImpl port) {
        this.target = (BPDFlowObjectImpl) port.getFlowObject();
    }

    public BPDFlowObject getTarget() {
        return target;
    }

    void setTarget(BPDFlowObjectImpl target) {
        this.target = target;
    }

    public BPDConnectionModel getConnection() {
        return connection;
    }

    /** The flow as a sequence flow (its condition and whether it is a gateway's default). */
    public BPDSequenceFlowImpl getSequenceFlow() {
        return connection;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public BPDBusinessProcessDiagram getDiagram() {
        return diagram;
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        String tracking = element.getChildTextTrim("trackingId");
        if (tracking != null) {
            trackingId = tracking;
        }
        source = (BPDFlowObjectImpl) diagram.findFlowObjectById(new BPDObjectIdImpl(element.getChildTextTrim("source")));
        target = (BPDFlowObjectImpl) diagram.findFlowObjectById(new BPDObjectIdImpl(element.getChildTextTrim("target")));
        // If either id fails to resolve, loading aborts with FLOW_END_NOT_FOUND and this flow's
        // id, before the connection's children are read.
        if (source == null || target == null) {
            throw new BpmnException("FLOW_END_NOT_FOUND", getBpmnId().getObjectId());
        }
        connection.fromXML(element);
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        element.setAttribute("type", connection.getConnectionType());
        addChild(element, "trackingId", trackingId);
        // Both ends must be set before writing, since their ids are read without a null check.
        addChild(element, "source", source.getBpmnId().getObjectId());
        addChild(element, "target", target.getBpmnId().getObjectId());
        connection.toXML(element);
        return element;
    }
}
