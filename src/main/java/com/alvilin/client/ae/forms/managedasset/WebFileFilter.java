/*
 * Matches library tree elements whose asset type is WEB only.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.persistence.ManagedAsset;

public class WebFileFilter extends AbstractManagedAssetFilter {


   public WebFileFilter(){
      super(ManagedAsset.AssetType.WEB);
   }
}
