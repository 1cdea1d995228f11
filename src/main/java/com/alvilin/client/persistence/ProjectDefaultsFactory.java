package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Creates, finds and saves the defaults of a process app or toolkit: each branch holds one.
 */
public class ProjectDefaultsFactory extends AbstractLibraryPOFactory<POType.ProjectDefaults, ProjectDefaults>
{
    private static final ProjectDefaultsFactory instance = new ProjectDefaultsFactory();

    private ProjectDefaultsFactory()
    {
        super(POType.ProjectDefaults);
    }

    public static ProjectDefaultsFactory getInstance()
    {
        return instance;
    }

    /** New defaults (record state 1: added) for the context, not yet saved. */
    public ProjectDefaults createProjectDefaults(VersioningContext context)
    {
        ProjectDefaults defaults = new ProjectDefaults();
        defaults.setVersioningContext(context);
        defaults.setRecordState(1);
        return defaults;
    }

    /** New defaults (record state 1: added), not yet saved. */
    @Override
    public ProjectDefaults create()
    {
        return createProjectDefaults(null);
    }

    /** The defaults the context holds; null when it holds none. */
    public ProjectDefaults find(VersioningContext context) throws AlraNoException
    {
        List<ProjectDefaults> all = psDelegate.findAll(context, POType.ProjectDefaults);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Saves the defaults, and the process app's name, acronym and description the settings editor changed. */
    @Override
    public void save(VersioningContext context, ProjectDefaults defaults) throws AlraNoException
    {
        super.save(context, defaults);
        if (defaults.getEditedProject() != null)
        {
            ProjectFactory.getInstance().internalSave(defaults.getEditedProject());
        }
    }
}
