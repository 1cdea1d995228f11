package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

/**
 * The documents of processes (BPDs).
 */
public interface BPDDocumentAPIDelegate
{
    void createDocument(BpdDocument document) throws AlraNoException;

    /** Adds the document as the next version of the document its parentID names. */
    void createDocumentVersion(BpdDocument document) throws AlraNoException;

    void deleteDocumentById(long id) throws AlraNoException;

    BpdDocument getDocumentById(long id) throws AlraNoException;

    /** Every version of the process's documents. */
    BpdDocument[] getDocumentVersionsByBPDId(long bpdId) throws AlraNoException;

    /** The latest version of each of the process's documents. */
    BpdDocument[] getDocumentsByBPDId(long bpdId) throws AlraNoException;
}
