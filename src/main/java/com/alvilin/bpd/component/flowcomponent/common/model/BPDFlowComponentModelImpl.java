/*
 * Base of the activity, event and gateway components. create picks the subclass by its component
 * type, and each subclass reads and writes its own component element. The static helpers give
 * every subclass the same rules for optional children. The flow object link is set afterwards
 * through internalSetFlowObject, so it is null on a freshly created component.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The base of the components of flow objects: the flow object that holds the component, and the
 * reading and writing of its component element.
 */
public abstract class BPDFlowComponentModelImpl implements BPDFlowComponentModel, Serializable {
    private static final long serialVersionUID = 1L;

    private BPDFlowObjectImpl flowObject;
    /**
     * Made once per component and never replaced, so callers change the settings through the
     * returned object.
     */
    private final MultipleMetricSettings metricSettings = new MultipleMetricSettings(4);

    public BPDFlowObjectImpl getFlowObject() {
        return flowObject;
    }

    public MultipleMetricSettings getMetricSettings() {
        return metricSettings;
    }

    public void internalSetFlowObject(BPDFlowObjectImpl flowObject) {
        this.flowObject = flowObject;
    }

    /** A new component of the type ("Activity", "Event", "Gateway"). */
    public static BPDFlowComponentModelImpl create(String componentType) {
        // Type names are matched exactly and with case; "activity" or null falls through to the
        // exception.
        if ("Activity".equals(componentType)) {
            return new BPDActivityImpl(null);
        } else if ("Event".equals(componentType)) {
            return new BPDEventImpl();
        } else if ("Gateway".equals(componentType)) {
            return new BPDGatewayImpl();
        }
        throw new IllegalArgumentException("Unknown flow component type " + componentType);
    }

    /** Reads the component from its element. */
    public abstract void fromXML(Element component);

    /** Writes the component into its element. */
    public abstract void toXML(Element component);

    protected static void addChild(Element element, String childName, Object value) {
        // A null value adds no child, so the matching getter later returns null for it. Other
        // values are written through String.valueOf, so Boolean.TRUE becomes "true".
        if (value != null) {
            element.addContent(new Element(childName).setText(String.valueOf(value)));
        }
    }

    protected static Integer getInteger(Element element, String childName) {
        String text = element.getChildTextTrim(childName);
        // A missing or blank child gives null. Text that is not a whole number, such as "3.5",
        // makes Integer.valueOf throw NumberFormatException.
        return text == null || text.length() == 0 ? null : Integer.valueOf(text);
    }

    protected static Boolean getBoolean(Element element, String childName) {
        String text = element.getChildTextTrim(childName);
        // Only "true" in any case gives TRUE; any other non-empty text, such as "yes", gives FALSE
        // rather than null.
        return text == null || text.length() == 0 ? null : Boolean.valueOf(text);
    }
}
