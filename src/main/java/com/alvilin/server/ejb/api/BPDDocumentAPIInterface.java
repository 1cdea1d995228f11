/*
 * Remote view of the process-document API; each method adds the RemoteException that EJB remote
 * methods must declare.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDDocumentAPI session bean: the methods its generated stub, tie and
 * wrapper carry.
 */
public interface BPDDocumentAPIInterface extends EJBObject
{
    /**
     * In BPDDocumentAPICore this yields null when the id belongs to an instance's document.
     */
    BpdDocument getDocumentById(long id) throws RemoteException, AlraNoException;

    BpdDocument[] getDocumentVersionsByBPDId(long bpdId) throws RemoteException, AlraNoException;

    BpdDocument[] getDocumentsByBPDId(long bpdId) throws RemoteException, AlraNoException;

    void createDocument(BpdDocument document) throws RemoteException, AlraNoException;

    void createDocumentVersion(BpdDocument document) throws RemoteException, AlraNoException;

    void deleteDocumentById(long id) throws RemoteException, AlraNoException;
}
