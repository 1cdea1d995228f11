package com.alvilin.data;

import com.alvilin.core.AlraNoException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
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

    /** Reads the content of a file (file type 0) from the local file the file name names; a URL has none. */
    public void loadFileData() throws AlraNoException
    {
        if (getFileType() != 0)
        {
            return;
        }
        try
        {
            documentData = Files.readAllBytes(Paths.get(getFileName()));
        }
        catch (IOException e)
        {
            throw new AlraNoException("Cannot read the document file " + getFileName(), e);
        }
    }

    /** Writes the content to a local file. */
    public void writeDataToFile(String filename) throws AlraNoException
    {
        try
        {
            Files.write(Paths.get(filename), documentData == null ? new byte[0] : documentData);
        }
        catch (IOException e)
        {
            throw new AlraNoException("Cannot write the document to " + filename, e);
        }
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
