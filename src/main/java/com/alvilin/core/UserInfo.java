package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Map;

/**
 * What the server tells about one user: id, login name and further attributes (e.g. "Full Name").
 */
public class UserInfo implements Serializable
{
    public static final String ATTRIBUTE_FULL_NAME = "Full Name";

    private ID<POType.User> userId;
    private String username;
    private Map userData;

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public Map getUserData()
    {
        return userData;
    }

    public void setUserData(Map userData)
    {
        this.userData = userData;
    }

    /**
     * The "Full Name" attribute of the user data, or null when there is none.
     */
    public String getFullname()
    {
        return userData == null ? null : (String) userData.get(ATTRIBUTE_FULL_NAME);
    }
}
