package com.alvilin.client.delegate;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;

/** What process servers and the console ask of the performance server. */
public interface APIServicesDelegate
{
    LoadResult loadTrackingDefinition(TrackingDefinition trackingDefinition) throws AlraNoException;

    LoadResult loadTrackingData(TrackingData trackingData) throws AlraNoException;

    LoadTrace getLoadStatus(String synchronizationId) throws AlraNoException;

    boolean areRepresentationActionsPending() throws AlraNoException;
}
