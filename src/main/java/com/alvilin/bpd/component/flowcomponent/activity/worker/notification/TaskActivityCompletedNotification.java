/*
 * Carries the outcome of a finished task activity to the engine, either as output parameters or as
 * exception data, and the constructor chosen sets exceptionNotification to mark which.
 * applyToEngine records an instrumentation receipt and then hands off to the superclass. The
 * engine obtains the activity's view of the outcome through getWorkerData, which builds a
 * TaskActivityWorkerData from the held fields once and caches it. getResumedVersion gives a copy
 * flagged as resumed, built through the private copy constructor.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker.notification;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.notification.BPDFlowObjectNotification;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.instrumentation.ProcessServerInstrumentations;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import org.jdom.Element;

/**
 * This is used to communicate information about how a task activity instance completed. It will cause
 * the activity to complete, and also to set any output data assignments specified.
 */
@Persisted
public class TaskActivityCompletedNotification extends BPDFlowObjectNotification
{
    private static final long serialVersionUID = -3067587026118750838L;

    /**
     * The token that TaskActivityCompletedNotificationFilter compares against, so it decides which
     * waiting activity receives this notification.
     */
    private BPDToken bpdToken;
    private BigDecimal userId;
    private BigDecimal taskId;
    private Map<String, Object> outputParameters;
    private Timestamp startTime;
    private Timestamp completionTime;
    /**
     * Set only by the exception constructor; the normal-completion constructor leaves it null.
     */
    private Element exceptionData;
    /**
     * Chooses which TaskActivityWorkerData constructor getWorkerData uses.
     */
    private boolean exceptionNotification;
    private boolean isResumed;

    /**
     * Transient, so it is not persisted; after deserialization it is null and getWorkerData
     * rebuilds it from the persisted fields.
     */
    private transient TaskActivityWorkerData workerData;

    /**
     * The timestamps are cloned because Timestamp is mutable, while the token, map and element are
     * shared with the original. workerData is not copied, so the copy builds its own worker data
     * and picks up its own isResumed value.
     */
    private TaskActivityCompletedNotification(TaskActivityCompletedNotification clone)
    {
        this.bpdToken = clone.bpdToken;
        this.userId = clone.userId;
        this.taskId = clone.taskId;
        this.outputParameters = clone.outputParameters;
        this.exceptionData = clone.exceptionData;
        this.exceptionNotification = clone.exceptionNotification;
        if(clone.startTime != null) {
            this.startTime = (Timestamp)clone.startTime.clone();
        }
        if(clone.completionTime != null){
            this.completionTime = (Timestamp)clone.completionTime.clone();
        }
        this.isResumed = clone.isResumed;
    }

    /**
     * Normal-completion form: exceptionData stays null and activityId is not kept in any field.
     */
    public TaskActivityCompletedNotification(BPDToken bpdToken, BigDecimal userId, ID activityId,
                                             Map<String, Object> outputParameters, BigDecimal taskId,
                                             Timestamp startTime, Timestamp completionTime)
    {
        this.bpdToken = bpdToken;
        this.userId = userId;
        this.taskId = taskId;
        this.startTime = startTime;
        this.outputParameters = outputParameters;
        this.completionTime = completionTime;
        this.exceptionNotification = false;
        this.isResumed = false;
    }

    /**
     * Exception form: taskId and outputParameters stay null, so the worker data built later
     * carries a null task id.
     */
    public TaskActivityCompletedNotification(BPDToken bpdToken, BigDecimal userId, Element exceptionData,
        Timestamp startTime, Timestamp completionTime)
    {
        this.exceptionData = exceptionData;
        this.userId = userId;
        this.bpdToken = bpdToken;
        this.completionTime = completionTime;
        this.startTime = startTime;
        this.exceptionNotification = true;
        this.isResumed = false;
    }

    public BigDecimal getTaskId()
    {
        return taskId;
    }

    public Map<String, Object> getOutputParameters()
    {
        return outputParameters;
    }

    public BPDToken getBPDToken()
    {
        return bpdToken;
    }

    public BigDecimal getUserId()
    {
        return userId;
    }

    public Element getExceptionData()
    {
        return exceptionData;
    }

    public boolean isExceptionNotification()
    {
        return exceptionNotification;
    }

    public boolean isResumed()
    {
        return isResumed;
    }

    @Override
    public String toString()
    {
        return("TaskActivityCompletedNotification(" +
               "bpdToken = " + bpdToken +
               ", userId = " + userId +
               ", outputParameters = " + outputParameters +
               ", exceptionData = " + exceptionData +
               ", exceptionNotificataion = " + exceptionNotification +
               ")");
    }

    @Override
    public void applyToEngine(BPDInstance instance, BPDEngine engine) throws AlraNoException {
        // Counts the receipt against the instance id before the superclass applies the
        // notification.
        ProcessServerInstrumentations.bpdTaskCompleteReceives.record(ID.getBigDecimal(instance.getBpdInstanceId()));
        super.applyToEngine(instance, engine);
    }

    @Override
    public BPDFlowComponentWorkerData getWorkerData(BPDExecutionTreeNode targetNode)
    {
        // Only the first call builds the data, so the versioning context on outputParameters is
        // set once per notification object.
        if (workerData == null)
        {
            if (isExceptionNotification())
            {
                // Only this branch passes isResumed and the token, so worker data built from a
                // normal completion always reports isResumed false and a null token.
                workerData = new TaskActivityWorkerData(userId, getExceptionData(), taskId,
                                                        isResumed, startTime, completionTime, bpdToken);
            }
            else
            {
                // The output map is tied to the target node's root and own versioning contexts
                // before the worker data holds it.
                TWObject.setActivationVersioningContext(targetNode.getRootVersioningContext(),
                    targetNode.getVersioningContext(), outputParameters, false);
                workerData = new TaskActivityWorkerData(userId, outputParameters, taskId,
                                                        startTime, completionTime);
            }
        }
        return workerData;
    }

    /**
     * Returns a copy of this notification that is marked as resumed.
     */
    public TaskActivityCompletedNotification getResumedVersion()
    {
        TaskActivityCompletedNotification copyForResume = new TaskActivityCompletedNotification(this);
        // Set after copying, because the copy constructor carries over the original's flag.
        copyForResume.isResumed = true;
        return copyForResume;
    }
}
