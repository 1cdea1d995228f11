/*
 * Carries one task row from the search API as a bean: the engine's task columns as ids, dates and
 * codes, plus resolved names for its users, priority, status and activity. Setters fill it one
 * field at a time with no checks, and the few derived answers read those fields directly: isOpen
 * tests the status code against the closed list, isHelpRequest and isAlert test the status name,
 * and isRunEnabledForUser compares the assigned user's name. The static status lists are handed
 * out only as copies.
 */
package com.alvilin.psapi.data;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import java.io.Serializable;

/**
 * A task as the search API gives it: the columns of LSW_TASK with the names of its users, priority and status.
 */
public class Task implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Column names that match the row fields below (COL_RCVD_USER_NAME for rcvdFromName,
     * COL_CLOSED_USER_NAME for closedByName); no method in this class reads them.
     */
    public static final String COL_ASSUMER_ID = "ASSUMER_ID";
    public static final String COL_BPD_INSTANCE_ID = "BPD_INSTANCE_ID";
    public static final String COL_CLOSE_BY = "CLOSE_BY";
    public static final String COL_CLOSE_DATETIME = "CLOSE_DATETIME";
    public static final String COL_CREATED_BY_BPD_ID = "CREATED_BY_BPD_ID";
    public static final String COL_CREATED_BY_BPD_FLOW_OBJECT_ID = "CREATED_BY_BPD_FLOW_OBJECT_ID";
    public static final String COL_DUE_DATE = "DUE_DATE";
    public static final String COL_DUE_TIME = "DUE_TIME";
    public static final String COL_EXECUTION_STATUS = "EXECUTION_STATUS";
    public static final String COL_GROUP_ID = "GROUP_ID";
    public static final String COL_GROUP_ID_TYPE = "GROUP_ID_TYPE";
    public static final String COL_ORIG_TASK_ID = "ORIG_TASK_ID";
    public static final String COL_PRIORITY_ID = "PRIORITY_ID";
    public static final String COL_PRIORITY_NAME = "PRIORITY_NAME";
    public static final String COL_RCVD_DATETIME = "RCVD_DATETIME";
    public static final String COL_RCVD_FROM = "RCVD_FROM";
    public static final String COL_RCVD_TASK_ID = "RCVD_TASK_ID";
    public static final String COL_READ_DATETIME = "READ_DATETIME";
    public static final String COL_SENT_DATETIME = "SENT_DATETIME";
    public static final String COL_START_PROCESS_ID = "START_PROCESS_ID";
    public static final String COL_STATUS = "STATUS";
    public static final String COL_SUBJECT = "SUBJECT";
    public static final String COL_TASK_ID = "TASK_ID";
    public static final String COL_USER_ID = "USER_ID";
    public static final String COL_ATTACHED_FORM_ID = "ATTACHED_FORM_ID";
    public static final String COL_TASK_USER_NAME = "TASK_USER_NAME";
    public static final String COL_RCVD_USER_NAME = "RCVD_USER_NAME";
    public static final String COL_CLOSED_USER_NAME = "CLOSED_USER_NAME";
    public static final String COL_STATUS_CODE_NAME = "STATUS_CODE_NAME";
    public static final String COL_ACTIVITY_NAME = "ACTIVITY_NAME";
    public static final String COL_SHAREPOINT_DISCUSSION_URL = "SHAREPOINT_DISCUSSION_URL";
    public static final String COL_NARRATIVE = "NARRATIVE";
    /** Statuses of open tasks ("11" new, "12" received) and of closed ones ("32"). */
    private static final String[] CLOSED_STATUSES = {"32"};
    /** Statuses of rows of LSW_TASK that are no task a user works on; the engine writes none. */
    private static final String[] SPECIAL_STATUSES = {};

    /**
     * Numeric id fields start at 0 and object fields at null until their setters run; the class
     * never checks one against another.
     */
    private long assumerID;
    private long bpdInstanceID;
    private long closeBy;
    private java.util.Date closeDateTime;
    private long createdByBpdID;
    private String createdByBpdIDFlowObjectID;
    /**
     * Due date and due time are held as two separate Date values; nothing here combines them.
     */
    private java.util.Date dueDate;
    private java.util.Date dueTime;
    private long executionStatus;
    private long groupID;
    private long groupIDType;
    private long origTaskID;
    /**
     * The priority id and name are set separately and never checked against each other.
     */
    private long priorityID;
    private String priorityName;
    private java.util.Date rcvdDateTime;
    private long rcvdFrom;
    private long rcvdTaskID;
    private java.util.Date readDateTime;
    private java.util.Date sentDateTime;
    private long startProcessID;
    /**
     * The raw status code that isOpen tests; statusCodeName holds the name form that isHelpRequest
     * and isAlert test.
     */
    private String status;
    private String subject;
    private long taskID;
    private long userID;
    private long attachedFormID;
    /**
     * Name of the user the task is assigned to; getParticipantName and getTaskUserName both return
     * it, and isRunEnabledForUser compares against it.
     */
    private String taskUserName;
    /**
     * Names for the sender and the closer, kept beside the ids rcvdFrom and closeBy with no check
     * that they agree.
     */
    private String rcvdFromName;
    private String closedByName;
    private String statusCodeName;
    private String activityName;
    private String sharepointDiscussionURL;
    private String narrative;
    /**
     * References typed by POType from the client persistence layer, stored exactly as given.
     */
    private com.alvilin.client.persistence.common.ID<POType.Snapshot> snapshotId;
    private Reference<POType.TWProcess> startProcessReference;
    private Reference<POType.ExternalActivity> attachedExternalActivity;
    /**
     * Set and returned as given; the class neither computes nor checks the amount or its type.
     */
    private int amountLeft;
    private String amountType;

    public void setAssumerID(long assumerID)
    {
        this.assumerID = assumerID;
    }

    /**
     * The lower-case b is kept in both accessors; JavaBeans introspection still reads the pair as
     * the property bpdInstanceID.
     */
    public void setbpdInstanceID(long bpdInstanceID)
    {
        this.bpdInstanceID = bpdInstanceID;
    }

    public void setCloseBy(long closeBy)
    {
        this.closeBy = closeBy;
    }

    public void setCloseDateTime(java.util.Date closeDateTime)
    {
        this.closeDateTime = closeDateTime;
    }

    public void setCreatedByBpdID(long createdByBpdID)
    {
        this.createdByBpdID = createdByBpdID;
    }

    public String getCreatedByBpdIDFlowObjectID()
    {
        return createdByBpdIDFlowObjectID;
    }

    public void setCreatedByBpdIDFlowObjectID(String createdByBpdIDFlowObjectID)
    {
        this.createdByBpdIDFlowObjectID = createdByBpdIDFlowObjectID;
    }

    public java.util.Date getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(java.util.Date dueDate)
    {
        this.dueDate = dueDate;
    }

    public void setDueTime(java.util.Date dueTime)
    {
        this.dueTime = dueTime;
    }

    public void setExecutionStatus(long executionStatus)
    {
        this.executionStatus = executionStatus;
    }

    public void setGroupID(long groupID)
    {
        this.groupID = groupID;
    }

    public void setGroupIDType(long groupIDType)
    {
        this.groupIDType = groupIDType;
    }

    public void setOrigTaskID(long origTaskID)
    {
        this.origTaskID = origTaskID;
    }

    public void setPriorityID(long priorityID)
    {
        this.priorityID = priorityID;
    }

    public void setPriorityName(String priorityName)
    {
        this.priorityName = priorityName;
    }

    public void setRcvdDateTime(java.util.Date rcvdDateTime)
    {
        this.rcvdDateTime = rcvdDateTime;
    }

    public void setRcvdFrom(long rcvdFrom)
    {
        this.rcvdFrom = rcvdFrom;
    }

    public void setRcvdTaskID(long rcvdTaskID)
    {
        this.rcvdTaskID = rcvdTaskID;
    }

    public void setReadDateTime(java.util.Date readDateTime)
    {
        this.readDateTime = readDateTime;
    }

    public void setSentDateTime(java.util.Date sentDateTime)
    {
        this.sentDateTime = sentDateTime;
    }

    public void setStartProcessID(long startProcessID)
    {
        this.startProcessID = startProcessID;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Any string is accepted; a null status counts as open in isOpen.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public long getTaskID()
    {
        return taskID;
    }

    public void setTaskID(long taskID)
    {
        this.taskID = taskID;
    }

    public void setUserID(long userID)
    {
        this.userID = userID;
    }

    public void setAttachedFormID(long attachedFormID)
    {
        this.attachedFormID = attachedFormID;
    }

    public void setTaskUserName(String taskUserName)
    {
        this.taskUserName = taskUserName;
    }

    public void setRcvdFromName(String rcvdFromName)
    {
        this.rcvdFromName = rcvdFromName;
    }

    public void setClosedByName(String closedByName)
    {
        this.closedByName = closedByName;
    }

    public void setStatusCodeName(String statusCodeName)
    {
        this.statusCodeName = statusCodeName;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public void setSharepointDiscussionURL(String sharepointDiscussionURL)
    {
        this.sharepointDiscussionURL = sharepointDiscussionURL;
    }

    public void setNarrative(String narrative)
    {
        this.narrative = narrative;
    }

    public String getNarrative()
    {
        return narrative;
    }

    public void setSnapshotId(com.alvilin.client.persistence.common.ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public void setStartProcessReference(Reference<POType.TWProcess> startProcessReference)
    {
        this.startProcessReference = startProcessReference;
    }

    public void setAttachedExternalActivity(Reference<POType.ExternalActivity> attachedExternalActivity)
    {
        this.attachedExternalActivity = attachedExternalActivity;
    }

    public void setAmountLeft(int amountLeft)
    {
        this.amountLeft = amountLeft;
    }

    public void setAmountType(String amountType)
    {
        this.amountType = amountType;
    }

    /**
     * Returns the value given to setbpdInstanceID, or 0 when it was never set.
     */
    public long getbpdInstanceID()
    {
        return bpdInstanceID;
    }

    public java.util.Date getCloseDateTime()
    {
        return closeDateTime;
    }

    public long getGroupID()
    {
        return groupID;
    }

    public java.util.Date getRcvdDateTime()
    {
        return rcvdDateTime;
    }

    /** The user the task (or comment) came from. */
    public long getRcvdFrom()
    {
        return rcvdFrom;
    }

    public java.util.Date getReadDateTime()
    {
        return readDateTime;
    }

    public long getUserID()
    {
        return userID;
    }

    /** The status by name (New, Received, Closed, Help_Request, Alert, Comment). */
    public String getStatusCodeName()
    {
        return statusCodeName;
    }

    /** The user the task is assigned to. */
    public String getParticipantName()
    {
        return taskUserName;
    }

    public boolean isHelpRequest()
    {
        // Exact, case-sensitive match of the status name; a null name gives false.
        return "Help_Request".equals(statusCodeName);
    }

    public boolean isAlert()
    {
        // The same exact test as isHelpRequest, for the name Alert; since both read one field, at
        // most one of them is true.
        return "Alert".equals(statusCodeName);
    }

    public boolean isOpen()
    {
        // Anything not in the closed list counts as open: "11" gives true, "32" gives false, and a
        // null or unknown status also gives true.
        return !java.util.Arrays.asList(CLOSED_STATUSES).contains(status);
    }

    /** Whether the user of that name may run the task: it is assigned to that user. */
    public boolean isRunEnabledForUser(String userName)
    {
        // A null user name never matches; otherwise the match is exact and case-sensitive, so
        // "User1" may not run a task assigned to "user1", and a task with no assigned user runs
        // for no one.
        return userName != null && userName.equals(taskUserName);
    }

    public static String[] getClosedStatuses()
    {
        // Returns a copy, so a caller changing the array cannot change what isOpen tests.
        return CLOSED_STATUSES.clone();
    }

    public static String[] getSpecialStatuses()
    {
        // Also a copy; with the list empty it returns a zero-length array, never null.
        return SPECIAL_STATUSES.clone();
    }

    public int getAmountLeft()
    {
        return amountLeft;
    }

    public String getAmountType()
    {
        return amountType;
    }

    public long getPriorityID()
    {
        return priorityID;
    }

    public String getTaskUserName()
    {
        return taskUserName;
    }

}
