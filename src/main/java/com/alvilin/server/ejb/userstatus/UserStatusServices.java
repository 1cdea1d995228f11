package com.alvilin.server.ejb.userstatus;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the UserStatusServices session bean: the methods its generated stub, tie
 * and wrapper carry.
 */
public interface UserStatusServices extends EJBObject
{
    Pair setClientActivityStatus(String clientId, ID branchId, boolean active, Set openItems, Set editedItems) throws RemoteException, AlraNoException;

    BranchActivitySummary getBranchActivitySummary(ID branchId) throws RemoteException, AlraNoException;
}
