/*
 * Creates a fresh ILOGConnectorAE for each process item, ignoring the item's contents.
 */
package com.alvilin.component.ilogconnector.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

public class ILOGConnectorAEFactory extends ServiceItemAEFactory {

  public ServiceItemAE createAE(TWProcessItem processItem) {
    return new ILOGConnectorAE();
  }

  /**
   * The configuration is accepted and ignored, so the factory keeps no state.
   */
  public void setConfig(ProcessItemComponentAEFactoryConfig config) {
  }
}
