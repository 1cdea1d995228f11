package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;

/**
 * Routes each call to the in-process core when running inside the core. The ClientServices bean's
 * remote interface is not in the build, so outside the server a call is refused. Every failure
 * leaves as a BusinessDelegateException.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate
{
    private interface CoreCall<R>
    {
        R call(ClientServicesDelegate core) throws Exception;
    }

    private <R> R invoke(CoreCall<R> inCore) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class));
            }
            throw new UnsupportedOperationException("The ClientServices bean is not reachable from outside the server");
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public void preparePlayback(final VersioningContext context, final boolean vers) throws AlraNoException
    {
        invoke(core -> { core.preparePlayback(context, vers); return null; });
    }

    public void createFavorite(final VersioningContext context, final ID id) throws AlraNoException
    {
        invoke(core -> { core.createFavorite(context, id); return null; });
    }

    public void removeFavoritesOfPO(final ID id, final VersioningContext context) throws AlraNoException
    {
        invoke(core -> { core.removeFavoritesOfPO(id, context); return null; });
    }
}
