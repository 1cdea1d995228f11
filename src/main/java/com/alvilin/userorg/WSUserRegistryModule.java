package com.alvilin.userorg;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.core.UserCore;

import java.math.BigDecimal;

/**
 * The user registry module of the application server's registry (bound as "UserRegistry" in the
 * naming service). A principal's id is that of the server's own user record, which is created the
 * first time the registry knows the name.
 */
public class WSUserRegistryModule extends WSAbstractUserRegistryModule
{
    @Override
    public BigDecimal getIdFromPrincipalName(String principalName)
    {
        try
        {
            return UserCore.getOrCreateUserId(principalName);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
