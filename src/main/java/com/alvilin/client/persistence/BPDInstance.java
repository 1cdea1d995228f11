/*
 * A plain data holder for one process instance: AbstractPO supplies its id, it is unversioned
 * (UnversionedPO), and BPDInstanceFactory creates it. Each setter stores its value as given, with
 * no check against the other fields.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * A process instance (a row of LSW_BPD_INSTANCE): the BPD it runs and the snapshot it runs from,
 * its execution status (1 running, 2 completed, 3 failed, 4 terminated, 5 did not start, 6
 * suspended), its name and dates, the error it failed with, and its saved execution state.
 */
public class BPDInstance extends AbstractPO<POType.BPDInstance> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.BPD> bpdRef;
    private ID<POType.Snapshot> snapshotId;
    private boolean tip;
    /**
     * An Integer, so it stays null until set, while tip defaults to false; values outside 1 to 6
     * are stored like any other.
     */
    private Integer executionStatus;
    private String instanceName;
    private Timestamp createDatetime;
    private Timestamp dueDate;
    private Timestamp lastModified;
    private String error;
    private String errorStackTrace;
    private byte[] executionContextData;

    /**
     * The same constant for every instance, whatever it holds.
     */
    @Override
    public POType.BPDInstance getPOType()
    {
        return POType.BPDInstance;
    }

    /**
     * Only a typed alias of getId, for callers that name the instance id by this property.
     */
    public ID<POType.BPDInstance> getBpdInstanceId()
    {
        return getId();
    }

    public Reference<POType.BPD> getBpdRef() { return bpdRef; }
    public void setBpdRef(Reference<POType.BPD> bpdRef) { this.bpdRef = bpdRef; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }
    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public boolean getTip() { return tip; }
    public void setTip(boolean tip) { this.tip = tip; }

    public Integer getExecutionStatus() { return executionStatus; }
    public void setExecutionStatus(Integer executionStatus) { this.executionStatus = executionStatus; }

    public String getInstanceName() { return instanceName; }
    public void setInstanceName(String instanceName) { this.instanceName = instanceName; }

    public Timestamp getCreateDatetime() { return createDatetime; }
    public void setCreateDatetime(Timestamp createDatetime) { this.createDatetime = createDatetime; }

    public Timestamp getDueDate() { return dueDate; }
    public void setDueDate(Timestamp dueDate) { this.dueDate = dueDate; }

    public Timestamp getLastModified() { return lastModified; }
    public void setLastModified(Timestamp lastModified) { this.lastModified = lastModified; }

    /**
     * The error text and its stack trace are set separately; nothing here ties them to a failed
     * status.
     */
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }

    public String getErrorStackTrace() { return errorStackTrace; }
    public void setErrorStackTrace(String errorStackTrace) { this.errorStackTrace = errorStackTrace; }

    /** The serialized execution state the engine saved last. */
    public byte[] getExecutionContextData() { return executionContextData; }
    /**
     * The array is kept as passed in, not copied, so later changes to it show in this instance.
     */
    public void setExecutionContextData(byte[] executionContextData) { this.executionContextData = executionContextData; }
}
