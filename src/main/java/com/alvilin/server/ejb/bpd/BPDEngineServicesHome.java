package com.alvilin.server.ejb.bpd;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BPDEngineServices session bean, bound under ejb/BPDEngineServices.
 */
public interface BPDEngineServicesHome extends EJBHome
{
    BPDEngineServices create() throws RemoteException, CreateException;
}
