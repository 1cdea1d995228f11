package com.alvilin.data;

/**
 * A document of a process (BPD) itself rather than of one of its instances.
 */
public class BpdDocument extends Document
{
    private static final long serialVersionUID = 1L;

    /** The file types by their code (0 a file, 1 a URL), as the document dialogs offer them. */
    public static final String[] DOCUMENT_TYPES = { "File", "URL" };

    private long bpdId;

    public long getBpdId()
    {
        return bpdId;
    }

    public void setBpdId(long bpdId)
    {
        this.bpdId = bpdId;
    }
}
