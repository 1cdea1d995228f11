/*
 * Holds one task row's columns as a plain persistent object whose id comes from the inherited id,
 * offered typed as getTaskId. It also rebuilds the engine token that the task belongs to from
 * three of its fields. Setters store values as given, except the due date and due time, which are
 * turned from any java.util.Date into a new Timestamp. No field is checked here, so the user id,
 * group id and status must be kept consistent by the callers that set them.
 */
package com.alvilin.client.persistence;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A task (a row of LSW_TASK): the work a process instance's activity waits for from a user or a
 * group. A negative user id means no user holds it yet; the group it was routed to is in the
 * group id. Status "11" is new, "32" closed; the execution status is the workflow result it ended
 * with (1 and 4 are kept once set).
 */
public class Task extends AbstractPO<POType.Task> implements UnversionedPO
{
    /**
     * Fixed serial version: changing the field layout in an incompatible way breaks reading tasks
     * serialized before.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null for a task of no instance; getBpdToken then returns null.
     */
    private ID<POType.BPDInstance> bpdInstanceId;
    private ID<POType.User> userId;
    private ID<POType.UserGroup> groupId;
    private BigDecimal groupIdType;
    private String status;
    private BigDecimal executionStatus;
    private String subject;
    private String activityName;
    private ID<POType.Snapshot> snapshotId;
    private boolean tip;
    private Reference<POType.BPD> createdByBpdRef;
    /**
     * Passed to getBpdToken as the token's flow object id.
     */
    private String createdByBpdFlowObjectId;
    /**
     * Integer rather than int so that a missing token number stays null, which getBpdToken treats
     * as no token.
     */
    private Integer tokenId;
    private Reference<POType.TWProcess> startProcessRef;
    private ID<POType.Priority> priorityId;
    private Timestamp rcvdDatetime;
    private Timestamp readDatetime;
    private Timestamp closeDatetime;
    private Timestamp dueDate;
    private Timestamp dueTime;
    private ID<POType.User> closedBy;

    @Override
    public POType.Task getPOType()
    {
        return POType.Task;
    }

    /**
     * Same value as the inherited getId, typed as a task id for callers.
     */
    public ID<POType.Task> getTaskId() { return getId(); }

    public ID<POType.BPDInstance> getBpdInstanceId() { return bpdInstanceId; }
    public void setBpdInstanceId(ID<POType.BPDInstance> bpdInstanceId) { this.bpdInstanceId = bpdInstanceId; }

    public ID<POType.User> getUserId() { return userId; }
    public void setUserId(ID<POType.User> userId) { this.userId = userId; }

    public ID<POType.UserGroup> getGroupId() { return groupId; }
    public void setGroupId(ID<POType.UserGroup> groupId) { this.groupId = groupId; }

    public BigDecimal getGroupIdType() { return groupIdType; }
    public void setGroupIdType(BigDecimal groupIdType) { this.groupIdType = groupIdType; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public BigDecimal getExecutionStatus() { return executionStatus; }
    public void setExecutionStatus(BigDecimal executionStatus) { this.executionStatus = executionStatus; }

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }

    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }
    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public boolean getTip() { return tip; }
    public void setTip(boolean tip) { this.tip = tip; }

    public Reference<POType.BPD> getCreatedByBpdRef() { return createdByBpdRef; }
    public void setCreatedByBpdRef(Reference<POType.BPD> createdByBpdRef) { this.createdByBpdRef = createdByBpdRef; }

    public String getCreatedByBpdFlowObjectId() { return createdByBpdFlowObjectId; }
    public void setCreatedByBpdFlowObjectId(String createdByBpdFlowObjectId) { this.createdByBpdFlowObjectId = createdByBpdFlowObjectId; }

    public Integer getTokenId() { return tokenId; }
    public void setTokenId(Integer tokenId) { this.tokenId = tokenId; }

    /** The token of the instance's activity that waits for this task, or null for a task of no instance. */
    public BPDToken getBpdToken()
    {
        // A token needs both the instance and its number; the flow object id is not checked here.
        if (bpdInstanceId == null || tokenId == null)
            return null;
        // A new token is built on every call from the instance id's decimal value, the token
        // number and the flow object id. For example, instance 42 with token id 3 gives token 3 of
        // instance 42 at that flow object.
        return new BPDToken(new BPDInstanceId(ID.getBigDecimal(bpdInstanceId)), tokenId.intValue(), new BPDObjectIdImpl(createdByBpdFlowObjectId));
    }

    public Reference<POType.TWProcess> getStartProcessRef() { return startProcessRef; }
    public void setStartProcessRef(Reference<POType.TWProcess> startProcessRef) { this.startProcessRef = startProcessRef; }

    public ID<POType.Priority> getPriorityId() { return priorityId; }
    public void setPriorityId(ID priorityId) { this.priorityId = priorityId; }

    public Timestamp getRcvdDatetime() { return rcvdDatetime; }
    public void setRcvdDatetime(Timestamp rcvdDatetime) { this.rcvdDatetime = rcvdDatetime; }

    public Timestamp getReadDatetime() { return readDatetime; }
    public void setReadDatetime(Timestamp readDatetime) { this.readDatetime = readDatetime; }

    public Timestamp getCloseDatetime() { return closeDatetime; }
    public void setCloseDatetime(Timestamp closeDatetime) { this.closeDatetime = closeDatetime; }

    public Timestamp getDueDate() { return dueDate; }
    /**
     * Any java.util.Date is accepted and copied by its millisecond value into a new Timestamp, so
     * later changes to the caller's Date do not reach the task, and only whole milliseconds are
     * kept. Null clears the field.
     */
    public void setDueDate(java.util.Date dueDate) { this.dueDate = dueDate == null ? null : new Timestamp(dueDate.getTime()); }

    public Timestamp getDueTime() { return dueTime; }
    /**
     * Same conversion as setDueDate; the due date and the due time are kept as two separate
     * fields.
     */
    public void setDueTime(java.util.Date dueTime) { this.dueTime = dueTime == null ? null : new Timestamp(dueTime.getTime()); }

    public ID<POType.User> getClosedBy() { return closedBy; }
    public void setClosedBy(ID<POType.User> closedBy) { this.closedBy = closedBy; }
}
