package com.alvilin.web.performanceserver.views;

/** A queued load with its data or definition as XML text (line breaks as <br/>). */
public class QueuedMessageWithDataView extends QueuedMessageView {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
