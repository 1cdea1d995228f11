/*
 * A mutable, serializable holder for one user's record, filled either through the three-argument
 * constructor or field by field through setters. The disabled flag and last-login date are written
 * only through their setters. The constructors leave them false and null, and the class gives no
 * getter for either.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A user as the portal-facing API gives it: id, login name and full name.
 */
public class User implements Serializable
{
    /**
     * Fixed stream version for Java serialization. Changing the fields in an incompatible way
     * calls for changing this number.
     */
    private static final long serialVersionUID = 1L;

    private long userID;
    private String userName;
    private String fullName;
    private boolean disabled;
    private java.util.Date lstLoginDate;

    public User()
    {
    }

    /**
     * Sets only the three identifying fields, so disabled stays false and lstLoginDate stays null.
     */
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

    public void setUserID(long userID)
    {
        this.userID = userID;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /** The user's last login. */
    public void setLstLoginDate(java.util.Date lstLoginDate)
    {
        this.lstLoginDate = lstLoginDate;
    }
}
