/*
 * Holds one user as a persistent object: the id kept by the base class, the user name, which also
 * serves as its name, and the full name.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A user known to the server (a row of LSW_USR_XREF), created the first time the user registry
 * reports the name.
 */
public class User extends AbstractPO<POType.User> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    private String userName;
    private String fullName;

    @Override
    public POType.User getPOType()
    {
        return POType.User;
    }

    /**
     * Returns the user name; there is no separate name field, so setUserName also changes what
     * getName returns.
     */
    public String getName()
    {
        return userName;
    }

    /**
     * The id the base class holds, returned typed for users.
     */
    public ID<POType.User> getUserId()
    {
        return getId();
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }
}
