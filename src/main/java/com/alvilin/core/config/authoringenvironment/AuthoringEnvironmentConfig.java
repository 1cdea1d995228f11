package com.alvilin.core.config.authoringenvironment;

import java.io.Serializable;

/**
 * Settings of the authoring environment.
 */
public class AuthoringEnvironmentConfig implements Serializable
{
    private String repositoryPrefix;
    private String processHelpAccessRole;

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
