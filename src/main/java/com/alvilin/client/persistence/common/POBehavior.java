package com.alvilin.client.persistence.common;

import com.alvilin.core.config.TWConfiguration;

/** How persistent objects are handled in this process. */
public final class POBehavior
{
    private POBehavior()
    {
    }

    /** PO caches are in use unless the configured cache size is zero or less. */
    public static boolean isCacheEnabled()
    {
        return TWConfiguration.getInstance().getCommon().getDefaultVersionedPoCacheSize() > 0;
    }
}
