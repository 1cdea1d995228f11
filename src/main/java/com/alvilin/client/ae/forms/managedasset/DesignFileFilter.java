/*
 * Matches library tree elements whose asset type is DESIGN.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.persistence.ManagedAsset;

public class DesignFileFilter extends AbstractManagedAssetFilter {
   public DesignFileFilter(){
      super(ManagedAsset.AssetType.DESIGN);
   }
}
