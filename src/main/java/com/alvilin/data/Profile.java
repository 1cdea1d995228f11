package com.alvilin.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * What the server keeps of a user for notifications (ProfileCache): the task e-mail address and
 * whether tasks are mailed to it, the primary group (-1 for none) and the locale preferences.
 */
public class Profile implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BigDecimal userId;
    private String taskEmail;
    private boolean taskNotification;
    private BigDecimal primaryRoleId;
    private String localePreferences;

    public void setUserId(BigDecimal userId)
    {
        this.userId = userId;
    }

    public String getTaskEmail()
    {
        return taskEmail;
    }

    public void setTaskEmail(String taskEmail)
    {
        this.taskEmail = taskEmail;
    }

    public boolean isTaskNotification()
    {
        return taskNotification;
    }

    public void setTaskNotification(boolean taskNotification)
    {
        this.taskNotification = taskNotification;
    }

    public void setPrimaryRoleId(BigDecimal primaryRoleId)
    {
        this.primaryRoleId = primaryRoleId;
    }

    public String getLocalePreferences()
    {
        return localePreferences;
    }

    public void setPreferences(String localePreferences)
    {
        this.localePreferences = localePreferences;
    }
}
