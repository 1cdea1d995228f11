/*
 * Holds the settings of a message action and moves them to and from the message child of an
 * eventAction element. fromXML reads each optional child with its own default. toXML writes
 * references and ids only when they are set, but always writes the two flags and an outputMappings
 * element, so the next read finds them. The output mappings are kept as an array and go through
 * BPDActivityParameterMappingImpl, which reads them back in the same order.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.jdom.Element;

/**
 * A message action: the event waits for (or, as a start event, is started by) a message of the
 * event-triggered service (UCA) attached to it. The message's values are assigned through the
 * output mappings; the mapping of the correlation parameter picks which instance's event takes
 * it; the condition must hold; a consumed message is taken by one event only, and a durable
 * subscription keeps a message that arrives before the event waits.
 */
public class BPDMessageEventActionImpl extends AbstractBPDEventActionImplementation {
    private static final long serialVersionUID = 1L;

    public static final String ACTION_TYPE = "message";

    private Reference<POType.UCA> attachedUcaId;
    private ID<POType.ProcessParameter> correlationParameterId;
    /**
     * True by default, and fromXML keeps it true unless the child says exactly "false".
     */
    private boolean consumeMessage = true;
    /**
     * False by default; fromXML sets it only for "true" in any case.
     */
    private boolean durableSubscription;
    private String messageCondition;
    private ID<POType.BpdEvent> bpdEventId;
    /**
     * Starts empty, not null. The setter stores the given array itself, so later changes to that
     * array show here. A null set here makes toXML write an empty outputMappings element.
     */
    private BPDActivityParameterMapping[] outputActivityParameterMapping = new BPDActivityParameterMapping[0];

    public String getActionType() {
        return ACTION_TYPE;
    }

    public Reference<POType.UCA> getAttachedUcaId() {
        return attachedUcaId;
    }

    public void setAttachedUcaId(Reference<POType.UCA> attachedUcaId) {
        this.attachedUcaId = attachedUcaId;
    }

    public ID<POType.ProcessParameter> getCorrelationParameterId() {
        return correlationParameterId;
    }

    public void setCorrelationParameterId(ID<POType.ProcessParameter> correlationParameterId) {
        this.correlationParameterId = correlationParameterId;
    }

    public boolean isConsumeMessage() {
        return consumeMessage;
    }

    public void setConsumeMessage(boolean consumeMessage) {
        this.consumeMessage = consumeMessage;
    }

    public boolean getDurableSubscription() {
        return durableSubscription;
    }

    public void setDurableSubscription(boolean durableSubscription) {
        this.durableSubscription = durableSubscription;
    }

    public String getMessageCondition() {
        return messageCondition;
    }

    public void setMessageCondition(String messageCondition) {
        this.messageCondition = messageCondition;
    }

    /** The id under which the engine records the event's waits and messages (LSW_BPD_EVENT). */
    public ID<POType.BpdEvent> getBpdEventId() {
        return bpdEventId;
    }

    public void setBpdEventId(ID<POType.BpdEvent> bpdEventId) {
        this.bpdEventId = bpdEventId;
    }

    public BPDActivityParameterMapping[] getOutputActivityParameterMapping() {
        return outputActivityParameterMapping;
    }

    public void setOutputActivityParameterMapping(BPDActivityParameterMapping[] mappings) {
        this.outputActivityParameterMapping = mappings;
    }

    void fromXML(Element element) {
        String uca = element.getChildTextTrim("attachedUcaId");
        attachedUcaId = uca == null ? null : POType.UCA.cast(Reference.fromExternalString(uca));
        String correlation = element.getChildTextTrim("correlationParameterId");
        correlationParameterId = correlation == null ? null : POType.ProcessParameter.cast(ID.fromExternalString(correlation));
        // The test is exact and case-sensitive: a missing child, "true" or "False" all give true,
        // so only a stored "false" turns consuming off.
        consumeMessage = !"false".equals(element.getChildTextTrim("consumeMessage"));
        // Boolean.valueOf ignores case and treats null as false: "TRUE" gives true, and a missing
        // child gives false.
        durableSubscription = Boolean.valueOf(element.getChildTextTrim("durableSubscription")).booleanValue();
        // The text is kept untrimmed, and a missing child gives null.
        messageCondition = text(element, "messageCondition");
        String eventId = element.getChildTextTrim("bpdEventId");
        bpdEventId = eventId == null ? null : POType.BpdEvent.cast(ID.fromExternalString(eventId));
        // Without an outputMappings child the current array is kept, which for a new action is the
        // empty one.
        Element outputs = element.getChild("outputMappings");
        if (outputs != null) {
            outputActivityParameterMapping = BPDActivityParameterMappingImpl.fromXML(outputs);
        }
    }

    public void toXML(Element element) {
        if (attachedUcaId != null) {
            add(element, "attachedUcaId", Reference.toExternalString(attachedUcaId));
        }
        if (correlationParameterId != null) {
            add(element, "correlationParameterId", ID.toExternalString(correlationParameterId));
        }
        // Both flags are written every time, so a stored action always has an explicit
        // consumeMessage; the default-to-true rule only matters for XML written without it.
        add(element, "consumeMessage", Boolean.valueOf(consumeMessage));
        add(element, "durableSubscription", Boolean.valueOf(durableSubscription));
        // A null condition is left out and reads back as null.
        add(element, "messageCondition", messageCondition);
        if (bpdEventId != null) {
            add(element, "bpdEventId", ID.toExternalString(bpdEventId));
        }
        // The outputMappings element is added even when there are no mappings, so a written action
        // always has it.
        Element outputs = new Element("outputMappings");
        BPDActivityParameterMappingImpl.toXML(outputs, outputActivityParameterMapping);
        element.addContent(outputs);
    }
}
