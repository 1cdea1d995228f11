package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * The authoring client's services; only the calls the import task makes.
 */
public interface ClientServicesDelegate
{
    /** Makes the context ready to be played back: its recorded lifecycle events are replayed. */
    void preparePlayback(VersioningContext context, boolean vers) throws AlraNoException;
}
