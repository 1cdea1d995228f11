package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;

import java.util.Date;
import java.util.List;

import org.jdom.Element;

/**
 * The event manager: the scheduler's tasks (found again by their keywords), its blackout
 * calendars, the runs of UCAs, and the schedulers themselves with their status report.
 */
public interface EventMgrDelegate
{
    void reload() throws AlraNoException;

    void executeUCA(ID<POType.UCA> uca, String reason) throws AlraNoException;

    void updateBlackoutCalendars() throws AlraNoException;

    int cancelTasks(List<String> keywordList) throws AlraNoException;

    int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime) throws AlraNoException;

    boolean scheduleTask(ScheduledTask task, boolean adjustTime) throws AlraNoException;

    int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes) throws AlraNoException;

    void pauseScheduler(int instanceId) throws AlraNoException;

    void pauseAllSchedulers() throws AlraNoException;

    void resumeScheduler(int instanceId) throws AlraNoException;

    void resumeAllSchedulers() throws AlraNoException;

    Element getStatusReport() throws AlraNoException;
}
