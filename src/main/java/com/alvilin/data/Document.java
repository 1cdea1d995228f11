package com.alvilin.data;

import java.util.Map;

/**
 * A document attached to a process instance: its shell, with its content and its properties.
 */
public class Document extends DocumentShell
{
    private static final long serialVersionUID = 1L;

    private byte[] documentData;
    private Map<String, String> properties;

    public byte[] getDocumentData()
    {
        return documentData;
    }

    public void setDocumentData(byte[] documentData)
    {
        this.documentData = documentData;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }

    public void setProperties(Map<String, String> properties)
    {
        this.properties = properties;
    }
}
