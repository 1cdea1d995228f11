/*
 * Single shared factory for smart folders on top of the unversioned base factory. It passes false
 * to the base constructor and reports the smart folder type through getPOType. findByUser loads
 * every folder through findAll and filters in memory, so its cost grows with all users' folders,
 * not just the requested user's.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates, finds, saves and removes the users' smart folders (LSW_SMART_FOLDER).
 */
public class SmartFolderFactory extends AbstractUnversionedPOFactory<POType.SmartFolder, SmartFolder>
{
    private static final SmartFolderFactory instance = new SmartFolderFactory();

    private SmartFolderFactory()
    {
        super(false);
    }

    public static SmartFolderFactory getInstance()
    {
        return instance;
    }

    protected POType.SmartFolder getPOType()
    {
        return POType.SmartFolder;
    }

    public SmartFolder create()
    {
        return new SmartFolder();
    }

    /** The user's smart folders. */
    public List<SmartFolder> findByUser(ID<POType.User> userId) throws AlraNoException
    {
        List<SmartFolder> folders = new ArrayList<SmartFolder>();
        for (SmartFolder folder : findAll())
        {
            // The result keeps the order findAll gives, and because equals is called on the stored
            // owner id, each folder must have an owner.
            if (folder.getUserId().equals(userId))
            {
                folders.add(folder);
            }
        }
        return folders;
    }
}
