/*
 * Holds a gateway's split type and reads and writes it as the splitType child of the component
 * element.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;

import org.jdom.Element;

/**
 * A gateway as written in its component element (a splitType child).
 */
public class BPDGatewayImpl extends BPDFlowComponentModelImpl implements BPDGateway {
    private static final long serialVersionUID = 1L;

    /**
     * Exclusive (3) unless it is set or read otherwise.
     */
    private int splitType = SPLIT_TYPE_EXCLUSIVE;

    public String getComponentType() {
        return "Gateway";
    }

    public int getSplitType() {
        return splitType;
    }

    public void setSplitType(int splitType) {
        this.splitType = splitType;
    }

    public void fromXML(Element component) {
        Integer type = getInteger(component, "splitType");
        // A null result gives exclusive: no splitType child leaves 3, while a child of 1 gives
        // parallel.
        splitType = type == null ? SPLIT_TYPE_EXCLUSIVE : type.intValue();
    }

    public void toXML(Element component) {
        addChild(component, "splitType", Integer.valueOf(splitType));
    }
}
