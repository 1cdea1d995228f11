package com.alvilin.data;

import java.io.Serializable;

/**
 * What syncing the runtime settings of one snapshot onto another would change; handed over by
 * RuntimeServices.getSyncSnapshotPreview.
 */
public class SyncSnapshotPreview implements Serializable
{
    private static final long serialVersionUID = 1L;
}
