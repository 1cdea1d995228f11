package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;

/**
 * A library item that was made from a contribution of another item (its contribution id): copied
 * with that item, it is pointed at the copy.
 */
public interface Artifact
{
    ID getContributionId();

    void setContributionId(ID contributionId);
}
