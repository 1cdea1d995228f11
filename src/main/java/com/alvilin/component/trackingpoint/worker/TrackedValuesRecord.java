package com.alvilin.component.trackingpoint.worker;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * One record of tracking data for the performance server: the task (or process instance) it is
 * about with its times and status, and, for a tracking point, the point and group it was taken at
 * (by external unique id and versioning context) and the values of the tracked fields. Records
 * travel to the performance server through the TransferQueue.
 */
public class TrackedValuesRecord implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BigDecimal functionalTaskId;
    private BigDecimal parentTaskId;
    private String taskId;
    private BigDecimal userId;
    private int status;
    private String activityName;
    private String bpdName;
    private String startingProcessGuid;
    private VersioningContext startingProcessContext;
    private VersioningContext rootVersioningContext;
    private Timestamp creationTime;
    private Timestamp startTime;
    private Timestamp endTime;
    private String groupExternalUniqueId;
    private VersioningContext groupVersioningContext;
    private String pointExternalUniqueId;
    private VersioningContext pointVersioningContext;
    private Timestamp when;
    private final List<TrackedValue> values = new ArrayList<TrackedValue>();


    /**
     * A record of a service run: its execution context's id as the task id, the acting user, the
     * run's creation time and root snapshot.
     */
    public TrackedValuesRecord(ExecutionContext execContext, BigDecimal userId)
    {
        this.taskId = execContext.getExecutionContextId();
        this.userId = userId;
        this.creationTime = execContext.getCreationTime();
        this.rootVersioningContext = execContext.getRootVersioningContext();
    }

    public TrackedValuesRecord()
    {
    }

    /**
     * A record of the process instance: its id as the functional, parent and task id, its status,
     * creation time and snapshot, and its diagram's name and GUID; userId is the acting user, if
     * any.
     */
    public TrackedValuesRecord(BPDExecutionContext execContext, BigDecimal userId) throws AlraNoException
    {
        BigDecimal instanceId = execContext.getInstanceId().getData();
        this.functionalTaskId = instanceId;
        this.parentTaskId = instanceId;
        this.taskId = instanceId.toString();
        this.userId = userId;
        this.status = execContext.getExecutionStatus();
        this.creationTime = execContext.getCreateDateTime();
        this.rootVersioningContext = execContext.getRootVersioningContext();
        BPDBusinessProcessDiagramImpl bpd = BPDBusinessProcessDiagramFactory.getInstance()
            .findByPrimaryKey(execContext.getRootVersioningContext(), execContext.getRootDiagramId());
        this.bpdName = bpd.getDisplayName();
        this.startingProcessGuid = bpd.getGuid();
        this.startingProcessContext = bpd.getVersioningContext();
    }

    /** As above, for an instance that ended at endTime. */
    public TrackedValuesRecord(BPDExecutionContext execContext, BigDecimal userId, Timestamp endTime) throws AlraNoException
    {
        this(execContext, userId);
        this.endTime = endTime;
    }

    /** Adds the value of the tracked field of the external unique id; type is "string", "number", "datetime" or "kpinum". */
    public void addValue(String externalUniqueId, String type, String value)
    {
        values.add(new TrackedValue(externalUniqueId, type, value));
    }

    public List<TrackedValue> getValues()
    {
        return values;
    }

    public BigDecimal getFunctionalTaskId() { return functionalTaskId; }

    public void setFunctionalTaskId(BigDecimal functionalTaskId) { this.functionalTaskId = functionalTaskId; }

    public BigDecimal getParentTaskId() { return parentTaskId; }

    public void setParentTaskId(BigDecimal parentTaskId) { this.parentTaskId = parentTaskId; }

    public String getTaskId() { return taskId; }

    public void setTaskId(String taskId) { this.taskId = taskId; }

    public void setTaskId(BigDecimal taskId) { this.taskId = taskId == null ? null : taskId.toString(); }

    public BigDecimal getUserId() { return userId; }

    public void setUserId(BigDecimal userId) { this.userId = userId; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getActivityName() { return activityName; }

    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getBpdName() { return bpdName; }

    public void setBpdName(String bpdName) { this.bpdName = bpdName; }

    public String getStartingProcessGuid() { return startingProcessGuid; }

    public void setStartingProcessGuid(String startingProcessGuid) { this.startingProcessGuid = startingProcessGuid; }

    public VersioningContext getStartingProcessContext() { return startingProcessContext; }

    public void setStartingProcessContext(VersioningContext startingProcessContext) { this.startingProcessContext = startingProcessContext; }

    public VersioningContext getRootVersioningContext() { return rootVersioningContext; }

    public void setRootVersioningContext(VersioningContext rootVersioningContext) { this.rootVersioningContext = rootVersioningContext; }

    public Timestamp getCreationTime() { return creationTime; }

    public void setCreationTime(Timestamp creationTime) { this.creationTime = creationTime; }

    public Timestamp getStartTime() { return startTime; }

    public void setStartTime(Timestamp startTime) { this.startTime = startTime; }

    public Timestamp getEndTime() { return endTime; }

    public void setEndTime(Timestamp endTime) { this.endTime = endTime; }

    public String getGroupExternalUniqueId() { return groupExternalUniqueId; }

    public void setGroupExternalUniqueId(String groupExternalUniqueId) { this.groupExternalUniqueId = groupExternalUniqueId; }

    public VersioningContext getGroupVersioningContext() { return groupVersioningContext; }

    public void setGroupVersioningContext(VersioningContext groupVersioningContext) { this.groupVersioningContext = groupVersioningContext; }

    public String getPointExternalUniqueId() { return pointExternalUniqueId; }

    public void setPointExternalUniqueId(String pointExternalUniqueId) { this.pointExternalUniqueId = pointExternalUniqueId; }

    public VersioningContext getPointVersioningContext() { return pointVersioningContext; }

    public void setPointVersioningContext(VersioningContext pointVersioningContext) { this.pointVersioningContext = pointVersioningContext; }

    public Timestamp getWhen() { return when; }

    public void setWhen(Timestamp when) { this.when = when; }

    @Override
    public String toString()
    {
        return "TrackedValuesRecord[task " + taskId + ", group " + groupExternalUniqueId + ", point " + pointExternalUniqueId
            + ", when " + when + ", values " + values + "]";
    }

    /** One tracked field's value, in its text form. */
    public static class TrackedValue implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String externalUniqueId;
        private final String type;
        private final String value;

        public TrackedValue(String externalUniqueId, String type, String value)
        {
            this.externalUniqueId = externalUniqueId;
            this.type = type;
            this.value = value;
        }

        public String getExternalUniqueId() { return externalUniqueId; }

        public String getType() { return type; }

        public String getValue() { return value; }

        @Override
        public String toString()
        {
            return externalUniqueId + "(" + type + ")=" + value;
        }
    }
}
