/*
 * Home interface through which the container creates RepresentationManagerServices remote
 * instances.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** The home of RepresentationManagerServices. */
public interface RepresentationManagerServicesHome extends EJBHome
{
    RepresentationManagerServices create() throws RemoteException, CreateException;
}
