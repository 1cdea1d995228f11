/*
 * Matches library tree elements whose asset type is JAR, labelled server files.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.persistence.ManagedAsset;

public class ServerFileFilter extends AbstractManagedAssetFilter {


   public ServerFileFilter(){
      super(ManagedAsset.AssetType.JAR);
   }
}
