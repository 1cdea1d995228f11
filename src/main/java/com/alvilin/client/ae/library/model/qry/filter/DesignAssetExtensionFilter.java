/*
 * Narrows the asset-type filter to design assets whose name extension appears in a list parsed
 * from a '|'-separated argument. The constructor fixes the type; setArgument replaces the parent's
 * version, so the type stays DESIGN. match first runs the parent's type check and only then
 * compares the extension. setArgument appends to the list rather than replacing it, so repeated
 * calls accumulate extensions.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.ManagedAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters on the extension of design assets.
 */
public class DesignAssetExtensionFilter extends AssetTypeFilter
{

  //---------------------------------------------------------------------------
  // Fields
  //---------------------------------------------------------------------------
  
  private List<String> extensions = new ArrayList<String> ();

  public DesignAssetExtensionFilter()
  {
    type=ManagedAsset.AssetType.DESIGN;
  }
  
  //---------------------------------------------------------------------------
  // ILibraryFilter API				   													     
  //---------------------------------------------------------------------------

  public boolean match(TWLibraryItem libraryItem)
  {
    if (!super.match (libraryItem))
      return false;
    
    //get the extension
    String name = libraryItem.getName();
    // Everything after the last period counts, so 'logo.png' gives 'png' and 'a.tar.gz' gives
    // 'gz'. A name with no period gives the empty extension, and contains compares
    // case-sensitively.
    int lastPeriod = name.lastIndexOf ('.');
    String extension = "";
    if (lastPeriod>-1)
      extension = name.substring (lastPeriod+1);
    return extensions.contains (extension);
  }
  
  public void setArgument(String extString)
  {
    //the argument is a '|'-separated list of extensions
    while (!"".equals (extString))
    {
      // Trace 'png|jpg': 'png' is added and 'jpg' is left, which has no pipe, so it is added and
      // the loop stops. A trailing pipe ends the loop on the empty remainder, while 'a||b' adds an
      // empty entry in the middle.
      int pipeIndex = extString.indexOf ('|');
      if (pipeIndex==-1)
      {
        extensions.add (extString);
        break;
      } else 
      {
        extensions.add (extString.substring (0,pipeIndex));
        extString = extString.substring (pipeIndex+1);
      }
    }
  }

  /**
   * Returns the list itself, so a caller that changes it changes what match accepts.
   */
  public List<String> getExtensions ()
  {
    return extensions;
  }
  
}
