/*
 * Serializable transfer object that pairs one snapshot with a list of projects. The list is
 * created empty, is never replaced, and grows through addDependentProject, which appends without
 * checking for duplicates or null.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.List;

/**
 * A toolkit snapshot with the projects that depend on it.
 */
public class SnapshotWithDependentProjectsTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Snapshot snapshot;
    private final List<Project> dependentProjects = CollectionsFactory.newArrayList();

    public Snapshot getSnapshot()
    {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    public List<Project> getDependentProjects()
    {
        // Returns the live list, so callers can also change it directly.
        return dependentProjects;
    }

    public void addDependentProject(Project project)
    {
        dependentProjects.add(project);
    }
}
