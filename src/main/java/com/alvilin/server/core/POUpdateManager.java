/*
 * Forwards save and removal notifications to an inner Adapter, which holds the per-type handler
 * lists that UpdateManagerBase builds from the persistence service configuration. Every type is
 * reported as needing an up-to-date check. The Adapter answers that question by asking this outer
 * instance.
 */
package com.alvilin.server.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.UpdateManager;
import com.alvilin.server.UpdateManagerBase;

import org.apache.log4j.Logger;

public class POUpdateManager implements UpdateManager {
  private static final Logger logCat = Logger.getLogger(POUpdateManager.class);

  /**
   * The Adapter is created during field initialization. The configuration is therefore read, and
   * any handler load failure thrown, when this manager is constructed.
   */
  private UpdateManager adapter = new Adapter();

  public boolean isUpToDateCheckNeeded(POType<?> type, long lastTimeLoadedFromServer) {
    return true;
  }

  public void objectSaved(ID<POType<?>> poid) {
    adapter.objectSaved(poid);
  }

  public void objectRemoved(ID<POType<?>> poid) {
    adapter.objectRemoved(poid);
  }

  /**
   * Adapter that connects this manager to the update handlers configured in the persistence service.
   */
  public class Adapter extends UpdateManagerBase implements UpdateManager {

    public Adapter() {
      super(TWConfiguration.getInstance().getServer().getPersistenceService().getHandler());
    }

    public void objectSaved(ID<POType<?>> poid) {
      objectSavedImpl(poid);
    }

    public void objectRemoved(ID<POType<?>> poid) {
      objectRemovedImpl(poid);
    }

    public boolean isUpToDateCheckNeeded(POType<?> type, long lastTimeLoadedFromServer) {
      return POUpdateManager.this.isUpToDateCheckNeeded(type, lastTimeLoadedFromServer);
    }
  }
}
