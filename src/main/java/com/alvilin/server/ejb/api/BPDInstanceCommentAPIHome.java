package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the BPDInstanceCommentAPI session bean, bound under ejb/BPDInstanceCommentAPI.
 */
public interface BPDInstanceCommentAPIHome extends EJBHome
{
    BPDInstanceCommentAPIInterface create() throws RemoteException, CreateException;
}
