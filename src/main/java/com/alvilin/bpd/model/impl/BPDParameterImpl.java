/*
 * A pool's input or output parameter, built on the local variable, whose direction follows its
 * element name and which may carry a persistence object holding its BPD parameter id. fromXML
 * takes the direction from the element it reads and the id from the bpdParameterId child; toXML
 * writes the element under the name matching isInput and adds that id after the base children.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;

/**
 * An input or output parameter of a pool, as read from its inputParameter or outputParameter
 * element; its BPD parameter id (bpdParameterId) names it to the engine's callers.
 */
public class BPDParameterImpl extends BPDLocalVariableImpl implements BPDParameter {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as input; getElementName treats both null and FALSE as output.
     */
    private Boolean isInput = Boolean.TRUE;
    private BpdParameterPO parameterPO;

    public BPDParameterImpl(BPDObjectIdImpl bpmnId, BPDPoolImpl parent) {
        super(bpmnId, parent);
    }

    public String getElementName() {
        return Boolean.TRUE.equals(isInput) ? "inputParameter" : "outputParameter";
    }

    public Boolean getIsInput() {
        return isInput;
    }

    public void setIsInput(Boolean isInput) {
        this.isInput = isInput;
    }

    public BpdParameterPO getParameterPO() {
        return parameterPO;
    }

    public void setParameterPO(BpdParameterPO parameterPO) {
        this.parameterPO = parameterPO;
    }

    public ID<POType.BpdParameter> getBpdParameterID() {
        return parameterPO == null ? null : parameterPO.getId();
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        // Any element name other than inputParameter makes the parameter an output.
        isInput = Boolean.valueOf("inputParameter".equals(element.getName()));
        String parameterId = element.getChildTextTrim("bpdParameterId");
        // Only the id is set on the new persistence object, and when the child is absent any
        // parameterPO already held stays.
        if (parameterId != null) {
            parameterPO = new BpdParameterPO();
            parameterPO.setId(POType.BpdParameter.cast(ID.fromExternalString(parameterId)));
        }
    }

    public Element toXML(Element parentElement) {
        Element element = super.toXML(parentElement);
        if (getBpdParameterID() != null) {
            addChild(element, "bpdParameterId", ID.toExternalString(getBpdParameterID()));
        }
        return element;
    }
}
