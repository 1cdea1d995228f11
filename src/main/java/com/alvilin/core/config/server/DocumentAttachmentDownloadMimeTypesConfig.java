package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The content types a downloaded document is sent with in place of its own
 * (server/documentAttachmentDownloadMimeTypes, each mimeTypeMap element one entry).
 */
public class DocumentAttachmentDownloadMimeTypesConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private MimeTypeMapConfig[] mimeTypeMap;

    public MimeTypeMapConfig[] getMimeTypeMap() { return mimeTypeMap; }
    public void setMimeTypeMap(MimeTypeMapConfig[] mimeTypeMap) { this.mimeTypeMap = mimeTypeMap; }
}
