package com.alvilin.client.delegate.common;

import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

/**
 * Refuses to delete or rename library items that other items depend on: each item (a TWTreeNode)
 * maps to the list of the nodes of the items that depend on it.
 */
public class LibraryDependencyException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    private final Map<TWTreeNode, List<TWTreeNode>> dependencies;

    public LibraryDependencyException(Map<TWTreeNode, List<TWTreeNode>> dependencies)
    {
        super("Other library items depend on " + dependencies.keySet());
        this.dependencies = dependencies;
    }

    public Map<TWTreeNode, List<TWTreeNode>> getDependencies()
    {
        return dependencies;
    }
}
