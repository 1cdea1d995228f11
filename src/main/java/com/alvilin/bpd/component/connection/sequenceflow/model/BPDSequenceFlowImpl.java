/*
 * Holds a flow's sequence-flow condition and default flag, and reads and writes them as children
 * of the flow's XML element. fromXML and toXML are the two halves of one format. The condition
 * child is written only when there is expression text, and the isDefault child is always written
 * as true or false.
 */
package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.model.impl.BPDExpressionImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A sequence flow as written in its flow's element (condition and isDefault children).
 */
public class BPDSequenceFlowImpl implements BPDSequenceFlow, Serializable {
    private static final long serialVersionUID = 1L;

    private final BPDFlowImpl flow;
    private BPDExpressionImpl condition;
    private boolean isDefault;

    public BPDSequenceFlowImpl(BPDFlowImpl flow) {
        this.flow = flow;
    }

    public String getConnectionType() {
        return "SequenceFlow";
    }

    public BPDFlow getFlow() {
        return flow;
    }

    public BPDExpressionImpl getCondition() {
        return condition;
    }

    /**
     * A null expression clears the condition; this is how fromXML stores a missing condition
     * child.
     */
    public void setCondition(String expression) {
        this.condition = expression == null ? null : new BPDExpressionImpl(expression);
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void fromXML(Element element) {
        setCondition(element.getChildText("condition"));
        // getChildTextTrim returns null for an absent child, and Boolean.valueOf gives true only
        // for "true" in any case. A missing isDefault child, or any other text, therefore reads as
        // false.
        isDefault = Boolean.valueOf(element.getChildTextTrim("isDefault")).booleanValue();
    }

    public void toXML(Element element) {
        if (condition != null && condition.getExpression() != null) {
            element.addContent(new Element("condition").setText(condition.getExpression()));
        }
        element.addContent(new Element("isDefault").setText(String.valueOf(isDefault)));
    }
}
