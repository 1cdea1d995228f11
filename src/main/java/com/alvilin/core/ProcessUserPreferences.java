/*
 * A serializable bean of a user's task preferences, with plain get/set pairs and no checks. The
 * booleans start false, and the e-mail and locale preferences start null until they are set.
 */
package com.alvilin.core;

/**
 * A user's preferences for tasks: where and whether to notify, and the user's locale.
 */
public class ProcessUserPreferences implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String taskEmail;
    private boolean taskNotification;
    private boolean alertOnAssignAndRun;
    private UserLocalePreferences localePreferences;

    public String getTaskEmail()
    {
        return taskEmail;
    }

    public void setTaskEmail(String taskEmail)
    {
        this.taskEmail = taskEmail;
    }

    /**
     * The boolean getters use the get prefix rather than is, and bean introspection still reads
     * them as properties.
     */
    public boolean getTaskNotification()
    {
        return taskNotification;
    }

    public void setTaskNotification(boolean taskNotification)
    {
        this.taskNotification = taskNotification;
    }

    public boolean getAlertOnAssignAndRun()
    {
        return alertOnAssignAndRun;
    }

    public void setAlertOnAssignAndRun(boolean alertOnAssignAndRun)
    {
        this.alertOnAssignAndRun = alertOnAssignAndRun;
    }

    public UserLocalePreferences getLocalePreferences()
    {
        return localePreferences;
    }

    public void setLocalePreferences(UserLocalePreferences localePreferences)
    {
        this.localePreferences = localePreferences;
    }
}
