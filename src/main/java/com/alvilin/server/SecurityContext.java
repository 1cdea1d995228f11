package com.alvilin.server;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.userorg.AppServerUserRegistryFactory;
import com.ibm.websphere.security.auth.WSSubject;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * The user on whose behalf the server runs the current bean call (the registry's
 * "securityContext"), else the user the current thread runs as (the subject an authenticated web
 * request runs under). Without either both answers are null.
 */
public class SecurityContext
{
    public ID<POType.User> getCurrentUserId()
    {
        if (EjbServerUtils.isInEjbContainer())
        {
            return EjbServerUtils.getCurrentUserId();
        }
        String username = getSubjectUsername();
        return username == null ? null : EjbServerUtils.getIdFromUsername(username);
    }

    public String getCurrentUsername()
    {
        return EjbServerUtils.isInEjbContainer()
            ? AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getCurrentUsername(EjbServerUtils.getEJBContext())
            : getSubjectUsername();
    }

    private static String getSubjectUsername()
    {
        try
        {
            Subject subject = WSSubject.getCallerSubject();
            if (subject != null)
            {
                Iterator<Principal> principals = subject.getPrincipals().iterator();
                if (principals.hasNext())
                {
                    return principals.next().getName();
                }
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
