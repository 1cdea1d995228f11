/*
 * Holds a milestone's width and its container, and reads and writes the width as a milestone
 * element. getPool and remove act only when the container is of the types they check; otherwise
 * they return null or do nothing. getIndex asks the container for the milestone's place and gives
 * -1 when there is none.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewPool;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewMilestone;

import org.jdom.Element;

/**
 * A milestone as read from its milestone element: name and width.
 */
public class BPDMilestoneImpl extends BPDObjectImpl implements BPDViewMilestone {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "milestone";

    private int width;
    private BPDMilestoneContainerIface container;

    public BPDMilestoneImpl(BPDObjectIdImpl bpmnId, BPDMilestoneContainerIface container) {
        super(bpmnId);
        // The container may be null until internalSetContainer sets it.
        this.container = container;
    }

    /** The pool the milestone stands in. */
    public BPDViewPool getPool() {
        return container instanceof BPDViewPool ? (BPDViewPool) container : null;
    }

    /** Removes the milestone from its pool. */
    public void remove() throws BpmnException {
        // Does nothing when the container is not a BPDPoolImpl.
        if (container instanceof BPDPoolImpl) {
            ((BPDPoolImpl) container).remove(this);
        }
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        int oldWidth = this.width;
        this.width = width;
        // Listeners get both the old and the new width.
        firePropertyChange("width", oldWidth, width);
    }

    public int getIndex() {
        return container == null ? -1 : container.getIndex(this);
    }

    void internalSetContainer(BPDMilestoneContainerIface container) {
        this.container = container;
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        Integer restoredWidth = getInteger(element, "width");
        // A null from getInteger, when the element is missing, gives a width of 0.
        width = restoredWidth == null ? 0 : restoredWidth.intValue();
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        addChild(element, "width", Integer.valueOf(width));
        return element;
    }
}
