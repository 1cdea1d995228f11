package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * A lane as read from its lane element: name, documentation, height, systemLane, the participant
 * whose members do its tasks (attachedParticipant) and its flowObject children.
 */
public class BPDLaneImpl extends BPDObjectImpl implements BPDViewLane {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "lane";

    private String documentation;
    private int height;
    private boolean systemLane;
    private Reference<POType.Participant> attachedParticipant;
    private BPDLaneContainerIface laneContainer;
    private List<BPDFlowObjectImpl> flowObjects = new ArrayList<BPDFlowObjectImpl>();

    public BPDLaneImpl(BPDObjectIdImpl bpmnId) {
        super(bpmnId);
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) throws BpmnException {
        if (height < 0) {
            throw new BpmnException("NEGATIVE_SIZE", Integer.valueOf(height));
        }
        int oldHeight = this.height;
        this.height = height;
        firePropertyChange("height", oldHeight, height);
    }

    public boolean getSystemLane() {
        return systemLane;
    }

    public void setSystemLane(boolean systemLane) {
        this.systemLane = systemLane;
    }

    public Reference<POType.Participant> getAttachedParticipant() {
        return attachedParticipant;
    }

    public void setAttachedParticipant(Reference<POType.Participant> attachedParticipant) {
        this.attachedParticipant = attachedParticipant;
    }

    public BPDPool getPool() {
        return laneContainer instanceof BPDPool ? (BPDPool) laneContainer : null;
    }

    void internalSetLaneContainer(BPDLaneContainerIface laneContainer) {
        this.laneContainer = laneContainer;
    }

    /** Moves the lane one place up in its pool; the pool tells of the new order. */
    public void moveUp() {
        move(true);
    }

    /** Moves the lane one place down in its pool. */
    public void moveDown() {
        move(false);
    }

    private void move(boolean up) {
        if (laneContainer instanceof BPDPoolImpl) {
            BPDPoolImpl pool = (BPDPoolImpl) laneContainer;
            int oldIndex = getIndex();
            if (up) {
                pool.moveUp(this);
            } else {
                pool.moveDown(this);
            }
            pool.firePropertyChange("laneIndex", oldIndex, getIndex());
        }
    }

    public int getIndex() {
        return laneContainer == null ? -1 : laneContainer.getIndex(this);
    }

    public List getFlowObjects() {
        return flowObjects;
    }

    private BPDBusinessProcessDiagramImpl getBusinessProcessDiagram() {
        return laneContainer instanceof BPDPoolImpl ? (BPDBusinessProcessDiagramImpl) ((BPDPoolImpl) laneContainer).getDiagram() : null;
    }

    /** The notes of the diagram drawn in this lane. */
    public List getNotes() {
        List notes = new ArrayList();
        BPDBusinessProcessDiagramImpl diagram = getBusinessProcessDiagram();
        if (diagram != null) {
            for (BPDNoteImpl note : diagram.getNotes()) {
                if (note.getLane() == this) {
                    notes.add(note);
                }
            }
        }
        return notes;
    }

    public void removeNotes() {
        BPDBusinessProcessDiagramImpl diagram = getBusinessProcessDiagram();
        for (Object note : getNotes()) {
            diagram.remove((BPDNoteImpl) note);
        }
    }

    /** Removes the flows that enter or leave the lane's flow objects from the diagram. */
    public void removeFlows() {
        BPDBusinessProcessDiagramImpl diagram = getBusinessProcessDiagram();
        for (BPDFlowObjectImpl flowObject : flowObjects) {
            for (Object flow : flowObject.getIncomingFlows()) {
                diagram.remove((BPDFlowImpl) flow);
            }
            for (Object flow : flowObject.getOutgoingFlows()) {
                diagram.remove((BPDFlowImpl) flow);
            }
        }
    }

    /** Removes the lane's flow objects; returns them. */
    public Collection removeFlowObjects() {
        List removed = new ArrayList(flowObjects);
        for (Object flowObject : removed) {
            internalRemove((BPDFlowObjectImpl) flowObject);
        }
        return removed;
    }

    /** Removes the lane from its pool (not its last lane). */
    public void removeLane() throws BpmnException {
        ((BPDPoolImpl) laneContainer).remove(this);
    }

