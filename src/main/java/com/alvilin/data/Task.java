/*
 * Carries a new ad-hoc task as a form fills it in: its recipients, priority, due date, subject,
 * narrative lines, the process it starts and its attachments. It is a plain serializable bean of
 * getters and setters, and it checks none of its values.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A new ad-hoc task as the task manager's form describes it: to whom it goes (user or group
 * names), its subject, narrative, priority, due date, the service it starts and its attachments.
 */
public class Task implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts as VersioningContext.invalid rather than null, so a caller that never sets it still
     * gets a non-null context.
     */
    private VersioningContext rootVersioningContext = VersioningContext.invalid;
    /**
     * The arrays here and in narrative and taskAttachment are stored and returned as given, not
     * copied, so changes a caller makes to one show through this task.
     */
    private String[] sendTo;
    private ID<POType.Priority> priority;
    private Calendar dateDue;
    private String subject;
    private String[] narrative;
    private BasedReference<POType.TWProcess> startProcessRef;
    private TaskAttachment[] taskAttachment;

    public VersioningContext getRootVersioningContext() { return rootVersioningContext; }
    public void setRootVersioningContext(VersioningContext rootVersioningContext) { this.rootVersioningContext = rootVersioningContext; }
    public String[] getSendTo() { return sendTo; }
    public void setSendTo(String[] sendTo) { this.sendTo = sendTo; }
    public ID<POType.Priority> getPriority() { return priority; }
    /**
     * Takes a raw ID, so an id of any type is stored unchecked, and getPriority then returns it
     * typed as a priority id.
     */
    public void setPriority(ID priority) { this.priority = priority; }
    public Calendar getDateDue() { return dateDue; }
    public void setDateDue(Calendar dateDue) { this.dateDue = dateDue; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String[] getNarrative() { return narrative; }
    public void setNarrative(String[] narrative) { this.narrative = narrative; }
    public BasedReference<POType.TWProcess> getStartProcessRef() { return startProcessRef; }
    public void setStartProcessRef(BasedReference<POType.TWProcess> startProcessRef) { this.startProcessRef = startProcessRef; }
    public TaskAttachment[] getTaskAttachment() { return taskAttachment; }
    public void setTaskAttachment(TaskAttachment[] taskAttachment) { this.taskAttachment = taskAttachment; }
}
