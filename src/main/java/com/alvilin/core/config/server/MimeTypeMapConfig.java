package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One entry of the document download MIME type map: a stored document's content type (from) and
 * the type it is sent with (to; empty: application/octet-stream).
 */
public class MimeTypeMapConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String from;
    private String to;

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
}
