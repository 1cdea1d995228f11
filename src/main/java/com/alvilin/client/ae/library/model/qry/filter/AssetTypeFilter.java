/*
 * Matches library items whose tree element is an asset of one chosen asset type. setArgument fills
 * that type from a string before match compares against it, and subclasses can instead set the
 * protected field directly, as the design-extension filter's constructor does.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;

/**
 * Selects only a single asset type.
 */

public class AssetTypeFilter implements ILibraryFilter
{
  //---------------------------------------------------------------
  // Protected				   													     
  //---------------------------------------------------------------

  protected ManagedAsset.AssetType type;
  
  //---------------------------------------------------------------
  // ILibraryFilter				   													     
  //---------------------------------------------------------------

  public boolean match(TWLibraryItem libraryItem)
  {
    TWTreeElement element = libraryItem.getElement();
    if (element != null && AssetTreeElement.class.isInstance (element))
    {
      AssetTreeElement asset = AssetTreeElement.class.cast (element);
      // The null check on the asset type keeps equals from throwing. If type was never set, no
      // asset matches, because equals on a non-null type returns false for null.
      return asset.getAssetType()!=null && asset.getAssetType().equals (type);
    }
    return false;
  }

  public void setArgument(String argument)
  {
    type = ManagedAsset.getAssetTypeForString (argument);
  }

}
