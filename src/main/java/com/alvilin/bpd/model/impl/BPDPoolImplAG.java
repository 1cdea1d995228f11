/*
 * Reads and writes a pool and the objects it owns, leaving the storage of lanes, milestones and
 * dimension to a subclass through abstract lookups and factories. fromXML reads the base name,
 * autoTrackingEnabled and the dimension, hands lanes to visitLane, then walks each kind of child
 * element in turn: for each one it gets or makes the id, looks for an object already in the pool
 * with that id, makes one through the matching createForRestore method if none is found, and lets
 * it read itself through accept. toXML writes the children in that same order. clone gives the
 * copy its own lists, but the objects in them are shared.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * The generated part of a pool: its properties and lists, and the reading and writing of its
 * pool element (name, autoTrackingEnabled, dimension, then the lane, milestone, privateVariable,
 * inputParameter, outputParameter, trackedField, searchableField and epv children). Objects
 * already in the pool are read in place; the others are made through the createForRestore
 * methods.
 */
public abstract class BPDPoolImplAG extends BPDObjectImpl implements BPDPool {
    private static final long serialVersionUID = 1L;

    protected BPDViewSize dimension;
    protected Boolean autoTrackingEnabled;
    /**
     * writeAll casts each entry to BPDObjectImpl, so these raw lists must hold only such objects.
     */
    protected List privateVariables = new ArrayList();
    protected List inputParameters = new ArrayList();
    protected List outputParameters = new ArrayList();
    protected List trackedFields = new ArrayList();
    protected List searchableFields = new ArrayList();
    protected List epvs = new ArrayList();

    protected BPDPoolImplAG(BPDObjectIdImpl id) {
        super(id);
    }

    public Boolean getAutoTrackingEnabled() {
        return autoTrackingEnabled;
    }

    public void setAutoTrackingEnabled(Boolean autoTrackingEnabled) {
        Boolean old = this.autoTrackingEnabled;
        this.autoTrackingEnabled = autoTrackingEnabled;
        firePropertyChange("autoTrackingEnabled", old, autoTrackingEnabled);
    }

    public abstract BPDViewSize getDimension();

    protected abstract void dimensionFromXML(Element element) throws BpmnException;

    protected abstract void visitLane(Element element, BPDVisitor visitor) throws BpmnException;

    /**
     * Returns null when the pool has no milestone with the id, and fromXML then calls
     * createForRestoreMilestone.
     */
    protected abstract BPDMilestoneImpl getMilestone(BpmnObjectId id);

    /**
     * Called from fromXML with the child element; the returned object then reads that element
     * through accept, so the factory only has to make it.
     */
    protected abstract BPDMilestoneImpl createForRestoreMilestone(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDLocalVariableImpl getPrivateVariable(BpmnObjectId id);

    protected abstract BPDLocalVariableImpl createForRestorePrivateVariable(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDParameterImpl getInputParameter(BpmnObjectId id);

    protected abstract BPDParameterImpl createForRestoreInputParameter(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDParameterImpl getOutputParameter(BpmnObjectId id);

    protected abstract BPDParameterImpl createForRestoreOutputParameter(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDTrackedFieldImpl getTrackedField(BpmnObjectId id);

    protected abstract BPDTrackedFieldImpl createForRestoreTrackedField(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDSearchableFieldImpl getSearchableField(BpmnObjectId id);

    protected abstract BPDSearchableFieldImpl createForRestoreSearchableField(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDEpvReferenceImpl getEpv(BpmnObjectId id);

    protected abstract BPDEpvReferenceImpl createForRestoreEpv(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        // A missing or empty child leaves autoTrackingEnabled null, and only the text true, in any
        // case, gives TRUE.
        autoTrackingEnabled = getBoolean(element, "autoTrackingEnabled");
        // The dimension and lanes are read before milestones and the object lists, and the
        // subclass decides how lanes are read.
        dimensionFromXML(element);
        visitLane(element, visitor);
        for (Iterator it = element.getChildren(BPDMilestoneImpl.ELEMENT_NAME).iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            // A child without an id is given the factory's next id before the lookup.
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            // An object with a matching id re-reads the child into itself, so reading into a pool
            // that already holds it updates it rather than adding a second one; otherwise the
            // restore factory makes a new object.
            BPDObjectImpl milestone = getMilestone(id);
            (milestone != null ? milestone : createForRestoreMilestone(id, child)).accept(child, visitor);
        }
        // Private variables, parameters, tracked and searchable fields and epvs follow the same
        // lookup-or-create steps, each kind through its own lookup and factory pair.
        for (Iterator it = element.getChildren("privateVariable").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDObjectImpl variable = getPrivateVariable(id);
            (variable != null ? variable : createForRestorePrivateVariable(id, child)).accept(child, visitor);
        }
        // Inputs and outputs are told apart here by element name, and the parameter's own fromXML
        // sets isInput again from that same name.
        for (Iterator it = element.getChildren("inputParameter").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDObjectImpl parameter = getInputParameter(id);
            (parameter != null ? parameter : createForRestoreInputParameter(id, child)).accept(child, visitor);
        }
        for (Iterator it = element.getChildren("outputParameter").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDObjectImpl parameter = getOutputParameter(id);
            (parameter != null ? parameter : createForRestoreOutputParameter(id, child)).accept(child, visitor);
        }
        for (Iterator it = element.getChildren("trackedField").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDObjectImpl field = getTrackedField(id);
            (field != null ? field : createForRestoreTrackedField(id, child)).accept(child, visitor);
        }
        for (Iterator it = element.getChildren("searchableField").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDObjectImpl field = getSearchableField(id);
            (field != null ? field : createForRestoreSearchableField(id, child)).accept(child, visitor);
        }
        for (Iterator it = element.getChildren("epv").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDObjectImpl epv = getEpv(id);
            (epv != null ? epv : createForRestoreEpv(id, child)).accept(child, visitor);
        }
    }

    public Element toXML(Element parent) {
        // The base element with id and name is appended to parent first, and the pool's children
        // then go inside it in the order fromXML reads them.
        Element element = super.toXML(parent);
        addChild(element, "autoTrackingEnabled", autoTrackingEnabled);
        element.addContent(XMLHelper.bPDViewSizeToXML(getDimension()));
        // Lanes and milestones come from getters, so the subclass's storage decides what is
        // written; the other lists are fields of this class.
        writeAll(element, getLanes());
        writeAll(element, getMilestones());
        writeAll(element, privateVariables);
        writeAll(element, inputParameters);
        writeAll(element, outputParameters);
        writeAll(element, trackedFields);
        writeAll(element, searchableFields);
        writeAll(element, epvs);
        return element;
    }

    private static void writeAll(Element element, List objects) {
        // Each entry appends itself to element through its own toXML, and an empty list writes
        // nothing.
        for (Iterator it = objects.iterator(); it.hasNext();) {
            ((BPDObjectImpl) it.next()).toXML(element);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // The base clone has already cleared the listeners; each list is copied here so adding to
        // or removing from the copy's lists leaves the original's lists unchanged.
        BPDPoolImplAG clone = (BPDPoolImplAG) super.clone();
        clone.privateVariables = new ArrayList(privateVariables);
        clone.inputParameters = new ArrayList(inputParameters);
        clone.outputParameters = new ArrayList(outputParameters);
        clone.trackedFields = new ArrayList(trackedFields);
        clone.searchableFields = new ArrayList(searchableFields);
        clone.epvs = new ArrayList(epvs);
        return clone;
    }
}
