/*
 * Immutable value: five strings set once in the constructor, each with a getter and no setter, no
 * null checks, and no equals or hashCode, so handles with equal fields are still distinct map
 * keys.
 */
package com.alvilin.data;

import java.io.Serializable;

/**
 * Names one version of a document of a content server; the URN alone is what a retrieval sends.
 */
public class RemoteDocumentHandle implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String itemID;
    private final String itemType;
    private final String repositoryID;
    private final String urn;
    private final String versionID;

    /**
     * All five parameters are strings, so arguments given in the wrong order still compile.
     */
    public RemoteDocumentHandle(String itemID, String itemType, String repositoryID, String urn, String versionID)
    {
        this.itemID = itemID;
        this.itemType = itemType;
        this.repositoryID = repositoryID;
        this.urn = urn;
        this.versionID = versionID;
    }

    public String getItemID()
    {
        return itemID;
    }

    public String getItemType()
    {
        return itemType;
    }

    public String getRepositoryID()
    {
        return repositoryID;
    }

    public String getURN()
    {
        return urn;
    }

    public String getVersionID()
    {
        return versionID;
    }
}
