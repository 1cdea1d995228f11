package com.alvilin.bpd.model.bpmn;

import com.alvilin.core.AlraNoException;

/**
 * A change to a process diagram that the model refuses; the message key names the rule broken.
 */
public class BpmnException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    private final String messageKey;

    public BpmnException(String messageKey) {
        super(messageKey);
        this.messageKey = messageKey;
    }

    public BpmnException(String messageKey, Object arg) {
        super(messageKey, new Object[] {arg});
        this.messageKey = messageKey;
    }

    public String getMessageKey() {
        return messageKey;
    }
}
