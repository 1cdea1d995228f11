/*
 * Holds a linked process: the BPD it runs, an optional expression that picks the BPD instead, and
 * the input and output parameter mappings. fromXML and toXML move these to and from children of
 * the implementation element. BPDActivityImpl.fromXML picks this class when it finds an
 * attachedProcessId child. toXML writes that child every time, even empty, so an element written
 * here is read back as a linked process.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDProcessParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A linked process as written in its implementation element: attachedProcessId, an optional
 * dynamicSubProcessExpression, and the inputMappings and outputMappings elements.
 */
public class BPDSubBpdActivityImpl implements BPDSubBpdActivity, Serializable {
    private static final long serialVersionUID = 1L;

    private Reference<POType.BPD> attachedProcessId;
    private String dynamicSubProcessExpression;
    /**
     * Both mapping arrays start empty rather than null, so a new linked process, or one read
     * without mapping elements, gives callers empty arrays.
     */
    private BPDActivityParameterMappingImpl[] inputProcessParameterMapping = new BPDActivityParameterMappingImpl[0];
    private BPDActivityParameterMappingImpl[] outputProcessParameterMapping = new BPDActivityParameterMappingImpl[0];

    public Reference<POType.BPD> getAttachedProcessId() {
        return attachedProcessId;
    }

    public void setAttachedProcessId(Reference<POType.BPD> attachedProcessId) {
        this.attachedProcessId = attachedProcessId;
    }

    /**
     * True only for text holding more than whitespace: null, "" and "   " all count as no
     * expression.
     */
    public boolean usesDynamicSubProcessExpression() {
        return dynamicSubProcessExpression != null && dynamicSubProcessExpression.trim().length() > 0;
    }

    public String getDynamicSubProcessExpression() {
        return dynamicSubProcessExpression;
    }

    public void setDynamicSubProcessExpression(String dynamicSubProcessExpression) {
        this.dynamicSubProcessExpression = dynamicSubProcessExpression;
    }

    public BPDProcessParameterMapping[] getInputProcessParameterMapping() {
        return inputProcessParameterMapping;
    }

    public void setInputProcessParameterMapping(BPDActivityParameterMappingImpl[] mappings) {
        this.inputProcessParameterMapping = mappings;
    }

    public BPDProcessParameterMapping[] getOutputProcessParameterMapping() {
        return outputProcessParameterMapping;
    }

    public void setOutputProcessParameterMapping(BPDActivityParameterMappingImpl[] mappings) {
        this.outputProcessParameterMapping = mappings;
    }

    /** An empty attachedProcessId names no BPD (the expression picks it). */
    public static BPDSubBpdActivityImpl fromXML(Element implementation) {
        BPDSubBpdActivityImpl subBpd = new BPDSubBpdActivityImpl();
        String attached = implementation.getChildTextTrim("attachedProcessId");
        // Text that is empty after trimming leaves the reference null. The caller has already
        // found this child, so its text is present.
        subBpd.attachedProcessId = attached.length() == 0 ? null : POType.BPD.cast(Reference.fromExternalString(attached));
        // Read untrimmed and null when the child is absent, matching toXML, which writes the child
        // only for a non-null expression.
        subBpd.dynamicSubProcessExpression = implementation.getChildText("dynamicSubProcessExpression");
        Element inputs = implementation.getChild("inputMappings");
        // Without an inputMappings element, the empty array from the field's initializer stays;
        // the same holds for outputs below.
        if (inputs != null) {
            subBpd.inputProcessParameterMapping = BPDActivityParameterMappingImpl.fromXML(inputs);
        }
        Element outputs = implementation.getChild("outputMappings");
        if (outputs != null) {
            subBpd.outputProcessParameterMapping = BPDActivityParameterMappingImpl.fromXML(outputs);
        }
        return subBpd;
    }

    public void toXML(Element implementation) {
        // Written even when null, as empty text, because this child's presence is what makes
        // BPDActivityImpl.fromXML read the element as a linked process.
        implementation.addContent(new Element("attachedProcessId")
            .setText(attachedProcessId == null ? "" : Reference.toExternalString(attachedProcessId)));
        if (dynamicSubProcessExpression != null) {
            implementation.addContent(new Element("dynamicSubProcessExpression").setText(dynamicSubProcessExpression));
        }
        // Both mapping elements are added every time, so fromXML finds them and replaces the empty
        // defaults with what they hold.
        Element inputs = new Element("inputMappings");
        BPDActivityParameterMappingImpl.toXML(inputs, inputProcessParameterMapping);
        implementation.addContent(inputs);
        Element outputs = new Element("outputMappings");
        BPDActivityParameterMappingImpl.toXML(outputs, outputProcessParameterMapping);
        implementation.addContent(outputs);
    }
}
