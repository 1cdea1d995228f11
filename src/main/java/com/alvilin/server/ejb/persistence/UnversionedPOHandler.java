package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * The handler of a type of unversioned persistent object: the DefaultHandler's work through the
 * configured DAO, with nothing to do after a find.
 */
public class UnversionedPOHandler<T extends POType<T>, P extends AbstractPO<T>> extends DefaultHandler<T, P>
{
    protected void doAfterFind(ID<POType.User> userId, P persistentObject)
    {
    }
}
