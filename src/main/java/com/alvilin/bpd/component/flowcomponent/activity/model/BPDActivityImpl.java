/*
 * Holds an activity's settings and its implementation, and reads and writes them as children of
 * the activity's component element. These settings are whether it is conditional, its loop type,
 * and its simple-loop and multi-instance options. fromXML fills the fields first, then picks the
 * implementation class from which id child the implementation element has. setImplementation ties
 * a task implementation back to this activity and derives the implementation type number from the
 * implementation's class. Structure listeners are handed to the flow object, while property
 * listeners are dropped.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;

import org.jdom.Element;

/**
 * An activity as read from its component element: its implementation type picks what the
 * implementation element holds (1 a task, 2 a linked process, 3 an embedded subprocess, 4 an
 * event subprocess).
 */
public class BPDActivityImpl extends BPDFlowComponentModelImpl implements BPDViewActivity {
    private static final long serialVersionUID = 1L;

    public static final int IMPLEMENTATION_TYPE_TASK = 1;
    public static final int IMPLEMENTATION_TYPE_SUB_BPD = 2;
    public static final int IMPLEMENTATION_TYPE_EMBEDDED_BPD = 3;
    public static final int IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD = 4;

    /**
     * What the activity does. It is normally set through setImplementation, so implementationType
     * and a task's back link follow it; fromXML assigns it directly and then links things up
     * itself.
     */
    private BPDActivityImplementation implementation;
    /**
     * One of the IMPLEMENTATION_TYPE numbers 1 to 4, or null until one is set, read or derived.
     */
    private Integer implementationType;
    private boolean isConditional;
    private String conditionScript;
    /**
     * A primitive with LOOP_TYPE_NONE as its default, unlike the nullable loop options below, so
     * getLoopType never returns null.
     */
    private int loopType = LOOP_TYPE_NONE;
    private Boolean cancelRemainingInstances;
    private String startQuantity;
    private Integer mIOrdering;
    private Integer mIFlowCondition;
    private String mIComplexCondition;
    private Integer loopMaximum;
    private String loopCondition;
    private String helpTopic;

    /**
     * Goes through setImplementation so the type and, for a task, its back link to this activity
     * hold from the start.
     */
    public BPDActivityImpl(BPDActivityImplementation implementation) {
        setImplementation(implementation);
    }

    public String getComponentType() {
        return "Activity";
    }

    public BPDActivityImplementation getImplementation() {
        return implementation;
    }

    /** Sets the implementation and the type that goes with it. */
    public void setImplementation(BPDActivityImplementation implementation) {
        this.implementation = implementation;
        // An implementation of none of these four classes, or null, leaves implementationType as
        // it was. For example, passing a BPDSubBpdActivityImpl sets it to 2 and passing a script
        // activity changes nothing.
        if (implementation instanceof BPDTaskActivityImpl) {
            ((BPDTaskActivityImpl) implementation).setActivity(this);
            // Before the type is set, the task is given this activity, so its getActivity can
            // reach the activity that owns it.
            implementationType = Integer.valueOf(IMPLEMENTATION_TYPE_TASK);
        } else if (implementation instanceof BPDSubBpdActivityImpl) {
            implementationType = Integer.valueOf(IMPLEMENTATION_TYPE_SUB_BPD);
        } else if (implementation instanceof BPDEmbeddedBpdActivity) {
            implementationType = Integer.valueOf(IMPLEMENTATION_TYPE_EMBEDDED_BPD);
        } else if (implementation instanceof BPDEventEmbeddedBpdActivity) {
            implementationType = Integer.valueOf(IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD);
        }
    }

    public Integer getImplementationType() {
        return implementationType;
    }

    /**
     * The number is stored as given, with no check against the implementation's class.
     */
    public void setImplementationType(int implementationType) {
        this.implementationType = Integer.valueOf(implementationType);
    }

    public boolean getIsConditional() {
        return isConditional;
    }

    public void setIsConditional(boolean isConditional) {
        this.isConditional = isConditional;
    }

    public String getConditionScript() {
        return conditionScript;
    }

    public void setConditionScript(String conditionScript) {
        this.conditionScript = conditionScript;
    }

