package com.alvilin.server.ejb.userstatus;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Who works on a branch: for each user with an active client on it, the library items the user
 * has open and those the user edits.
 */
public class BranchActivitySummary implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<String, Set> openItemsByUser;
    private final Map<String, Set> editedItemsByUser;

    public BranchActivitySummary(Map<String, Set> openItemsByUser, Map<String, Set> editedItemsByUser)
    {
        this.openItemsByUser = openItemsByUser;
        this.editedItemsByUser = editedItemsByUser;
    }

    public Map<String, Set> getOpenItemsByUser()
    {
        return openItemsByUser;
    }

    public Map<String, Set> getEditedItemsByUser()
    {
        return editedItemsByUser;
    }
}
