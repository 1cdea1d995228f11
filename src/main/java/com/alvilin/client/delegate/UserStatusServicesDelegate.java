/*
 * Declares a call that reports an authoring client's activity in a branch and a call that reads
 * back a summary of a branch's activity.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;

import java.util.Set;

/** What the authoring clients work on in each branch. */
public interface UserStatusServicesDelegate
{
    /**
     * The input sets and both sets of the returned pair are raw, so their element types come from
     * the implementation, not from this signature.
     */
    Pair<Set, Set> setClientActivityStatus(String clientId, ID<POType.Branch> branchId, boolean active, Set openItems, Set editedItems) throws AlraNoException;

    BranchActivitySummary getBranchActivitySummary(ID<POType.Branch> branchId) throws AlraNoException;
}
