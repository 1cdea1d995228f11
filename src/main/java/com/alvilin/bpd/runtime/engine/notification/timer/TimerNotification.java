package com.alvilin.bpd.runtime.engine.notification.timer;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.notification.BPDFlowObjectNotification;

/**
 * A notification for the expiry of a timer located in a node of the {@link com.alvilin.bpd.runtime.engine.BPDExecutionTree}.
 */
@Persisted
public class TimerNotification extends BPDFlowObjectNotification
{
    private static final long serialVersionUID = -3067587026118750838L;
    
    /**
     * This id is the only state, and the filter compares it for equality, so timers sharing an id
     * match each other's notifications.
     */
    private final int timerId;
    
    /**
     * Create an instance with the given timerId.
     * @param timerId The id of the timer, matched by {@link TimerNotificationFilter}
     */
    public TimerNotification(int timerId)
    {
        this.timerId = timerId;
    }
    
    @Override
    public BPDFlowComponentWorkerData getWorkerData(BPDExecutionTreeNode targetNode)
    {
        // Null: a timer expiry carries no data for the worker of the target node.
        return null;
    }
    
    /**
     * Package-private, so only classes in this package, such as the filter, can read the id.
     */
    int getTimerId()
    {
        return timerId;
    }
}
