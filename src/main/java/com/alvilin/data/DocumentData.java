package com.alvilin.data;

/**
 * A document shell with the title and the public and confidential flags that the document search
 * filter of the attachment servlet's older handler matches on.
 */
public class DocumentData extends DocumentShell
{
    private static final long serialVersionUID = 1L;

    private String title;
    private boolean isPublic;
    private boolean confidential;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public boolean isPublic() { return isPublic; }
    public void setPublic(boolean isPublic) { this.isPublic = isPublic; }

    public boolean isConfidential() { return confidential; }
    public void setConfidential(boolean confidential) { this.confidential = confidential; }
}
