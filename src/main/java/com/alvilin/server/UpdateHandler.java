package com.alvilin.server;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Interface used by {@link com.alvilin.server.UpdateManagerBase} to notify of associated object being removed or saved.
 *
 */
public interface UpdateHandler {

    /**
     * Called by UpdateManagerBase for each handler registered for the object's type.
     */
    void objectSaved(ID<POType<?>> poid);

    /**
     * Called on removal. Implementations must accept any id of the registered type.
     */
    void objectRemoved(ID<POType<?>> poid);
}
