package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The store of a versioned type whose objects stand by themselves (not parts of another object):
 * each is the root of its own object tree.
 */
public abstract class VersionedRootPODAO<T extends POType.WithUUID<T>, P extends AbstractPO<T>> extends VersionedPODAO<T, P>
{
    protected VersionedRootPODAO()
    {
    }

    protected VersionedRootPODAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }
}
