/*
 * Holds one file attached to a task. Its id is fixed when it is made, and the file name, content
 * type and bytes stay null until their setters run.
 */
package com.alvilin.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A file attached to a task: its id and, once read, its name, content type and content.
 */
public class TaskAttachment implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BigDecimal id;
    private String fileName;
    private String contentType;
    private byte[] data;

    public TaskAttachment(BigDecimal id)
    {
        this.id = id;
    }

    public BigDecimal getId()
    {
        return id;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public byte[] getData()
    {
        return data;
    }

    /**
     * The array is kept as given, not copied, so changes the caller makes to it show in getData.
     */
    public void setData(byte[] data)
    {
        this.data = data;
    }
}
