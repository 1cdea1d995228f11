/*
 * Declares the user-facing instance actions as one contract. Abort, suspend, resume and due-date
 * change each come in a single form answering a boolean and in a batch form, over a raw Collection
 * of ids, answering an int. The critical-path calls are linked by type: getCriticalPathFlows needs
 * a CPPathData, which is what calculateCriticalPath returns.
 */
package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Process instances as users act on them: their business data; abort, suspend and resume one or many;
 * their due dates and those of their activities and tasks; their critical path.
 */
public interface BPDInstanceAPIDelegate
{
    /**
     * Both the instance ids and the result are raw Lists, so their element types are not checked
     * at compile time.
     */
    List getBusinessData(List instanceIds) throws AlraNoException;

    boolean abortInstance(BigDecimal instanceId) throws AlraNoException;

    int abortInstances(Collection instanceIds) throws AlraNoException;

    boolean suspendInstance(BigDecimal instanceId) throws AlraNoException;

    int suspendInstances(Collection instanceIds) throws AlraNoException;

    boolean resumeInstance(BigDecimal instanceId) throws AlraNoException;

    int resumeInstances(Collection instanceIds) throws AlraNoException;

    boolean changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate) throws AlraNoException;

    int changeInstancesDueDate(Collection instanceIds, Calendar dueDate) throws AlraNoException;

    CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData) throws AlraNoException;

    /**
     * Takes a CPPathData, such as calculateCriticalPath returns, together with a parent GUID
     * string.
     */
    List getCriticalPathFlows(CPPathData cpData, String parentGuid) throws AlraNoException;

    void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData data) throws AlraNoException;

    void setDueDateDataOnTask(BigDecimal taskId, DueDateData data) throws AlraNoException;

    /**
     * The time schedule, holiday schedule and time zone are passed by name as strings, alongside a
     * string increment type and an int amount applied from startDate.
     */
    Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName, String incrementType, int incrementAmount, Calendar startDate) throws AlraNoException;
}
