/*
 * Holds a task's completion details as handed from TaskActivityCompletedNotification to the
 * activity worker, in one of two modes. The output-parameter constructor fills the parameter map
 * and sets exceptionDataPresent false. The exception constructors fill the exception element and
 * set it true. The seven-argument exception constructor delegates to the six-argument one and then
 * adds the token, so only that path gives getBpdToken a value.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker.notification;

import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDToken;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import org.jdom.Element;

public class TaskActivityWorkerData implements BPDFlowComponentWorkerData
{
    private BigDecimal userId;
    private BigDecimal taskId;
    private Map<String, Object> outputParameters;
    private Element exceptionData;
    private Timestamp startTime;
    private Timestamp completionTime;
    /**
     * Readers should test this before choosing getOutputParameters or getExceptionData, since each
     * constructor fills only one of them.
     */
    private boolean exceptionDataPresent;
    private BPDToken bpdToken;
    private boolean isResumed;

    /**
     * Normal-completion form: exceptionData and bpdToken stay null and isResumed stays false.
     */
    public TaskActivityWorkerData(
        BigDecimal userId,
        Map<String, Object> outputParameters,
        BigDecimal taskId,
        Timestamp startTime,
        Timestamp completionTime
        ) {
        this.userId = userId;
        this.taskId = taskId;
        this.startTime = startTime;
        this.completionTime = completionTime;
        this.outputParameters = outputParameters;
        this.taskId = taskId;
        this.exceptionDataPresent = false;

    }

    /**
     * The form getWorkerData uses for exceptions; the shared fields are set by the delegated
     * constructor before the token is added.
     */
    public TaskActivityWorkerData(BigDecimal userId, Element exceptionData,
      BigDecimal taskId, boolean isResumed, Timestamp startTime, Timestamp completionTime,
      BPDToken bpdToken)
    {
        this(userId, exceptionData, taskId, isResumed, startTime, completionTime);
        this.bpdToken = bpdToken;
    }

  /**
   * Token-less exception form; getBpdToken returns null for objects built here.
   */
  public TaskActivityWorkerData(BigDecimal userId, Element exceptionData,
      BigDecimal taskId, boolean isResumed, Timestamp startTime, Timestamp completionTime)
    {
        this.userId = userId;
        this.taskId = taskId;
        this.startTime = startTime;
        this.completionTime = completionTime;
        this.exceptionData = exceptionData;
        this.taskId = taskId;
        this.exceptionDataPresent = true;
        this.isResumed = isResumed;
    }

    /**
     * Null unless the seven-argument constructor was used.
     */
    public BPDToken getBpdToken() {
        return bpdToken;
    }

    public Map<String, Object> getOutputParameters()
    {
        return outputParameters;
    }

    public BigDecimal getUserId()
    {
        return userId;
    }

    /**
     * @return the taskId
     */
    public BigDecimal getTaskId() {
        return taskId;
    }

    /**
     * @return the startTime
     */
    public Timestamp getStartTime() {
        return startTime;
    }

      /**
     * @return the completionTime
     */
    public Timestamp getCompletionTime() {
        return completionTime;
    }

    public Element getExceptionData()
    {
        return exceptionData;
    }


    public boolean isExceptionDataPresent()
    {
        return exceptionDataPresent;
    }

    public boolean isResumed()
    {
        return isResumed;
    }

    @Override
    public String toString()
    {
        return("TaskActivityWokerData(" +
               " userId=" + userId +
               ", outputParameters=" + outputParameters +
               ", exceptionData=" + exceptionData +
               ", exceptionDataPresent=" + exceptionDataPresent +
               ", isResumed=" + isResumed +
               ")");
    }
}
