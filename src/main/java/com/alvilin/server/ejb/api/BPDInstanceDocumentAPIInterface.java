/*
 * Declares the remote operations of the BPD-instance document bean: creating, versioning, updating
 * and deleting documents, and listing them by id, by parent, by instance or by property match.
 * Each method can fail with RemoteException for transport or container errors and with
 * AlraNoException from the bean. EJSRemoteStatelessBPDInstanceDocumentAPI_dfd8e988 implements
 * every method by handing the same arguments to the bean.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDInstanceDocumentAPI session bean: the methods its generated stub and
 * tie carry.
 */
public interface BPDInstanceDocumentAPIInterface extends EJBObject
{
    void createDocument(Document document) throws RemoteException, AlraNoException;

    void createDocumentVersion(Document document) throws RemoteException, AlraNoException;

    void updateDocument(Document document) throws RemoteException, AlraNoException;

    /**
     * Takes a parentId, not a document id, like getDocumentVersions below.
     */
    void deleteDocument(long parentId) throws RemoteException, AlraNoException;

    Document getDocumentById(long documentId) throws RemoteException, AlraNoException;

    List getDocumentVersions(long parentId) throws RemoteException, AlraNoException;

    List getDocumentsByInstance(long bpdInstanceId) throws RemoteException, AlraNoException;

    List getDocumentsByInstance(long bpdInstanceId, boolean hideInPortal) throws RemoteException, AlraNoException;

    /**
     * The raw Map and both flags pass through the wrapper to the bean unchanged, and the bean
     * decides how they steer the match.
     */
    List getDocumentsByProperties(long bpdInstanceId, Map properties, boolean matchAllProperties, boolean matchAllDocuments)
        throws RemoteException, AlraNoException;

    DocumentShell[] getDocumentsByBPDInstanceId(long bpdInstanceId) throws RemoteException, AlraNoException;

    DocumentShell[] getDocumentVersionsByBPDInstanceId(long bpdInstanceId) throws RemoteException, AlraNoException;
}
