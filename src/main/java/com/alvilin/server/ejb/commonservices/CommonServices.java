/*
 * Declares the remote calls that clients use for server-wide services: the current user's ID, the
 * system GUID, configuration lookup and runtime update, system properties, and primary key
 * allocation per table. Every method can fail with RemoteException from the transport or with
 * AlraNoException from the server.
 */
package com.alvilin.server.ejb.commonservices;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the CommonServices session bean: the methods its generated stub, tie and
 * wrapper carry.
 */
public interface CommonServices extends EJBObject
{
    ID getCurrentUserId() throws RemoteException, AlraNoException;

    TWUUID getSystemGuid() throws RemoteException, AlraNoException;

    TWConfiguration getConfiguration(String environment) throws RemoteException, AlraNoException;

    String getSystemProperty(String key) throws RemoteException, AlraNoException;

    BigDecimal getNextPK(String tableId) throws RemoteException, AlraNoException;

    void setSystemProperty(String key, String value) throws RemoteException, AlraNoException;

    void updateRuntimeConfiguration(TWConfiguration config) throws RemoteException, AlraNoException;
}
