package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * What an import works in: the versioning context that imported items are saved to.
 */
public class ExportImportContext
{
    private final VersioningContext versioningContext;

    public ExportImportContext(VersioningContext versioningContext)
    {
        this.versioningContext = versioningContext;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }
}
