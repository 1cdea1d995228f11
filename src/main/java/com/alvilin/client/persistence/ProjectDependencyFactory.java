package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Creates, finds and saves the toolkit dependencies of a process app or toolkit in a versioning
 * context (they live in the branch of the project that depends).
 */
public class ProjectDependencyFactory
{
    private static final ProjectDependencyFactory instance = new ProjectDependencyFactory();

    private final PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();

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

    public ProjectDependency findByPrimaryKey(VersioningContext context, ID<POType.ProjectDependency> id) throws AlraNoException
    {
        return psDelegate.findByPrimaryKey(context, id);
    }

    /** The dependency as read for a change (record state 3: updated). */
    public ProjectDependency findByPrimaryKeyToModify(VersioningContext context, ID<POType.ProjectDependency> id) throws AlraNoException
    {
        ProjectDependency dependency = findByPrimaryKey(context, id);
        dependency.setRecordState(3);
        return dependency;
    }

    public List<ProjectDependency> findAll(VersioningContext context) throws AlraNoException
    {
        return psDelegate.findAll(context, POType.ProjectDependency);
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

    public void save(VersioningContext context, ProjectDependency dependency) throws AlraNoException
    {
        psDelegate.save(context, dependency);
    }
}
