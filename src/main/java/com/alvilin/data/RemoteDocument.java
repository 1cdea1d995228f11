/*
 * Adds the content bytes to a shell; all five values are fixed in the constructor.
 */
package com.alvilin.data;

import java.util.Map;

/**
 * A document retrieved from a content server, with its content.
 */
public class RemoteDocument extends RemoteDocumentShell
{
    private static final long serialVersionUID = 1L;

    private final byte[] documentData;

    public RemoteDocument(RemoteDocumentHandle handle, String mimeType, String docName, Map<String, String> properties, byte[] documentData)
    {
        super(handle, mimeType, docName, properties);
        // Kept as given; the getter returns this same array.
        this.documentData = documentData;
    }

    public byte[] getDocumentData()
    {
        return documentData;
    }
}
