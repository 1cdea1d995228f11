package com.alvilin.component.common.workflow;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.util.HashMap;

/**
 * Runs a service through the workflow manager bean; cleanup releases the bean.
 */
public interface EJBWorkflowManagerDelegate
{
    EJBWorkflowManagerResult runProcess(VersioningContext context, BasedReference<POType.TWProcess> processRef, HashMap inputs,
                                        UserPreference userPreference, boolean userInitiated) throws AlraNoException;

    void cleanup();
}
