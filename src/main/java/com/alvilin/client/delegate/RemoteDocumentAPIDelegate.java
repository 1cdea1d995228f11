package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;

import java.util.List;
import java.util.Map;

/**
 * The remote interface is named by a string, so the compiler does not check it when that interface
 * is renamed or moved. The Default implementation looks up the literal "ejb/RemoteDocumentAPI" and
 * does not read jndiConstant. Every method takes the connection info and process reference, and
 * the versioning context is documented as optional. Each method declares only AlraNoException,
 * so an implementation may throw only that, its subtypes, or unchecked exceptions. uploadDocument
 * returns the same handle type that retrieveDocument accepts.
 */
@DelegateBean(
        jndiConstant = "EJB_REMOTE_DOCUMENT_API",
        remoteInterfaceName = "com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")
public interface RemoteDocumentAPIDelegate extends AbstractDelegate
{

    /**
     * Execute a query to return search results of content items from a linked content server.
     *
     * @param connectionInfo     Information used to establish a connection to the content server
     * @param itemClass          The item class identifier
     * @param selectionProperties Identifies one or more properties to retrieve from the content server for each search result.
     * @param searchPropertyCriteria Values for one or more properties of the item class that the results must match.
     * @param context            Optional versioning context
     * @param processRef         Reference to the process
     * @param maxResultSize Maximum size of results to retrieve
     *
     * @return list of RemoteDocumentShell objects
     */
    List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectionInfo, String itemClass, String selectionProperties, String searchPropertyCriteria,
                                                                     VersioningContext context, BasedReference<POType.TWProcess> processRef, int maxResultSize)
            throws AlraNoException;

    /**
     * Retrieve a specific document from the content server, using the specified handle
     * @param connectionInfo Information used to establish a connection to the content server
     * @param handle         Handle to the document to retrieve
     * @param context            Optional versioning context
     * @param processRef         Reference to the process
     * @return the retrieved document
     */
    RemoteDocument retrieveDocument(ICIConnectionInfo connectionInfo, RemoteDocumentHandle handle,
                                                              VersioningContext context, BasedReference<POType.TWProcess> processRef)
            throws AlraNoException;

    /**
     * Retrieve a list of properties for the specified item class.
     * @param connectionInfo Information used to establish a connection to the content server
     * @param itemClassName Name of the class of item.
     * @param context            Optional versioning context
     * @param processRef         Reference to the process
     * @return a list of the properties for the specified item class
     */
    List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectionInfo, String itemClassName,
                                                                              VersioningContext context, BasedReference<POType.TWProcess> processRef)
            throws AlraNoException;

    /**
     * Upload a document to the content server using the specified parameters.
     * @param connectionInfo Information used to establish a connection to the content server
     * @param itemClassName Name of the class of document in which to store the uploaded file.
     * @param name The name of the document.
     * @param properties A map of strings, containing the property names and their values.
     * @param fileData The byte array containing the contents of the file to be uploaded.
     * @param fileName The name of the file used to create the contents of the document, if applicable.
     * @param mimeType The MimeType to associate with the document, if applicable.
     * @param context            Optional versioning context
     * @param processRef         Reference to the process
     * @return The uploaded document's RemoteDocumentHandle object.
     */
    RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectionInfo, String itemClassName, String name,
                                                                  Map<String,String> properties, byte[] fileData, String fileName, String mimeType,
                                                                  VersioningContext context, BasedReference<POType.TWProcess> processRef)
            throws AlraNoException;

}
