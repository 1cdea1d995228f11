package com.alvilin.bpd.model.impl;

/**
 * A searchable (business data) field of a pool, as read from its searchableField element: name,
 * type and the valueExpression that gives its value.
 */
public class BPDSearchableFieldImpl extends BPDTrackedFieldImpl {
    private static final long serialVersionUID = 1L;

    public BPDSearchableFieldImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl pool) {
        super(bpmnId, pool);
    }

    public String getElementName() {
        return "searchableField";
    }

    /** Removes the field from its pool. */
    public void remove() {
        if (getPool() != null) {
            getPool().remove(this);
        }
    }
}
