package com.alvilin.expimp;

import com.alvilin.expimp.pack.ExportImportPackage;

/**
 * The package that the upgrade steps of TWXUpgradeTransformation work on, one after another.
 */
public class TWXUpgradeContext
{
    private ExportImportPackage archive;

    public TWXUpgradeContext(ExportImportPackage archive)
    {
        this.archive = archive;
    }

    public ExportImportPackage getArchive()
    {
        return archive;
    }
}
