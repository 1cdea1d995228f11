package com.alvilin.server.ejb;

import javax.ejb.EJBContext;

/**
 * Hands out the EJB context of the bean call the current thread is in.
 */
public interface EJBContextGrabber
{
    EJBContext getCurrentEJBContext();
}
