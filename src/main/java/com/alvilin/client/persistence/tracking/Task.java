/*
 * Extends AbstractPO, which keeps the id, and marks itself unversioned through UnversionedPO;
 * getPOType fixes the type to POType.Perf.Task. Everything else is plain state with accessors and
 * no checks, so any field may be null except the boolean isInstance, which defaults to false.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A task or process instance of a system as the performance warehouse records it (021's
 * TaskDAOAutoGen): the system's ids of it, its BPD, activity, times, status and group.
 */
public class Task extends AbstractPO<POType.Perf.Task> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private String systemUserId;
    private String systemTaskId;
    /**
     * The system's own id of the functional task, held as a string, next to functionalTaskId
     * below, which is a Perf.Task id.
     */
    private String systemFunctionalTaskId;
    private String bpdName;
    private String startingProcessId;
    private String activityName;
    private String createdByProcessItemId;
    private Timestamp creationTime;
    private Timestamp startTime;
    private Timestamp endTime;
    /**
     * Held as BigDecimal, not as int codes like LoadTrace's status; nothing here limits the values
     * of status or maxStep.
     */
    private BigDecimal status;
    private String assignedGroupId;
    private BigDecimal maxStep;
    /**
     * Typed with the same Perf.Task type as this object's own id, so it can hold another Task's
     * id.
     */
    private ID<POType.Perf.Task> functionalTaskId;
    /**
     * Typed as a SystemDefinition id, the same type that Table.systemId and SystemDefinition use.
     */
    private ID<POType.Perf.SystemDefinition> systemId;
    /**
     * These snapshot ids use POType.Snapshot, not the POType.Perf.Snapshot of the Snapshot bean in
     * this package, so the two id types do not mix.
     */
    private ID<POType.Snapshot> startingProcessSnapshotId;
    private ID<POType.Snapshot> snapshotId;
    private ID<POType.Project> projectId;
    /**
     * Primitive, so it is false until set; its getter is getIsInstance rather than isIsInstance.
     */
    private boolean isInstance;

    /**
     * Returns the fixed type this object is persisted under, which matches the type parameter of
     * its id.
     */
    @Override
    public POType.Perf.Task getPOType()
    {
        return POType.Perf.Task;
    }

    /**
     * taskId is not a field of its own: both accessors go to AbstractPO's id, so setTaskId and
     * setId change the same value.
     */
    public ID<POType.Perf.Task> getTaskId() { return getId(); }

    public void setTaskId(ID<POType.Perf.Task> taskId) { setId(taskId); }

    public String getSystemUserId() { return systemUserId; }

    public void setSystemUserId(String systemUserId) { this.systemUserId = systemUserId; }

    public String getSystemTaskId() { return systemTaskId; }

    public void setSystemTaskId(String systemTaskId) { this.systemTaskId = systemTaskId; }

    public String getSystemFunctionalTaskId() { return systemFunctionalTaskId; }

    public void setSystemFunctionalTaskId(String systemFunctionalTaskId) { this.systemFunctionalTaskId = systemFunctionalTaskId; }

    public String getBpdName() { return bpdName; }

    public void setBpdName(String bpdName) { this.bpdName = bpdName; }

    public String getStartingProcessId() { return startingProcessId; }

    public void setStartingProcessId(String startingProcessId) { this.startingProcessId = startingProcessId; }

    public String getActivityName() { return activityName; }

    public void setActivityName(String activityName) { this.activityName = activityName; }

    public String getCreatedByProcessItemId() { return createdByProcessItemId; }

    public void setCreatedByProcessItemId(String createdByProcessItemId) { this.createdByProcessItemId = createdByProcessItemId; }

    public Timestamp getCreationTime() { return creationTime; }

    public void setCreationTime(Timestamp creationTime) { this.creationTime = creationTime; }

    public Timestamp getStartTime() { return startTime; }

    public void setStartTime(Timestamp startTime) { this.startTime = startTime; }

    public Timestamp getEndTime() { return endTime; }

    public void setEndTime(Timestamp endTime) { this.endTime = endTime; }

    public BigDecimal getStatus() { return status; }

    public void setStatus(BigDecimal status) { this.status = status; }

    public String getAssignedGroupId() { return assignedGroupId; }

    public void setAssignedGroupId(String assignedGroupId) { this.assignedGroupId = assignedGroupId; }

    public BigDecimal getMaxStep() { return maxStep; }

    public void setMaxStep(BigDecimal maxStep) { this.maxStep = maxStep; }

    public ID<POType.Perf.Task> getFunctionalTaskId() { return functionalTaskId; }

    public void setFunctionalTaskId(ID<POType.Perf.Task> functionalTaskId) { this.functionalTaskId = functionalTaskId; }

    public ID<POType.Perf.SystemDefinition> getSystemId() { return systemId; }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) { this.systemId = systemId; }

    public ID<POType.Snapshot> getStartingProcessSnapshotId() { return startingProcessSnapshotId; }

    public void setStartingProcessSnapshotId(ID<POType.Snapshot> startingProcessSnapshotId) { this.startingProcessSnapshotId = startingProcessSnapshotId; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public ID<POType.Project> getProjectId() { return projectId; }

    public void setProjectId(ID<POType.Project> projectId) { this.projectId = projectId; }

    public boolean getIsInstance() { return isInstance; }

    public void setIsInstance(boolean isInstance) { this.isInstance = isInstance; }
}
