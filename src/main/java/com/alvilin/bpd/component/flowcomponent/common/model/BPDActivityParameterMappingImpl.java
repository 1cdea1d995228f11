/*
 * Holds one parameter mapping of an activity or event and moves it to and from XML. fromXML builds
 * one object per parameterMapping child through the constructor, then sets the class reference and
 * array flag directly on the new object. toXML writes the same children back in array order, so a
 * list read and written again keeps its order. Optional ids and values left out of the XML come
 * back as null.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * A parameter mapping as written in a parameterMapping element (id attribute; parameterId,
 * name, classId, isArray, isInput and value children).
 */
public class BPDActivityParameterMappingImpl implements BPDActivityParameterMapping, ParameterMappingModel, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Fixed at construction and written as the element's id attribute; every other field can be
     * changed through its setter.
     */
    private final BPDObjectIdImpl bpmnId;
    private ID<POType.ProcessParameter> parameterId;
    private String name;
    /**
     * Left null by the constructor; fromXML sets it from the classId child, and toXML writes that
     * child only when it is not null.
     */
    private Reference<POType.TWClass> classId;
    /**
     * False until fromXML or setArray sets it; isArray and isList both report this one field.
     */
    private boolean array;
    private boolean input;
    private String value;

    /**
     * The class reference and array flag are not taken here, so a mapping built by hand needs
     * setClassId and setArray to set them.
     */
    public BPDActivityParameterMappingImpl(BPDObjectIdImpl bpmnId, ID<POType.ProcessParameter> parameterId,
                                           String name, boolean input, String value) {
        this.bpmnId = bpmnId;
        this.parameterId = parameterId;
        this.name = name;
        this.input = input;
        this.value = value;
    }

    public BPDObjectIdImpl getBpmnId() {
        return bpmnId;
    }

    public ID<POType.ProcessParameter> getParameterId() {
        return parameterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public void setClassId(Reference<POType.TWClass> classId) {
        this.classId = classId;
    }

    /** The parameter's type, as the data mapping's rows name it. */
    public Reference<POType.TWClass> getClassRef() {
        return classId;
    }

    public boolean isList() {
        return array;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public boolean isInput() {
        return input;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency) {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency) {
    }

    /** A mapping tells no changes of its own: the property sheet reads it again after each command. */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    /** The mappings of the parameterMapping children of the element, in order. */
    public static BPDActivityParameterMappingImpl[] fromXML(Element parent) {
        // Only direct children named parameterMapping count; with none, the result is an empty
        // array, not null.
        List children = parent.getChildren("parameterMapping");
        BPDActivityParameterMappingImpl[] mappings = new BPDActivityParameterMappingImpl[children.size()];
        for (int i = 0; i < mappings.length; i++) {
            Element element = (Element) children.get(i);
            // Ids and class references are read trimmed, while name and value keep their
            // whitespace exactly as written.
            String parameterId = element.getChildTextTrim("parameterId");
            // A missing parameterId child gives a null id rather than an error, and the id
            // attribute is passed on as read.
            mappings[i] = new BPDActivityParameterMappingImpl(new BPDObjectIdImpl(element.getAttributeValue("id")),
                parameterId == null ? null : POType.ProcessParameter.cast(ID.fromExternalString(parameterId)),
                element.getChildText("name"), Boolean.valueOf(element.getChildTextTrim("isInput")).booleanValue(),
                element.getChildText("value"));
            String classId = element.getChildTextTrim("classId");
            mappings[i].classId = classId == null ? null : POType.TWClass.cast(Reference.fromExternalString(classId));
            // A missing isArray or isInput, or any text other than "true" in any case, reads as
            // false: Boolean.valueOf(null) and Boolean.valueOf("yes") both give false, while "
            // TRUE " is trimmed and gives true.
            mappings[i].array = Boolean.valueOf(element.getChildTextTrim("isArray")).booleanValue();
        }
        return mappings;
    }

    /** Writes the mappings as parameterMapping children of the element. */
    public static void toXML(Element parent, BPDActivityParameterMapping[] mappings) {
        // A null array writes nothing, and an empty array likewise adds no children.
        if (mappings == null) {
            return;
        }
        for (int i = 0; i < mappings.length; i++) {
            // Every entry must be a BPDActivityParameterMappingImpl, because its private fields
            // are read directly; any other implementation of the interface fails here with a
            // ClassCastException.
            BPDActivityParameterMappingImpl mapping = (BPDActivityParameterMappingImpl) mappings[i];
            Element element = new Element("parameterMapping");
            element.setAttribute("id", mapping.bpmnId.getObjectId());
            // A null parameterId, classId or value is left out, so fromXML reads it back as null;
            // name, isArray and isInput are always written.
            if (mapping.parameterId != null) {
                element.addContent(new Element("parameterId").setText(ID.toExternalString(mapping.parameterId)));
            }
            element.addContent(new Element("name").setText(mapping.name));
            if (mapping.classId != null) {
                element.addContent(new Element("classId").setText(Reference.toExternalString(mapping.classId)));
            }
            element.addContent(new Element("isArray").setText(String.valueOf(mapping.array)));
            element.addContent(new Element("isInput").setText(String.valueOf(mapping.input)));
            if (mapping.value != null) {
                element.addContent(new Element("value").setText(mapping.value));
            }
            parent.addContent(element);
        }
    }
}
