package com.alvilin.server.ejb.persistence.versioning;

import java.io.Serializable;

/**
 * What VersionedAccess.createNewBranch is told about the branch to create.
 */
public class BranchCreationDetails implements Serializable
{
    private static final long serialVersionUID = 1L;
}
