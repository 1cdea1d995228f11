/*
 * Declares the remote calls of the event manager: reloading, running a UCA at once with a reason,
 * refreshing blackout calendars, and scheduling, cancelling and rescheduling tasks. It also
 * declares pausing and resuming schedulers, one at a time by instance ID or all at once, and a
 * status report returned as a JDOM element. EventMgrHome.create returns an implementation of this
 * interface.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBObject;

import org.jdom.Element;

/**
 * Remote interface of the EventMgr session bean: the methods its generated wrapper, tie and stub
 * carry.
 */
public interface EventMgrInterface extends EJBObject
{
    void reload() throws RemoteException, AlraNoException;

    void executeUCA(ID<POType.UCA> uca, String reason) throws RemoteException, AlraNoException;

    void updateBlackoutCalendars() throws RemoteException, AlraNoException;

    /**
     * Tasks are selected by keyword lists. The int results of cancelTasks and rescheduleTasks come
     * from the implementation.
     */
    int cancelTasks(List<String> keywordList) throws RemoteException, AlraNoException;

    int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime) throws RemoteException, AlraNoException;

    boolean scheduleTask(ScheduledTask task, boolean adjustTime) throws RemoteException, AlraNoException;

    int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes) throws RemoteException, AlraNoException;

    /**
     * The single-scheduler variants take an int instance ID; the variants for all schedulers take
     * no argument.
     */
    void pauseScheduler(int instanceId) throws RemoteException, AlraNoException;

    void pauseAllSchedulers() throws RemoteException, AlraNoException;

    void resumeScheduler(int instanceId) throws RemoteException, AlraNoException;

    void resumeAllSchedulers() throws RemoteException, AlraNoException;

    Element getStatusReport() throws RemoteException, AlraNoException;
}
