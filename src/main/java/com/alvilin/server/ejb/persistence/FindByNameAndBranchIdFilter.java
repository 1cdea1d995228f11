package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given branch with the given name. */
public class FindByNameAndBranchIdFilter extends FindByBranchIdFilter
{
    private static final long serialVersionUID = 1L;

    private final String name;

    public FindByNameAndBranchIdFilter(ID<POType.Branch> branchId, String name)
    {
        super(branchId);
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
