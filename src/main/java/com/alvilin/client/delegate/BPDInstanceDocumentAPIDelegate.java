package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;

/**
 * The documents of process instances.
 */
public interface BPDInstanceDocumentAPIDelegate
{
    void createDocument(Document document) throws AlraNoException;
}
