/*
 * Plain serializable record of one assume-user grant: each getter returns its field and each
 * setter stores the given value as is, with no checks, so every field reads null until it is set.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import java.util.Date;

/**
 * A user that the current user may assume, or that may assume the current user, with the period of the grant.
 */
public class AssumeUserInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String username;
    private String fullname;
    /**
     * Typed by the user kind, so an id of another kind cannot be passed to the setter without a
     * compile error.
     */
    private ID<POType.User> userId;
    /**
     * The setters keep the Date objects they are given rather than copies, so changing such a Date
     * afterwards also changes this record.
     */
    private Date fromDate;
    private Date toDate;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getFullname()
    {
        return fullname;
    }

    public void setFullname(String fullname)
    {
        this.fullname = fullname;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Date fromDate)
    {
        this.fromDate = fromDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setToDate(Date toDate)
    {
        this.toDate = toDate;
    }
}
