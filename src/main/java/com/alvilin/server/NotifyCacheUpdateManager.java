/*
 * Passes save notifications for an ID to the handlers that UpdateManagerBase registered for that
 * ID's type, using the persistence service's handler configuration. Every type is reported as
 * needing an up-to-date check.
 */
package com.alvilin.server;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;

import org.apache.log4j.Logger;

/**
 * Specialized UpdateManager that will just redirect any updates to respective associated object to corresponding caches.
 */
public class NotifyCacheUpdateManager extends UpdateManagerBase implements UpdateManager  {
    private static final Logger log = Logger.getLogger(NotifyCacheUpdateManager.class);

    public NotifyCacheUpdateManager() {
        // Handler lists are built once here; a handler class that cannot be loaded makes
        // construction fail with an unchecked exception.
        super(TWConfiguration.getInstance().getServer().getPersistenceService().getHandler());
    }

    public boolean isUpToDateCheckNeeded(POType<?> type, long lastTimeLoadedFromServer) {
        // Neither the type nor the load time is consulted.
        return true;
    }

    public void objectSaved(ID<POType<?>> poid) {
        if(log.isDebugEnabled())
            log.debug("objectSave() called.");

        objectSavedImpl(poid);
    }

    public void objectRemoved(ID<POType<?>> poid) {
        if(log.isDebugEnabled())
            log.debug("objectRemoved() called.");

        objectSavedImpl(poid);
    }
}
