/*
 * Holds the display-ready fields of one load trace: its identifiers, the load type and status as
 * localized text, and the timestamp of each stage. LoadTraceViewAssembler fills it through the
 * setters and pages read it through the getters; no method does more than store or return a field.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.sql.Timestamp;

/**
 * This class encapsulates the LoadTrace.
 *
 */
public class LoadTraceView implements View {
	private ID<POType.Perf.LoadTrace> loadTraceId;
	private String synchronizationEuid;
	/**
	 * Localized text, not the numeric code; stays null when the assembler meets a load type it
	 * does not map.
	 */
	private String loadType;
	private Timestamp timeReceived;
	private Timestamp timeValidated;
	private Timestamp timeLoaded;
	private Timestamp timeDeleted;
	/**
	 * Timestamps are stored as the assembler hands them over, unformatted.
	 */
	private Timestamp timeRequeued;
    /**
     * Localized status text; stays null for any status code the assembler does not map.
     */
    private String status;
    
	public ID<POType.Perf.LoadTrace> getLoadTraceId() {
		return loadTraceId;
	}
	public void setLoadTraceId(ID<POType.Perf.LoadTrace> loadTraceId) {
		this.loadTraceId = loadTraceId;
	}
	public String getSynchronizationEuid() {
		return synchronizationEuid;
	}
	public void setSynchronizationEuid(String synchronizationEuid) {
		this.synchronizationEuid = synchronizationEuid;
	}
	public String getLoadType() {
		return loadType;
	}
	public void setLoadType(String loadType) {
		this.loadType = loadType;
	}
	public Timestamp getTimeReceived() {
		return timeReceived;
	}
	public void setTimeReceived(Timestamp timeReceived) {
		this.timeReceived = timeReceived;
	}
	public Timestamp getTimeValidated() {
		return timeValidated;
	}
	public void setTimeValidated(Timestamp timeValidated) {
		this.timeValidated = timeValidated;
	}
	public Timestamp getTimeLoaded() {
		return timeLoaded;
	}
	public void setTimeLoaded(Timestamp timeLoaded) {
		this.timeLoaded = timeLoaded;
	}
	public Timestamp getTimeDeleted() {
		return timeDeleted;
	}
	public void setTimeDeleted(Timestamp timeDeleted) {
		this.timeDeleted = timeDeleted;
	}
	public Timestamp getTimeRequeued() {
		return timeRequeued;
	}
	public void setTimeRequeued(Timestamp timeRequeued) {
		this.timeRequeued = timeRequeued;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
