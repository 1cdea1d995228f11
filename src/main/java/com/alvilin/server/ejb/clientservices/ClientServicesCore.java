package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.utility.spring.TransactionType;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.LifecycleActions;
import com.ibm.bpm.pal.PAL;

import org.springframework.transaction.annotation.Propagation;

/**
 * The client services' core; only the calls the import task makes.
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
}