    /** Puts a flow object back into the lane. */
    public void add(BPDFlowObjectImpl flowObject) throws BpmnException {
        internalAdd(flowObject);
    }

    /**
     * Creates a flow object as the element of another describes it (a copy pasted): its name,
     * component and assignments, under a new id, at the position.
     */
    public BPDFlowObjectImpl createFlowObject(Element element, int x, int y) throws BpmnException {
        BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), null);
        flowObject.accept(element, new BPDVisitorImpl(element));
        flowObject.setPosition(x, y);
        internalAdd(flowObject);
        return flowObject;
    }

    /** Creates a flow object of the component type (Activity, Event, Gateway) in this lane. */
    public BPDFlowObject createFlowObject(String componentType) {
        return createFlowObject(componentType, null);
    }

    /** Creates a flow object of the component type with its name, which its parts see from the start. */
    public BPDFlowObject createFlowObject(String componentType, String name) {
        BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
            BPDFlowComponentModelImpl.create(componentType));
        flowObject.setName(name);
        internalAdd(flowObject);
        return flowObject;
    }

    /** The lane and its diagram tell of the flow object added. */
    void internalAdd(BPDFlowObjectImpl flowObject) {
        flowObjects.add(flowObject);
        flowObject.internalSetFlowObjectParent(this);
        fireObjectAdded(flowObject);
        if (getBusinessProcessDiagram() != null) {
            getBusinessProcessDiagram().fireObjectAdded(flowObject);
        }
    }

    void internalRemove(BPDFlowObjectImpl flowObject) {
        if (flowObjects.remove(flowObject)) {
            fireObjectRemoved(flowObject);
            if (getBusinessProcessDiagram() != null) {
                getBusinessProcessDiagram().fireObjectRemoved(flowObject);
            }
        }
    }

    void getAllFlowObjects(List flowObjects) {
        for (BPDFlowObjectImpl flowObject : this.flowObjects) {
            flowObject.getAllFlowObjects(flowObjects);
        }
    }

    BPDFlowObjectImpl findFirstMatchingFilter(BPDFlowObjectFilter filter) {
        List all = new ArrayList();
        getAllFlowObjects(all);
        for (Iterator it = all.iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            if (filter.matches(flowObject)) {
                return flowObject;
            }
        }
        return null;
    }

    BpmnLane findLaneWithId(BpmnObjectId laneId) {
        return getBpmnId().equals(laneId) ? this : null;
    }

    /**
     * Removes the lane from its pool; with check, the last lane of a pool is refused, without,
     * it goes as well (the pool's element no longer holds it).
     */
    public void remove(boolean check) throws BpmnException {
        if (laneContainer instanceof BPDPoolImpl) {
            BPDPoolImpl pool = (BPDPoolImpl) laneContainer;
            if (check) {
                pool.remove(this);
            } else if (pool.getLanes().remove(this)) {
                laneContainer = null;
            }
        }
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        documentation = element.getChildText("documentation");
        Integer restoredHeight = getInteger(element, "height");
        if (restoredHeight != null) {
            setHeight(restoredHeight.intValue());
        }
        systemLane = Boolean.TRUE.equals(getBoolean(element, "systemLane"));
        String participant = element.getChildTextTrim("attachedParticipant");
        attachedParticipant = participant == null ? null : POType.Participant.cast(Reference.fromExternalString(participant));
        flowObjects.clear();
        for (Iterator it = element.getChildren(BPDFlowObjectImpl.ELEMENT_NAME).iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(getOrCreateObjectId(child), null);
            flowObject.internalSetFlowObjectParent(this);
            flowObject.accept(child, visitor);
            flowObjects.add(flowObject);
        }
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        addChild(element, "documentation", documentation);
        addChild(element, "height", Integer.valueOf(height));
        addChild(element, "systemLane", Boolean.valueOf(systemLane));
        if (attachedParticipant != null) {
            addChild(element, "attachedParticipant", Reference.toExternalString(attachedParticipant));
        }
        for (BPDFlowObjectImpl flowObject : flowObjects) {
            flowObject.toXML(element);
        }
        return element;
    }
}
