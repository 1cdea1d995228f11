/*
 * Gives process apps and toolkits, both Project objects, through the unversioned factory base.
 * Lookups by short name and by kind each scan the full list from findAll and filter it in memory,
 * while id lookups and saves go straight to the base. One shared instance serves all callers, and
 * ProjectDefaultsFactory saves the project edited along with the defaults through internalSave.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Finds, creates and saves process apps and toolkits through the persistence services. A short
 * name that no project has gives null.
 */
public class ProjectFactory extends AbstractUnversionedPOFactory<POType.Project, Project>
{
    private static final ProjectFactory instance = new ProjectFactory();

    public static ProjectFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.Project getPOType()
    {
        return POType.Project;
    }

    @Override
    public Project create()
    {
        return createProject();
    }

    public Project createProject()
    {
        return new Project();
    }

    public Project findByProjectId(ID<POType.Project> projectId) throws AlraNoException
    {
        return findByPrimaryKey(projectId);
    }

    /**
     * A linear scan in which the first project whose short name equals the argument exactly, case
     * included, wins; a null argument matches nothing, so it also gives null.
     */
    public Project findByShortName(String shortName) throws AlraNoException
    {
        for (Project project : findAll())
        {
            if (shortName != null && shortName.equals(project.getShortName()))
            {
                return project;
            }
        }
        return null;
    }

    /**
     * Any AlraNoException from the lookup becomes null, so null here means either that no project
     * has the name or that the lookup failed.
     */
    public Project findQuietlyByShortName(String shortName)
    {
        try
        {
            return findByShortName(shortName);
        }
        catch (AlraNoException e)
        {
            return null;
        }
    }

    public List<Project> findAllProcessApps() throws AlraNoException
    {
        return findAll(false);
    }

    public List<Project> findAllToolkits() throws AlraNoException
    {
        return findAll(true);
    }

    /**
     * Splits on getIsToolkit, with false giving process apps and true giving toolkits, so each
     * project lands in exactly one of the two lists.
     */
    private List<Project> findAll(boolean toolkits) throws AlraNoException
    {
        List<Project> result = CollectionsFactory.newArrayList();
        for (Project project : findAll())
        {
            if (project.getIsToolkit() == toolkits)
            {
                result.add(project);
            }
        }
        return result;
    }

    public void internalSave(Project project) throws AlraNoException
    {
        save(project);
    }
}
