/*
 * Remote view of the process-instance API: lifecycle changes, due dates and critical-path
 * calculation. Each method declares the RemoteException that EJB remote methods require, alongside
 * AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDInstanceAPI session bean: the methods its generated stub, tie and wrapper
 * carry, and those its delegate calls.
 */
public interface BPDInstanceAPIInterface extends EJBObject
{
    /**
     * Raw List in and out, so the element types are not fixed by the signature.
     */
    List getBusinessData(List instanceIds) throws RemoteException, AlraNoException;

    /**
     * Each change comes in two forms: a single form taking one BigDecimal id and returning a
     * boolean, and a batch form taking a raw Collection of ids and returning an int.
     */
    boolean abortInstance(BigDecimal instanceId) throws RemoteException, AlraNoException;

    int abortInstances(Collection instanceIds) throws RemoteException, AlraNoException;

    boolean suspendInstance(BigDecimal instanceId) throws RemoteException, AlraNoException;

    int suspendInstances(Collection instanceIds) throws RemoteException, AlraNoException;

    boolean resumeInstance(BigDecimal instanceId) throws RemoteException, AlraNoException;

    int resumeInstances(Collection instanceIds) throws RemoteException, AlraNoException;

    boolean changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate) throws RemoteException, AlraNoException;

    int changeInstancesDueDate(Collection instanceIds, Calendar dueDate) throws RemoteException, AlraNoException;

    /**
     * Its CPPathData result is the input that getCriticalPathFlows takes, so a path is calculated
     * before its flows are asked for.
     */
    CPPathData calculateCriticalPath(String diagramId, BigDecimal bpdInstanceId, BigDecimal cpType, String hasId, CPPreviewData previewData) throws RemoteException, AlraNoException;

    List getCriticalPathFlows(CPPathData cpData, String parentGuid) throws RemoteException, AlraNoException;

    void setDueDateDataOnActivity(BigDecimal instanceId, String activityId, DueDateData data) throws RemoteException, AlraNoException;

    void setDueDateDataOnTask(BigDecimal taskId, DueDateData data) throws RemoteException, AlraNoException;

    /**
     * Takes the time schedule, holiday schedule and time zone by name rather than as objects.
     */
    Calendar calculateDateFromStartDate(String timeScheduleName, String holidayScheduleName, String timeZoneName, String incrementType, int incrementAmount, Calendar startDate) throws RemoteException, AlraNoException;
}
