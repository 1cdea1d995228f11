package com.alvilin.client.delegate;

import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Routes each call to the in-process core when running inside the core. The BPDEngineServices
 * bean is not in the build yet, so outside the server a call is refused. Every failure leaves as a
 * BusinessDelegateException.
 */
public class BPDEngineServicesDelegateDefault implements BPDEngineServicesDelegate
{
    private interface CoreCall<R>
    {
        R call(BPDEngineServicesDelegate core) throws Exception;
    }

    private <R> R invoke(CoreCall<R> inCore) throws BusinessDelegateException
    {
        try {
            if (TWEnvironment.isInsideCore()) {
                return inCore.call(Registry.getInstance().getEjbCore("BPDEngineServicesCore", BPDEngineServicesDelegate.class));
            }
            throw new UnsupportedOperationException("The BPDEngineServices bean is not reachable from outside the server");
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public void messageArrived(final ID<POType.UCA> ucaId, final VersioningContext processContext,
        final List<TWProcessParameter> processParameters, final Map<String, Object> messageData) throws AlraNoException
    {
        invoke(core -> { core.messageArrived(ucaId, processContext, processParameters, messageData); return null; });
    }
}
