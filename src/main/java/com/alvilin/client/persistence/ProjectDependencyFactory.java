package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Creates, finds and saves the toolkit dependencies of a process app or toolkit in a versioning
 * context (they live in the branch of the project that depends).
 */
public class ProjectDependencyFactory extends AbstractVersionedPOFactory<POType.ProjectDependency, ProjectDependency>
{
    private static final ProjectDependencyFactory instance = new ProjectDependencyFactory();

    private ProjectDependencyFactory()
    {
        super(POType.ProjectDependency);
    }

    public static ProjectDependencyFactory getInstance()
    {
        return instance;
    }

    /** A new active dependency (record state 1: added), not yet saved. */
    public ProjectDependency createProjectDependency()
    {
        ProjectDependency dependency = new ProjectDependency();
        dependency.setIsActive(true);
        dependency.setRecordState(1);
        return dependency;
    }

    public List<ProjectDependency> findActive(VersioningContext context) throws AlraNoException
    {
        return find(context, true);
    }

    public List<ProjectDependency> findInactive(VersioningContext context) throws AlraNoException
    {
        return find(context, false);
    }

    private List<ProjectDependency> find(VersioningContext context, boolean active) throws AlraNoException
    {
        List<ProjectDependency> result = CollectionsFactory.newArrayList();
        for (ProjectDependency dependency : findAll(context))
        {
            if (dependency.getIsActive() == active)
            {
                result.add(dependency);
            }
        }
        return result;
    }
}
