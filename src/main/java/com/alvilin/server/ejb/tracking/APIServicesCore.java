package com.alvilin.server.ejb.tracking;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.delegate.APIServicesDelegate;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.client.persistence.tracking.LoadTraceFactory;
import com.alvilin.client.persistence.tracking.TableFactory;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.tracking.dataloader.DataLoaderStrategy;
import com.alvilin.server.tracking.definitionloader.DefinitionLoaderStrategy;
import com.alvilin.utility.spring.TransactionType;

import org.springframework.transaction.annotation.Propagation;

/**
 * The performance server's API: loads of tracking definitions and data (each traced under its
 * synchronization id, see LoadRunner), their load status, and whether schema actions are pending.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.tracking.APIServicesBean")
public class APIServicesCore implements APIServicesDelegate
{
    /** RepresentationManager.STATUS_PENDING. */
    private static final int STATUS_PENDING = 1;

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public LoadResult loadTrackingDefinition(final TrackingDefinition trackingDefinition) throws AlraNoException
    {
        LoadTraceFactory.getInstance().received(LoadTrace.DEFINITION_LOAD_TYPE, trackingDefinition.getSynchronizationId());
        final DefinitionLoaderStrategy strategy = new DefinitionLoaderStrategy();
        return LoadRunner.run(strategy, trackingDefinition.getSynchronizationId(), new AlraNoCallable<LoadResult, AlraNoException>() {
            public LoadResult call() throws AlraNoException
            {
                return strategy.startLoad(trackingDefinition);
            }
        });
    }

    @TransactionType(propagation = Propagation.NOT_SUPPORTED)
    public LoadResult loadTrackingData(final TrackingData trackingData) throws AlraNoException
    {
        LoadTraceFactory.getInstance().received(LoadTrace.DATA_LOAD_TYPE, trackingData.getSynchronizationId());
        final DataLoaderStrategy strategy = new DataLoaderStrategy();
        return LoadRunner.run(strategy, trackingData.getSynchronizationId(), new AlraNoCallable<LoadResult, AlraNoException>() {
            public LoadResult call() throws AlraNoException
            {
                return strategy.startLoad(null, trackingData);
            }
        });
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public LoadTrace getLoadStatus(String synchronizationId) throws AlraNoException
    {
        return LoadTraceFactory.getInstance().findBySynchronizationEuid(synchronizationId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean areRepresentationActionsPending() throws AlraNoException
    {
        return !TableFactory.getInstance().findByStatus(STATUS_PENDING).isEmpty();
    }
}
