package com.alvilin.client.persistence.common.versioning;

import java.io.Serializable;

/**
 * The outcome of saving library objects in one call (ClientServices.saveLibraryObjects).
 */
public class VersionedSaveResult implements Serializable
{
    private static final long serialVersionUID = 1L;
}
