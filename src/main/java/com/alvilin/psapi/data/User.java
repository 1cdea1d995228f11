package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A user as the portal-facing API gives it: id, login name and full name.
 */
public class User implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long userID;
    private final String userName;
    private final String fullName;

    public User(long userID, String userName, String fullName)
    {
        this.userID = userID;
        this.userName = userName;
        this.fullName = fullName;
    }

    public long getUserID()
    {
        return userID;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getFullName()
    {
        return fullName;
    }
}
