/*
 * A mutable, serializable record of one acting right, filled only through setters because the
 * class has just the implicit no-arg constructor. Until they are set, both ids are 0 and the dates
 * and names are null.
 */
package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A right of one user (assumerUserID) to act for another (userID) between two dates
 * (LSW_USR_ASSUME), with the acting user's names.
 */
public class UserAssumer implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long userID;
    private long assumerUserID;
    /**
     * Both dates are stored by reference as passed, so later changes to the caller's Date object
     * show here. Nothing checks that startDate falls before endDate.
     */
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String fullName;
    private String userName;

    public long getUserID()
    {
        return userID;
    }

    public void setUserID(long userID)
    {
        this.userID = userID;
    }

    public long getAssumerUserID()
    {
        return assumerUserID;
    }

    public void setAssumerUserID(long assumerUserID)
    {
        this.assumerUserID = assumerUserID;
    }

    public java.util.Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate)
    {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate)
    {
        this.endDate = endDate;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
