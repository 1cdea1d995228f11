package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * The process server's runtime services; only the calls the import task makes.
 */
public interface RuntimeServicesDelegate
{
    /** The versioning context that the ad-hoc reports of the legacy versions run in. */
    VersioningContext getLegacyAdhocVersioningContext() throws AlraNoException;
}
