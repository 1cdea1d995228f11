package com.alvilin.server;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.userorg.AppServerUserRegistryFactory;

/**
 * The user on whose behalf the server runs the current bean call (the registry's
 * "securityContext"). Outside a bean call there is no such user and both answers are null.
 */
public class SecurityContext
{
    public ID<POType.User> getCurrentUserId()
    {
        return EjbServerUtils.isInEjbContainer() ? EjbServerUtils.getCurrentUserId() : null;
    }

    public String getCurrentUsername()
    {
        return EjbServerUtils.isInEjbContainer()
            ? AppServerUserRegistryFactory.getInstance().getUserRegistryModule().getCurrentUsername(EjbServerUtils.getEJBContext())
            : null;
    }
}
