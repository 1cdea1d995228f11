package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of an import into the process server: besides the versioning context, the new
 * GUID given to each imported part whose GUID was replaced, by its GUID in the export, so that
 * the parts that name it (labels, links) can be pointed at the new one.
 */
public class PSExportImportContext extends ExportImportContext
{
    private final Map<String, String> newGuids = new HashMap<String, String>();

    public PSExportImportContext(VersioningContext versioningContext)
    {
        super(versioningContext);
    }

    public void putNewGuid(String oldGuid, String newGuid)
    {
        newGuids.put(oldGuid, newGuid);
    }

    /** The new GUID of the exported one; null when it was kept. */
    public String getNewGuid(String oldGuid)
    {
        return newGuids.get(oldGuid);
    }
}
