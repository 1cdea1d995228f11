/*
 * The workflow manager's remote methods come in overload families. resumeProcess and resumeTask
 * each have a plain form, a debugging form taking an int debug and a DebugContext, and a form that
 * resumes with a Throwable from the web UI. Every resume and run method also takes the caller's
 * UserPreference and a userInitiated flag. executeProcessByUCA accepts either a collection of
 * parameter mappings or a map of additional variables. UnderCoverAgentExecutor uses the map form,
 * with keys prefixed "local.", on a manager created for one service.
 */
package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * The workflow manager (stateful): runs a service (runProcess, by UCA) or resumes the service of
 * a task or of its own run, keeping the service's execution context between the calls.
 */
public interface EJBWorkflowManagerInterface extends EJBObject
{
    VersioningContext getCurrentVersioningContext() throws AlraNoException, RemoteException;

    VersioningContext getRootVersioningContext() throws AlraNoException, RemoteException;

    EJBWorkflowManagerResult executeProcessByUCA(Collection parameterMappings) throws AlraNoException, RemoteException;

    EJBWorkflowManagerResult executeProcessByUCA(HashMap additionalVariables) throws AlraNoException, RemoteException;

    /**
     * Resumes the manager's own run with worker data. additionalVariables is typed HashMap rather
     * than Map in every overload, so callers must pass that concrete class.
     */
    EJBWorkflowManagerResult resumeProcess(Object workerData, HashMap additionalVariables, UserPreference userPreference, boolean userInitiated)
        throws AlraNoException, RemoteException;

    /**
     * The debug value and DebugContext travel together; the context names the debugging
     * application and its instance.
     */
    EJBWorkflowManagerResult resumeProcess(Object workerData, HashMap additionalVariables, int debug, DebugContext debugContext,
                                           UserPreference userPreference, boolean userInitiated) throws AlraNoException, RemoteException;

    /**
     * Passes a Throwable raised in the web UI in place of worker data and additional variables.
     */
    EJBWorkflowManagerResult resumeProcess(Throwable webUIException, int debug, DebugContext debugContext, UserPreference userPreference,
                                           boolean userInitiated) throws AlraNoException, RemoteException;

    /**
     * The task forms mirror the resumeProcess forms, with a leading BigDecimal task id.
     */
    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Object workerData, HashMap additionalVariables, UserPreference userPreference,
                                        boolean userInitiated) throws AlraNoException, RemoteException;

    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Object workerData, HashMap additionalVariables, int debug, DebugContext debugContext,
                                        UserPreference userPreference, boolean userInitiated) throws AlraNoException, RemoteException;

    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Throwable webUIException, int debug, DebugContext debugContext,
                                        UserPreference userPreference, boolean userInitiated) throws AlraNoException, RemoteException;

    /**
     * Runs the service given to create(versioningContext, processRef); the no-argument create
     * gives a manager for tasks.
     */
    EJBWorkflowManagerResult runProcess(HashMap additionalVariables, UserPreference userPreference, boolean userInitiated)
        throws AlraNoException, RemoteException;

    EJBWorkflowManagerResult runProcessInTX(HashMap additionalVariables, UserPreference userPreference, boolean userInitiated)
        throws AlraNoException, RemoteException;

    String evaluateExpression(String expression) throws AlraNoException, RemoteException;

    /**
     * Identifies the execution context that the stateful manager keeps between calls.
     */
    String getExecutionContextGUID() throws AlraNoException, RemoteException;

    void setupTaskExecutionContext(BigDecimal taskId, HashMap additionalVariables) throws AlraNoException, RemoteException;
}
