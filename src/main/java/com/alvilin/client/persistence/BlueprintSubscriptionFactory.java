package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Finds, saves and removes the Blueprint subscriptions of processes through the persistence
 * services.
 */
public class BlueprintSubscriptionFactory extends AbstractUnversionedPOFactory<POType.BlueprintSubscription, BlueprintSubscription>
{
    private static final BlueprintSubscriptionFactory instance = new BlueprintSubscriptionFactory();

    public static BlueprintSubscriptionFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.BlueprintSubscription getPOType()
    {
        return POType.BlueprintSubscription;
    }

    @Override
    public BlueprintSubscription create()
    {
        return new BlueprintSubscription();
    }

    /** Subscriptions are not versioned: the context does not change which one is found. */
    public BlueprintSubscription findQuietlyByPrimaryKey(VersioningContext context, ID<POType.BlueprintSubscription> id) throws AlraNoException
    {
        return findQuietlyByPrimaryKey(id);
    }
}
