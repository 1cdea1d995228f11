package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * The handler of a type of versioned persistent object: the DefaultHandler's work through the
 * configured DAO (a VersionedPODAO), which reads and writes in the versioning scope that the
 * persistence services open for the call's context.
 */
public class VersionedPOHandler<T extends POType<T>, P extends AbstractPO<T>> extends DefaultHandler<T, P>
{
    @Override
    public boolean handlesVersionedObjects()
    {
        return true;
    }

    protected void doAfterFind(ID<POType.User> userId, P persistentObject)
    {
    }
}
