package com.alvilin.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A document found on a content server: its handle, MIME type, name and the property values asked
 * for, without its content.
 */
public class RemoteDocumentShell implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final RemoteDocumentHandle handle;
    private final String mimeType;
    private final String docName;
    private final Map<String, String> properties;

    public RemoteDocumentShell(RemoteDocumentHandle handle, String mimeType, String docName, Map<String, String> properties)
    {
        this.handle = handle;
        this.mimeType = mimeType;
        this.docName = docName;
        this.properties = properties;
    }

    public RemoteDocumentHandle getHandle()
    {
        return handle;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getDocName()
    {
        return docName;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }
}
