/*
 * Holds a pool's private variable and reads and writes it as a privateVariable element. It keeps
 * the variable's class reference, array flag, default value and documentation. The pool is given
 * at construction or by setParent, and remove hands the variable to that pool to drop it. Reading
 * turns classId's external string back into a reference. A missing or non-true isArrayOf or
 * hasDefault is read as false, so after fromXML those two flags are never null.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.jdom.Element;

/**
 * A private variable of a pool as read from its privateVariable element: name, classId,
 * isArrayOf, hasDefault, defaultValue and documentation.
 */
public class BPDLocalVariableImpl extends BPDObjectImpl implements BPDLocalVariable, com.alvilin.bpd.model.view.BPDViewLocalVariable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null; remove then does nothing.
     */
    private BPDPoolImpl parent;
    private Reference<POType.TWClass> classId;
    /**
     * Starts as false, but setIsArrayOf accepts null, which toXML then passes to addChild as it
     * is.
     */
    private Boolean isArrayOf = Boolean.FALSE;
    private String defaultValue;
    private Boolean hasDefault = Boolean.FALSE;
    private String documentation;

    public BPDLocalVariableImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl parent) {
        super(bpmnId);
        this.parent = parent;
    }

    public String getElementName() {
        return "privateVariable";
    }

    public BPDPoolImpl getParent() {
        return parent;
    }

    void setParent(BPDPoolImpl parent) {
        this.parent = parent;
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> classId) {
        this.classId = classId;
    }

    public Boolean getIsArrayOf() {
        return isArrayOf;
    }

    /**
     * Reads the same field as getIsArrayOf under a second name.
     */
    public Boolean getArrayOf() {
        return isArrayOf;
    }

    public void setIsArrayOf(Boolean isArrayOf) {
        this.isArrayOf = isArrayOf;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(Boolean hasDefault) {
        this.hasDefault = hasDefault;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    /** Removes the variable from its pool, with the tracked fields that depend on it. */
    public void remove() {
        if (parent != null) {
            // The pool does the removal.
            parent.remove(this);
        }
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        // Trimmed text of the classId element; when the element is absent, classId becomes null.
        // toXML writes the element only when classId is set, so a variable without a class reads
        // back without one.
        String restoredClassId = element.getChildTextTrim("classId");
        classId = restoredClassId == null ? null : POType.TWClass.cast(Reference.fromExternalString(restoredClassId));
        // Boolean.TRUE.equals turns a null or false reading into false.
        isArrayOf = Boolean.valueOf(Boolean.TRUE.equals(getBoolean(element, "isArrayOf")));
        defaultValue = element.getChildText("defaultValue");
        hasDefault = Boolean.valueOf(Boolean.TRUE.equals(getBoolean(element, "hasDefault")));
        documentation = element.getChildText("documentation");
    }

    public Element toXML(Element parentElement) {
        Element element = super.toXML(parentElement);
        if (classId != null) {
            addChild(element, "classId", Reference.toExternalString(classId));
        }
        addChild(element, "isArrayOf", isArrayOf);
        addChild(element, "defaultValue", defaultValue);
        addChild(element, "hasDefault", hasDefault);
        addChild(element, "documentation", documentation);
        return element;
    }
}
