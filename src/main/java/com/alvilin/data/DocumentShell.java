package com.alvilin.data;

import com.alvilin.core.UserInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * What is known of a document attached to a process instance, without its content: its id, the
 * id of its first version (parentID, its own id for the first version), its version number, name,
 * file name, file type (0 a file, 1 a URL), content type, author and when it was added.
 */
public class DocumentShell implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long docID;
    private long parentID;
    private int version;
    private long bpdInstanceID;
    private String docName;
    private String fileName;
    private long fileType;
    private String contentType;
    private UserInfo author;
    private Date authoredDTG;
    private boolean hideInPortal;

    public long getDocID() { return docID; }
    public void setDocID(long docID) { this.docID = docID; }

    public long getParentID() { return parentID; }
    public void setParentID(long parentID) { this.parentID = parentID; }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }

    public long getBpdInstanceID() { return bpdInstanceID; }
    public void setBpdInstanceID(long bpdInstanceID) { this.bpdInstanceID = bpdInstanceID; }

    public String getDocName() { return docName; }
    public void setDocName(String docName) { this.docName = docName; }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public long getFileType() { return fileType; }
    public void setFileType(long fileType) { this.fileType = fileType; }

    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }

    public UserInfo getAuthor() { return author; }
    public void setAuthor(UserInfo author) { this.author = author; }

    public Date getAuthoredDTG() { return authoredDTG; }
    public void setAuthoredDTG(Date authoredDTG) { this.authoredDTG = authoredDTG; }

    public boolean getHideInPortal() { return hideInPortal; }
    public void setHideInPortal(boolean hideInPortal) { this.hideInPortal = hideInPortal; }
}
