package com.alvilin.bpd.runtime.engine.workresult;

import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.notification.timer.TimerNotification;
import com.alvilin.bpd.runtime.engine.notification.timer.TimerNotificationFilter;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A timer event waits: the scheduler is given a task that delivers a timer notification for the
 * node after millis (under the timer's guid, and the keyword of the task whose due date it counts
 * from, if any), and the node waits for it.
 */
public class WaitForTimerWorkResult extends WaitForNotificationWorkResult
{
    private static final long serialVersionUID = 1L;

    private final String guid;
    private final BigDecimal taskId;
    private final long millis;

    public WaitForTimerWorkResult(String guid, BigDecimal taskId, long millis)
    {
        super(null);
        this.guid = guid;
        this.taskId = taskId;
        this.millis = millis;
    }

    public void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException
    {
        executionContext.registerNotificationFilter(treeNode, new TimerNotificationFilter(treeNode.getId()));
        BPDSchedulerHelper.scheduleTimerNotification(executionContext.getInstanceId(), new TimerNotification(treeNode.getId()), guid,
            taskId, new Date(System.currentTimeMillis() + millis));
    }
}
