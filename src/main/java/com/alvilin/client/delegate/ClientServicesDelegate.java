package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * The authoring client's services; only the calls the import task and the repository make.
 */
public interface ClientServicesDelegate
{
    /** Makes the context ready to be played back: its recorded lifecycle events are replayed. */
    void preparePlayback(VersioningContext context, boolean vers) throws AlraNoException;

    /** Points the item's favorites (its exposure records) at its version in the context. */
    void createFavorite(VersioningContext context, ID id) throws AlraNoException;

    /** Drops the favorites of the item in the context's process app. */
    void removeFavoritesOfPO(ID id, VersioningContext context) throws AlraNoException;

    /** The server's clock: the delegate and its core run in the server's process. */
    default java.util.Date getServerTime() throws AlraNoException
    {
        return new java.util.Date();
    }
}
