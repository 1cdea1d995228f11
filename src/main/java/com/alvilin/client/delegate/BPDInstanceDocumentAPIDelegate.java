package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.util.List;
import java.util.Map;

/**
 * The documents of process instances.
 */
public interface BPDInstanceDocumentAPIDelegate
{
    void createDocument(Document document) throws AlraNoException;

    /** Adds the document as the next version of the document its parentID names. */
    void updateDocument(Document document) throws AlraNoException;

    Document getDocumentById(long documentId) throws AlraNoException;

    List<DocumentShell> getDocumentVersions(long parentId) throws AlraNoException;

    List<DocumentShell> getDocumentsByInstance(long bpdInstanceId) throws AlraNoException;

    List<DocumentShell> getDocumentsByInstance(long bpdInstanceId, boolean hideInPortal) throws AlraNoException;

    void deleteDocument(long parentId) throws AlraNoException;

    /** Adds the document as the next version of the document its parentID names. */
    void createDocumentVersion(Document document) throws AlraNoException;

    /**
     * The latest versions of the instance's documents (of all instances with matchAllDocuments)
     * that have all (matchAllProperties) or any of the given property values.
     */
    List<DocumentShell> getDocumentsByProperties(long bpdInstanceId, Map<String, String> properties, boolean matchAllProperties,
        boolean matchAllDocuments) throws AlraNoException;

    DocumentShell[] getDocumentsByBPDInstanceId(long bpdInstanceId) throws AlraNoException;

    /** Every version of the instance's documents. */
    DocumentShell[] getDocumentVersionsByBPDInstanceId(long bpdInstanceId) throws AlraNoException;
}
