/*
 * Unversioned persistent object that ties a smart folder's name to the id of the user who owns it.
 * Beyond its type, it holds only these two values, with plain accessors.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A user's smart folder of the library (a row of LSW_SMART_FOLDER): its owner and its name.
 */
public class SmartFolder extends AbstractPO<POType.SmartFolder> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    /**
     * SmartFolderFactory.findByUser calls equals on this value, so every stored folder is expected
     * to have it set.
     */
    private ID<POType.User> userId;
    private String name;

    @Override
    public POType.SmartFolder getPOType()
    {
        return POType.SmartFolder;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.User> userId)
    {
        this.userId = userId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
