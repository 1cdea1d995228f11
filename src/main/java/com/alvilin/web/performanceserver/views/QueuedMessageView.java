package com.alvilin.web.performanceserver.views;

import java.util.Map;

/**
 * A queued load as the console shows it: its message id, localized type text, formatted load date,
 * the texts of its failures and the message's properties.
 */
public class QueuedMessageView implements View {
	private String messageId;
	private String messageType;
	private String loadDate;
	private String[] failure;
	private Map properties;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getLoadDate() {
		return loadDate;
	}

	public void setLoadDate(String loadDate) {
		this.loadDate = loadDate;
	}

	public String[] getFailure() {
		return failure;
	}

	public void setFailure(String[] failure) {
		this.failure = failure;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}
}
