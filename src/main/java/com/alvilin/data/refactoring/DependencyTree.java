package com.alvilin.data.refactoring;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Which library items depend on which: one node per item (found again by its resolved id), edges
 * from an item to the items it points to, and the items the tree was asked for at its head.
 */
public class DependencyTree implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<ResolvedID, RefactoringItem> nodes = CollectionsFactory.newLinkedHashMap();
    private final List<RefactoringItem> treeHead = CollectionsFactory.newArrayList();

    public <T extends POType> RefactoringItem<T> createNodeOrFind(VersioningContext context, ID<T> id)
    {
        ResolvedID resolvedId = new ResolvedID(context, id);
        RefactoringItem<T> node = nodes.get(resolvedId);
        if (node == null)
        {
            node = new RefactoringItem<T>(resolvedId);
            nodes.put(resolvedId, node);
        }
        return node;
    }

    public void createEdge(RefactoringItem from, RefactoringItem to)
    {
        from.getTargets().add(to);
    }

    public boolean checkEdgeExists(ResolvedID from, ResolvedID to)
    {
        RefactoringItem node = nodes.get(from);
        if (node == null)
            return false;
        for (Object target : node.getTargets())
        {
            if (((RefactoringItem) target).getResolvedId().equals(to))
                return true;
        }
        return false;
    }

    public void addToTreeHead(RefactoringItem item)
    {
        if (item != null)
            treeHead.add(item);
    }

}
