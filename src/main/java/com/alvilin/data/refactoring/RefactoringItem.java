package com.alvilin.data.refactoring;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a dependency tree: one library item (its id resolved in its versioning context) with
 * the items it points to.
 */
public class RefactoringItem<T extends POType> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ResolvedID resolvedId;
    private final List<RefactoringItem> targets = CollectionsFactory.newArrayList();

    public RefactoringItem(ResolvedID resolvedId)
    {
        this.resolvedId = resolvedId;
    }

    public ResolvedID getResolvedId()
    {
        return resolvedId;
    }

    public List<RefactoringItem> getTargets()
    {
        return targets;
    }
}
