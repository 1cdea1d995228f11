package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The heartbeat this server sends to the repository that server/repositoryServerUrl names (its
 * console's serverUpdate): whether it is on, every how many seconds it is sent again, and the user
 * and password the repository logs in with to deploy snapshots here.
 */
public class HeartbeatConfig implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean enabled = true;
    private int interval = 60;
    private String designatedUser;
    private String designatedPassword;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    public String getDesignatedUser()
    {
        return designatedUser;
    }

    public void setDesignatedUser(String designatedUser)
    {
        this.designatedUser = designatedUser;
    }

    public String getDesignatedPassword()
    {
        return designatedPassword;
    }

    public void setDesignatedPassword(String designatedPassword)
    {
        this.designatedPassword = designatedPassword;
    }
}
