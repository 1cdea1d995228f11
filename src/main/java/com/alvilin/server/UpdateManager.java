package com.alvilin.server;

import com.alvilin.client.persistence.common.POType;

/**
 * Interface adhered to in interaction between serverside POCachebase and any external-component
 * that may affect an object (load/save) such as cache and/or sandbead database.
 */
public interface UpdateManager extends UpdateHandler {
    /**
     * Indicate is needed to determine if a POCache of a particular object-type has to perform update checks to ensure its keeping
     * in sync with the DB.
     *
     * @param poType  - the type of the object to be checked
     * @return true iff. an update check is needed.
     */
    boolean isUpToDateCheckNeeded(POType<?> poType, long lastTimeLoadedFromServer);
}
