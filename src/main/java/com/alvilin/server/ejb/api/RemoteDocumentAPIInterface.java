/*
 * Declares the remote operations of the remote-document bean against an external repository
 * described by an ICIConnectionInfo. The operations query documents of an item class, retrieve one
 * by handle, list a class's properties and upload a new document. Every method also takes a
 * VersioningContext and a process reference, and may fail with RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the RemoteDocumentAPI session bean: the methods its generated stub, tie and
 * wrapper carry.
 */
public interface RemoteDocumentAPIInterface extends EJBObject
{
    /**
     * maxResultSize travels with the query. The selection properties and search criteria are
     * passed as plain strings.
     */
    List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectionInfo, String itemClass, String selectionProperties,
            String searchPropertyCriteria, VersioningContext context, BasedReference<POType.TWProcess> processRef, int maxResultSize)
            throws RemoteException, AlraNoException;

    RemoteDocument retrieveDocument(ICIConnectionInfo connectionInfo, RemoteDocumentHandle handle, VersioningContext context,
            BasedReference<POType.TWProcess> processRef) throws RemoteException, AlraNoException;

    /**
     * Returns the property descriptions of one item class, so a caller can learn which names fit
     * the properties map of uploadDocument.
     */
    List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectionInfo, String itemClassName, VersioningContext context,
            BasedReference<POType.TWProcess> processRef) throws RemoteException, AlraNoException;

    /**
     * The file travels whole as a byte array with its name and MIME type. The result is a
     * RemoteDocumentHandle, the same type retrieveDocument takes.
     */
    RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectionInfo, String itemClassName, String name, Map<String, String> properties,
            byte[] fileData, String fileName, String mimeType, VersioningContext context, BasedReference<POType.TWProcess> processRef)
            throws RemoteException, AlraNoException;
}
