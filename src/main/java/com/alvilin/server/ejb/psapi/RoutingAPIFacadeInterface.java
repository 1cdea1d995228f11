package com.alvilin.server.ejb.psapi;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RoutingAPIFacade session bean (routing tokens of running instances): the methods its generated wrapper carries.
 */
public interface RoutingAPIFacadeInterface extends EJBObject
{
    List routeToken(int tokenId, BPDInstanceId instanceId, String firstParam, String secondParam) throws RemoteException, AlraNoException;
}
