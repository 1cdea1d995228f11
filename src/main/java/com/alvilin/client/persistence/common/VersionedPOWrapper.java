package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * A versioned object together with the versioning context it was read from (the snapshot a
 * reference resolved to, which may be a toolkit's rather than the caller's).
 */
public class VersionedPOWrapper<T extends POType<T>, P extends AbstractPO<T>> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final VersioningContext versioningContext;
    private final P po;

    public VersionedPOWrapper(VersioningContext versioningContext, P po)
    {
        this.versioningContext = versioningContext;
        this.po = po;
    }

    public P getPo()
    {
        return po;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }
}
