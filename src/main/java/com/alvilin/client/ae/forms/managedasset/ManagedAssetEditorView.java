package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.managedasset.autogen.ManagedAssetEditorViewAG;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.ManagedAsset;

import org.eclipse.swt.graphics.Image;

/** Provides a form for inspecting and editing information about a managed asset. */
public class ManagedAssetEditorView extends ManagedAssetEditorViewAG implements PropertyView {

   public ManagedAssetEditorView(TWToolkit twtoolkit) {
      super(twtoolkit);
   }

   /**
    * Returns the editor name. The name appears in a label at the top of the form and also together with the server node label
    * in the tab
    */
   protected String getEditorName() {
      // A null asset gets the generic file label; WEB and DESIGN have their own labels, and every
      // other type, JAR included, gets the server-file label.
      if(managedAsset == null) return Messages.ManagedAssetEditor_file;
      if(managedAsset.getAssetType() == ManagedAsset.AssetType.WEB){
         return Messages.TypeGrouper_groupItem_webFile;
      }
      if(managedAsset.getAssetType() == ManagedAsset.AssetType.DESIGN){
         return Messages.TypeGrouper_groupItem_designFile;
      }
      return Messages.TypeGrouper_groupItem_serverFile;
   }

   @Override
   protected Image getEditorImage() {
      // Uses the same type mapping as getEditorName, so the icon and label always agree.
      if(managedAsset==null) return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_MANAGED_ASSET_32);
      if(managedAsset.getAssetType()==ManagedAsset.AssetType.WEB) return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_WEB_MANAGED_ASSET_32);
      if(managedAsset.getAssetType()==ManagedAsset.AssetType.DESIGN) return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_DESIGN_MANAGED_ASSET_32);
      return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_SERVER_MANAGED_ASSET_32);
   }

   @Override
   protected void set_managedAsset(ManagedAsset managedAsset){
      // The superclass stores the asset first; then updateAll_managedAsset is told whether there
      // is one, getting false for null.
      super.set_managedAsset(managedAsset);
      updateAll_managedAsset(managedAsset!=null);
   }
}
