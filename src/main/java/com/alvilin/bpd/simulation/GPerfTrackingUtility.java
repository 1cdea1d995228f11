package com.alvilin.bpd.simulation;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;

/**
 * The system tracking groups that the automatic tracking of processes sends to.
 */
public final class GPerfTrackingUtility
{
    /**
     * The external unique id of the process flows group (the one SequenceFlowWorker reports
     * when it is missing).
     */
    public static final String PROCESS_FLOWS_GROUP_EUID = "j191150c60501";

    private GPerfTrackingUtility()
    {
    }

    /**
     * The process flows group seen from the context: the context's own, else the first found in
     * its active toolkit dependencies (the system toolkit among them). Null when none holds it.
     */
    public static VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> getProcessFlowsTrackingGroupWrapper(
        VersioningContext context) throws AlraNoException
    {
        for (TrackingGroup group : TrackingGroupFactory.getInstance().findAll(context))
        {
            if (PROCESS_FLOWS_GROUP_EUID.equals(group.getExternalUniqueId()))
            {
                return new VersionedPOWrapper<POType.TrackingGroup, TrackingGroup>(context, group);
            }
        }
        ContextDependenciesLookup lookup = (ContextDependenciesLookup) Registry.getInstance().getObject(
            PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
        for (ProjectDependency dependency : lookup.lookup(context))
        {
            VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> found = getProcessFlowsTrackingGroupWrapper(
                VersioningContext.getDependencyTarget(context, dependency.getId()));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
