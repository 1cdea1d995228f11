package com.alvilin.server.tracking.queue;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A load waiting on the load queue or failed on the error queue, as the console lists it: its JMS
 * message id, type (1 data, 2 definition, 0 a message that holds no load), start time, the
 * failures of its tries and the message's properties.
 */
public class QueuedMessage implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int INVALID_MESSAGE_TYPE = 0;
    public static final int DATA_MESSAGE_TYPE = 1;
    public static final int DEFINITION_MESSAGE_TYPE = 2;

    private String messageId;
    private int messageType;
    private Date loadStartTime;
    private List failures;
    private Map properties;

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public int getMessageType() { return messageType; }

    public void setMessageType(int messageType) { this.messageType = messageType; }

    public Date getLoadStartTime() { return loadStartTime; }

    public void setLoadStartTime(Date loadStartTime) { this.loadStartTime = loadStartTime; }

    public List getFailures() { return failures; }

    public void setFailures(List failures) { this.failures = failures; }

    public Map getProperties() { return properties; }

    public void setProperties(Map properties) { this.properties = properties; }
}
