package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDInstanceCommentAPI session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface BPDInstanceCommentAPIInterface extends EJBObject
{
    void addComment(String comment, BigDecimal instanceId, boolean checkAuthorization) throws RemoteException, AlraNoException;

    void addHelpRequest(String replyToRole, String helpMessage, BigDecimal instanceId, boolean checkAuthorization) throws RemoteException, AlraNoException;

    void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note) throws RemoteException, AlraNoException;

    void replyHelpRequest(BigDecimal helpRequestTaskId, String reply) throws RemoteException, AlraNoException;
}