    public Integer getLoopType() {
        return loopType;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public Boolean getCancelRemainingInstances() {
        return cancelRemainingInstances;
    }

    public void setCancelRemainingInstances(Boolean cancelRemainingInstances) {
        this.cancelRemainingInstances = cancelRemainingInstances;
    }

    public String getStartQuantity() {
        return startQuantity;
    }

    public void setStartQuantity(String startQuantity) {
        this.startQuantity = startQuantity;
    }

    public Integer getMIOrdering() {
        return mIOrdering;
    }

    public void setMIOrdering(Integer mIOrdering) {
        this.mIOrdering = mIOrdering;
    }

    public Integer getMIFlowCondition() {
        return mIFlowCondition;
    }

    public void setMIFlowCondition(Integer mIFlowCondition) {
        this.mIFlowCondition = mIFlowCondition;
    }

    public String getMIComplexCondition() {
        return mIComplexCondition;
    }

    public void setMIComplexCondition(String mIComplexCondition) {
        this.mIComplexCondition = mIComplexCondition;
    }

    public Integer getLoopMaximum() {
        return loopMaximum;
    }

    public void setLoopMaximum(Integer loopMaximum) {
        this.loopMaximum = loopMaximum;
    }

    public String getLoopCondition() {
        return loopCondition;
    }

    public void setLoopCondition(String loopCondition) {
        this.loopCondition = loopCondition;
    }

    /** The help shown for the activity's task. */
    public String getHelpTopic() {
        return helpTopic;
    }

    public void setHelpTopic(String helpTopic) {
        this.helpTopic = helpTopic;
    }

    /**
     * An embedded subprocess names its BPD in an embeddedProcessId child of the implementation
     * element, an event subprocess in an eventEmbeddedProcessId child; a linked process has an
     * attachedProcessId child, and anything else is a task.
     */
    public void fromXML(Element component) {
        // Read first and kept by fromXML over the type derived from the class, so a component may
        // name a type of its own.
        implementationType = getInteger(component, "implementationType");
        // Boolean.TRUE.equals turns a null from getBoolean into false, since the field is a
        // primitive.
        isConditional = Boolean.TRUE.equals(getBoolean(component, "isConditional"));
        conditionScript = component.getChildText("conditionScript");
        Integer loop = getInteger(component, "loopType");
        // A null loop type becomes LOOP_TYPE_NONE (0), so getLoopType still gives a number.
        loopType = loop == null ? LOOP_TYPE_NONE : loop.intValue();
        cancelRemainingInstances = getBoolean(component, "cancelRemainingInstances");
        startQuantity = component.getChildText("startQuantity");
        mIOrdering = getInteger(component, "MIOrdering");
        mIFlowCondition = getInteger(component, "MIFlowCondition");
        mIComplexCondition = component.getChildText("MIComplexCondition");
        loopMaximum = getInteger(component, "loopMaximum");
        loopCondition = component.getChildText("loopCondition");
        helpTopic = component.getChildText("helpTopic");
        // Without an implementation element the activity keeps the implementation it already had,
        // while every field read above is already replaced.
        Element element = component.getChild("implementation");
        if (element == null) {
            return;
        }
        // The stored type is kept aside here and decides afterwards whether setImplementation
        // derives the type from the class.
        Integer type = implementationType;
        // The class is chosen by which id child is present, checked in this order:
        // embeddedProcessId, eventEmbeddedProcessId, attachedProcessId, else a task. For example,
        // an element with attachedProcessId and inputMappings gives a BPDSubBpdActivityImpl, and
        // one holding both embeddedProcessId and attachedProcessId gives an embedded subprocess.
        if (element.getChild("embeddedProcessId") != null) {
            implementation = BPDEmbeddedBpdActivity.fromXML(element);
        } else if (element.getChild("eventEmbeddedProcessId") != null) {
            implementation = BPDEventEmbeddedBpdActivity.fromXML(element);
        } else if (element.getChild("attachedProcessId") != null) {
            implementation = BPDSubBpdActivityImpl.fromXML(element);
        } else {
            implementation = BPDTaskActivityImpl.fromXML(element);
        }
        // A stored type wins, but a task still needs the back link that setImplementation would
        // otherwise give. With no stored type, setImplementation derives one from the class, for
        // example 3 for an embedded subprocess or 1 for a task.
        if (type != null) {
            implementationType = type;
            if (implementation instanceof BPDTaskActivityImpl) {
                ((BPDTaskActivityImpl) implementation).setActivity(this);
            }
        } else {
            setImplementation(implementation);
        }
    }

    /**
     * Writes the children fromXML reads, in the same order. isConditional and loopType are always
     * handed over as non-null values; the other fields go to addChild as they stand, null
     * included.
     */
    public void toXML(Element component) {
        addChild(component, "implementationType", implementationType);
        addChild(component, "isConditional", Boolean.valueOf(isConditional));
        addChild(component, "conditionScript", conditionScript);
        addChild(component, "loopType", Integer.valueOf(loopType));
        addChild(component, "cancelRemainingInstances", cancelRemainingInstances);
        addChild(component, "startQuantity", startQuantity);
        addChild(component, "MIOrdering", mIOrdering);
        addChild(component, "MIFlowCondition", mIFlowCondition);
        addChild(component, "MIComplexCondition", mIComplexCondition);
        addChild(component, "loopMaximum", loopMaximum);
        addChild(component, "loopCondition", loopCondition);
        addChild(component, "helpTopic", helpTopic);
        // An activity with no implementation writes no implementation element, and fromXML then
        // leaves the implementation alone.
        if (implementation != null) {
            Element element = new Element("implementation");
            implementation.toXML(element);
            component.addContent(element);
        }
    }

    /** The activity's structure is its flow object's: its listeners hear the flow object. */
    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        // Each call asks getFlowObject() afresh, so adding and removing reach whichever flow
        // object the activity has at that moment.
        getFlowObject().addStructureChangeListener(listener);
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        getFlowObject().removeStructureChangeListener(listener);
    }

    /** Tells no changes of its own: the property sheet reads it again after each command. */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }
}
