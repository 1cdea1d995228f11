/*
 * Singleton factory that lets the inherited versioned persistence code build tracking groups. It
 * also reads a group from a reference, together with the versioning context that the reference
 * resolved to. The private constructor passes the tracking group type to the base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Finds and saves the tracking groups through the persistence services.
 */
public class TrackingGroupFactory extends AbstractVersionedPOFactory<POType.TrackingGroup, TrackingGroup>
{
    private static final TrackingGroupFactory instance = new TrackingGroupFactory();

    private TrackingGroupFactory()
    {
        super(POType.TrackingGroup);
    }

    public static TrackingGroupFactory getInstance()
    {
        return instance;
    }

    @Override
    public TrackingGroup create()
    {
        return new TrackingGroup();
    }

    /** The group the reference names, with the context (the caller's or a toolkit's) it is read from. */
    public VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> findWrapperByPrimaryKey(VersioningContext context,
        Reference<POType.TrackingGroup> groupRef) throws AlraNoException
    {
        // The read below uses the resolved context and id rather than the caller's context. The
        // returned wrapper carries that same resolved context, so later reads can stay in it.
        ResolvedID<POType.TrackingGroup> resolved = Reference.resolve(context, groupRef);
        return new VersionedPOWrapper<POType.TrackingGroup, TrackingGroup>(resolved.getVersioningContext(),
            findByPrimaryKey(resolved.getVersioningContext(), resolved.getId()));
    }
}
