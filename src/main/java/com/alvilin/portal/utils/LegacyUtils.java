package com.alvilin.portal.utils;

import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * The versioning contexts of the portal's own items (its message bundles, the legacy portal's
 * scoreboards and reports), which live in the legacy portal process app.
 */
public class LegacyUtils {

	private LegacyUtils() {
	}

	public static VersioningContext getLegacyPortalVersioningContext() throws AlraNoException {
		return RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyPortalVersioningContext();
	}

	public static VersioningContext getAdhocVersioningContext() throws AlraNoException {
		return RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyAdhocVersioningContext();
	}
}
