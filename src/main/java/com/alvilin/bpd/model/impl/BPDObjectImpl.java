/*
 * Holds the id and name every diagram object shares, tells property and structure listeners of
 * changes, and reads and writes the object's XML element. Subclasses name their element through
 * getElementName and extend fromXML and toXML by calling the super version first, so the id
 * attribute and name child come before their own children. accept wraps fromXML so that the
 * visitor's parent element is this element during the read and is set back afterwards. The static
 * helpers turn child text into Integer, Boolean or id values, and missing or empty text gives
 * null.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDObject;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;


import org.jdom.Element;

/**
 * The base of the objects of a diagram: the id and name, the listeners told of changes, and the
 * reading and writing of the object's element (an id attribute and a child a property).
 */
public abstract class BPDObjectImpl implements BPDObject, TWModelObject, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    private BPDObjectIdImpl bpmnId;
    private String name;
    /**
     * Made on the first listener added and transient, so a deserialized object has none until a
     * listener is added again; clone clears it too.
     */
    private transient PropertyChangeSupport changeSupport;
    private transient java.util.List<TWModelObjectStructureChangeListener> structureListeners;

    protected BPDObjectImpl(BPDObjectIdImpl bpmnId) {
        this.bpmnId = bpmnId;
    }

    public BpmnObjectId getBpmnId() {
        return bpmnId;
    }

    public String getName() {
        return name;
    }

    /**
     * Fires even when the name is unchanged; PropertyChangeSupport itself drops an event whose old
     * and new values are equal and non-null.
     */
    public void setName(String name) {
        String oldName = this.name;
        this.name = name;
        firePropertyChange("name", oldName, name);
    }

    /** The name of the element this object is written as. */
    public abstract String getElementName();

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /** Listeners hear of changes only while events are switched on. */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Nothing is fired when no listener was ever added or when EventSwitch is off, and the
        // event is not kept to fire later.
        if (changeSupport != null && EventSwitch.isOn()) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        // Boxes the ints so they pass through the same switch check as object values.
        firePropertyChange(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
    }

    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency) {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency) {
    }

    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        if (structureListeners == null) {
            structureListeners = new java.util.ArrayList<TWModelObjectStructureChangeListener>();
        }
        structureListeners.add(listener);
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        if (structureListeners != null) {
            structureListeners.remove(listener);
        }
    }

    /**
     * The child goes out first as an objectAdded property change with a null old value, then to
     * each structure listener. The listener list is copied so a listener may add or remove
     * listeners while being told without breaking the loop.
     */
    protected void fireObjectAdded(Object child) {
        firePropertyChange("objectAdded", null, child);
        if (structureListeners != null && EventSwitch.isOn()) {
            for (TWModelObjectStructureChangeListener listener : new java.util.ArrayList<TWModelObjectStructureChangeListener>(structureListeners)) {
                listener.objectAdded(new TWModelObjectStructureChangeEvent(child));
            }
        }
    }

    /**
     * Mirrors fireObjectAdded: the child is the old value and null the new one.
     */
    protected void fireObjectRemoved(Object child) {
        firePropertyChange("objectRemoved", child, null);
        if (structureListeners != null && EventSwitch.isOn()) {
            for (TWModelObjectStructureChangeListener listener : new java.util.ArrayList<TWModelObjectStructureChangeListener>(structureListeners)) {
                listener.objectRemoved(new TWModelObjectStructureChangeEvent(child));
            }
        }
    }

    /** Reads this object's properties from its element, then its children through the visitor. */
    public void accept(Element element, BPDVisitor visitor) throws BpmnException {
        // The visitor's parent element is saved and put back after fromXML, so nested accept calls
        // each see their own element as parent and the caller sees its own again.
        Element parent = visitor.getParentElement();
        visitor.setParentElement(element);
        fromXML(element, visitor);
        visitor.setParentElement(parent);
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        // Only the name child is read here; the id is fixed by the constructor, so callers read it
        // (getObjectId) before making the object.
        name = element.getChildText("name");
    }

    /** This object as an element, appended to parent. */
    public Element toXML(Element parent) {
        // The id and name are written before the element is appended to parent, and the element is
        // returned so subclasses can add their children after the name.
        Element element = new Element(getElementName());
        element.setAttribute("id", bpmnId.getObjectId());
        addChild(element, "name", name);
        parent.addContent(element);
        return element;
    }

    protected static void addChild(Element element, String childName, Object value) {
        // A null value writes no child, and reading that back through getChildText gives null
        // again.
        if (value != null) {
            element.addContent(new Element(childName).setText(String.valueOf(value)));
        }
    }

    protected static Integer getInteger(Element element, String childName) {
        String text = element.getChildTextTrim(childName);
        // Missing or blank text after trimming gives null, and text that is not a number makes
        // Integer.valueOf throw NumberFormatException; for example " 42 " gives 42.
        return text == null || text.length() == 0 ? null : Integer.valueOf(text);
    }

    /** The child's number; the default when there is none. */
    protected static Integer getInteger(Element element, String childName, Integer defaultValue) {
        Integer value = getInteger(element, childName);
        return value == null ? defaultValue : value;
    }

    protected static Boolean getBoolean(Element element, String childName) {
        String text = element.getChildTextTrim(childName);
        // Boolean.valueOf gives true only for "true" in any case, so other text such as "yes"
        // reads as false.
        return text == null || text.length() == 0 ? null : Boolean.valueOf(text);
    }

    protected static BPDObjectIdImpl getObjectId(Element element) {
        String id = element.getAttributeValue("id");
        // An element with no id attribute gives null rather than an id object.
        return id == null ? null : new BPDObjectIdImpl(id);
    }

    /** The element's id, or a new one when it has none. */
    protected static BPDObjectIdImpl getOrCreateObjectId(Element element) {
        BPDObjectIdImpl id = getObjectId(element);
        // A missing id is replaced by the factory's next id; that id is not written back onto the
        // element.
        return id != null ? id : BPDBusinessProcessDiagramFactory.getInstance().getNextId();
    }

    /** The ids of the objects of the list. */
    protected static Set getIdsOfExistingObjects(List objects) {
        // Each entry is cast to BPDObjectImpl, and the set drops repeated ids because
        // BPDObjectIdImpl equality compares the id strings.
        Set ids = new HashSet();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            ids.add(((BPDObjectImpl) it.next()).getBpmnId());
        }
        return ids;
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: id and name are shared, and the listener holders are cleared so the copy
        // does not notify the original's listeners.
        BPDObjectImpl clone = (BPDObjectImpl) super.clone();
        clone.changeSupport = null;
        clone.structureListeners = null;
        return clone;
    }

    public String toString() {
        // For example, a note with id n1 and name A prints as note[n1, A], and a null name prints
        // as null.
        return getElementName() + "[" + bpmnId + ", " + name + "]";
    }
}
