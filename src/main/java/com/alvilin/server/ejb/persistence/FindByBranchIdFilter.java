/*
 * Immutable criterion carrying one branch ID, which a DAO reads through getBranchId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given branch. */
public class FindByBranchIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * FindByNameAndBranchIdFilter extends this class and adds a name to the same branch ID.
     */
    private final ID<POType.Branch> branchId;

    public FindByBranchIdFilter(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }
}
