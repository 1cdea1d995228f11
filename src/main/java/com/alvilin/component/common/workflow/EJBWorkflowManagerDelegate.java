package com.alvilin.component.common.workflow;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.workflow.DebugContext;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Runs a service through the workflow manager bean; cleanup releases the bean.
 */
public interface EJBWorkflowManagerDelegate
{
    EJBWorkflowManagerResult runProcess(VersioningContext context, BasedReference<POType.TWProcess> processRef, HashMap inputs,
                                        UserPreference userPreference, boolean userInitiated) throws AlraNoException;

    /**
     * Runs the service of a task on to its next page (a coach) or its end, the step it waits at given the worker data
     * posted from its page (null for none); debug 1 steps through it for the designer of the context.
     */
    EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Object workerData, HashMap additionalVariables, int debug, DebugContext debugContext,
                                        UserPreference userPreference)
        throws AlraNoException;

    void cleanup();
}
