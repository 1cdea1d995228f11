package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.utility.spring.TransactionType;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.LifecycleActions;
import com.ibm.bpm.pal.PAL;

import org.springframework.transaction.annotation.Propagation;

/**
 * The client services' core; only the calls the import task and the repository make.
 */
@CoreBean
public class ClientServicesCore implements ClientServicesDelegate
{
    /** Replays the lifecycle events recorded for the context's tip or snapshot. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void preparePlayback(VersioningContext context, boolean vers) throws AlraNoException
    {
        LifecycleActions actions = context.isTip() ? PAL.INSTANCE.getTipActions() : PAL.INSTANCE.getSnapshotActions();
        try
        {
            actions.playback(new Container(context));
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * The item's favorites are the exposure records (Favorite) of the runtime, which are not built
     * yet (see RuntimeServicesCore.expose); until then an item has none to point at its version.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void createFavorite(VersioningContext context, ID id) throws AlraNoException
    {
    }

    /** As createFavorite: without exposure records there are none of the item to drop. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void removeFavoritesOfPO(ID id, VersioningContext context) throws AlraNoException
    {
    }
}
