package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.library.ILibraryExtFilter;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;

import org.apache.log4j.Category;

/**
 * A filter the UI can use to filter managed assets based on whether they match a certain managed
 * asset type.
 * <p>
 * The asset type to match is supplied by the concrete subclasses.
 */
public class AbstractManagedAssetFilter implements ILibraryExtFilter {
   private static final Category logger = Category.getInstance(AbstractManagedAssetFilter.class);
   private ManagedAsset.AssetType assetType;

   public AbstractManagedAssetFilter(ManagedAsset.AssetType assetType) {
      this.assetType = assetType;
   }



   /**
    * Matches only AssetTreeElement instances whose asset type is the same constant given to the
    * constructor; any other element, including null, gives false.
    */
   public boolean doesAssetTypeMatch(TWTreeElement toBeFiltered) {
      // Guarded so the message string is built only when debug logging is on.
      if (logger.isDebugEnabled()) {
         logger.debug("doesAssetTypeMatch(): is " + toBeFiltered + " a " + assetType + "?");
      }
      if (toBeFiltered instanceof AssetTreeElement) {
         AssetTreeElement mafte = (AssetTreeElement) toBeFiltered;
         if (assetType == mafte.getAssetType()) {
            return true;
         }
      }
      return false;
   }



   /**
    * Library membership is decided purely by asset type.
    */
   @Override
   public boolean isLibraryElementForThisTWTreeElement(TWTreeElement twte) {
      return doesAssetTypeMatch(twte);
   }



}
