/*
 * Holds one pair of from and to expressions and tells listeners when either changes. Each setter
 * records the old value, stores the new one and fires a property change named after the field, so
 * editors holding a listener see each edit. Validation dependencies are accepted and ignored.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.runtime.BPDAssignment;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * An assignment of a flow object, as its preAssignment or postAssignment element holds it: the
 * value of the to expression goes to the variable the from expression names. A model object the
 * property sheet's rows edit.
 */
public class BPDAssignmentImpl implements BPDAssignment, BpmnAssignment, TWModelObject, Serializable {
    private static final long serialVersionUID = 1L;

    private String from;
    private String to;
    /**
     * Transient and created on first use by changes(), so a deserialized assignment starts with a
     * new support object and no listeners.
     */
    private transient PropertyChangeSupport changes;

    public BPDAssignmentImpl(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        String old = this.from;
        this.from = from;
        // PropertyChangeSupport fires nothing when the old and new values are equal and not null,
        // so setting the same text again notifies no one.
        changes().firePropertyChange("from", old, from);
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        String old = this.to;
        this.to = to;
        changes().firePropertyChange("to", old, to);
    }

    /**
     * Every listener and event path goes through here, so the support object exists before it is
     * used, even after deserialization.
     */
    private PropertyChangeSupport changes() {
        if (changes == null) {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes().removePropertyChangeListener(listener);
    }

    /**
     * Records nothing, so these properties carry no validation dependencies.
     */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency) {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency) {
    }
}
