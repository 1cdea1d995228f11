/*
 * A pool's tracked field: a type number and a value expression, read from and written to child
 * elements after the base name, along with the pool it belongs to, which remove takes it out of.
 * The expression object is made once and kept, so reading changes only its text.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import org.jdom.Element;

/**
 * A tracked field of a pool as read from its trackedField element: name, type and the
 * valueExpression that gives its value.
 */
public class BPDTrackedFieldImpl extends BPDObjectImpl implements BPDTrackedField {
    private static final long serialVersionUID = 1L;

    private BPDPoolImpl pool;
    private Integer type;
    /**
     * getValueExpression and getExpression return this same object, so a change through either one
     * changes what toXML writes.
     */
    private BPDExpressionImpl valueExpression = new BPDExpressionImpl(null);

    public BPDTrackedFieldImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl pool) {
        super(bpmnId);
        this.pool = pool;
    }

    public String getElementName() {
        return "trackedField";
    }

    public BPDPoolImpl getPool() {
        return pool;
    }

    /**
     * Sets only the back reference; the field is not added to the pool's lists.
     */
    void internalSetPool(BPDPoolImpl pool) {
        this.pool = pool;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BPDExpressionImpl getValueExpression() {
        return valueExpression;
    }

    public BPDExpressionImpl getExpression() {
        return valueExpression;
    }

    /** Takes the field out of its pool. */
    public void remove() {
        if (pool != null) {
            pool.remove(this);
        }
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        // A missing type child gives null, and toXML then writes no type child.
        type = getInteger(element, "type");
        valueExpression.setExpression(element.getChildText("valueExpression"));
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        addChild(element, "type", type);
        addChild(element, "valueExpression", valueExpression.getExpression());
        return element;
    }
}
