package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The content types a document attached in the portal may have (server/documentAttachmentAcceptedMimeTypes):
 * each mimeType element one type; allowNullMimeType lets an upload without a type through. Unset:
 * every type is accepted.
 */
public class DocumentAttachmentAcceptedMimeTypesConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean allowNullMimeType;
    private String[] mimeType;

    public boolean getAllowNullMimeType() { return allowNullMimeType; }
    public void setAllowNullMimeType(boolean allowNullMimeType) { this.allowNullMimeType = allowNullMimeType; }

    public String[] getMimeType() { return mimeType; }
    public void setMimeType(String[] mimeType) { this.mimeType = mimeType; }
}
