/*
 * Holds the authoring environment's three String settings.
 */
package com.alvilin.core.config.authoringenvironment;

import java.io.Serializable;

/**
 * Settings of the authoring environment.
 */
public class AuthoringEnvironmentConfig implements Serializable
{
    private String repositoryPrefix;
    private String processHelpAccessRole;
    /**
     * Starts as an empty string, so an omitted element gives "" here, while the other two settings
     * stay null.
     */
    private String imagesPrefix = "";

    /** The base address of the images a coach's preview shows. */
    public String getImagesPrefix()
    {
        return imagesPrefix;
    }

    public void setImagesPrefix(String imagesPrefix)
    {
        this.imagesPrefix = imagesPrefix;
    }

    public String getRepositoryPrefix()
    {
        return repositoryPrefix;
    }

    public void setRepositoryPrefix(String repositoryPrefix)
    {
        this.repositoryPrefix = repositoryPrefix;
    }

    public String getProcessHelpAccessRole()
    {
        return processHelpAccessRole;
    }

    public void setProcessHelpAccessRole(String processHelpAccessRole)
    {
        this.processHelpAccessRole = processHelpAccessRole;
    }
}
