/*
 * Editor for one managed asset that pairs a generated controller with a ManagedAssetEditorView
 * form. createPartControl builds the view once, wires it to this editor and then loads the model
 * from the editor input, whose managed asset becomes the bound bean. Before a save, if the model
 * holds a new local file path, that file is uploaded and the asset takes its new data id,
 * modification time and length; isSaving reports whether that upload step is running.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.managedasset.autogen.ManagedAssetEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ManagedAssetEditor extends ManagedAssetEditorControllerAG {
   private ManagedAssetAEModel model;
   private ManagedAssetEditorView view;
   private boolean isSaving = false;

   @Override protected PropertyView getPropertyView(){
      return view;
   }

   /** Returns the model associated with the editor. */
   public AEEditorModel getAEEditorModel(){
      return model;
   }

   @Override public void reflectNewAEEditorModel(){
      super.reflectNewAEEditorModel();
      // The editor input must be a TWEditorInput holding a ManagedAssetAEModel, or these casts
      // throw.
      model = (ManagedAssetAEModel) ((TWEditorInput) getEditorInput()).getModel();
      setBeans(model.getManagedAsset());
   }

   @Override
   protected void updateModelAfterSaveAs() {
      set_managedAsset((ManagedAsset) getAEEditorModel().getModelObject());
   }

   @Override
   public boolean isSaveAsAllowed() {
      return true;
   }



   public void createPartControl(Composite parent) {
      setParent(parent);
      // The guard keeps repeated calls from building a second view; any exception during setup
      // goes to the plugin's handler instead of propagating.
      if (view == null) {
         // create the view
         try {
            TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
            view = new ManagedAssetEditorView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
            // Needs the view and its listeners in place, and must come before setHeaderDetails.
            reflectNewAEEditorModel(); // update view to reflect model

            // set header values
            view.setHeaderDetails();
         }
         catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }
   }

   public void setFocus() {
      if (view != null && view.getControl() != null)
         view.getControl().setFocus();
   }

   protected void preSave(AbstractLibraryPO po) {
      /*
       * Need to update the asset info with the new data, if present.
       * The isSaving flag marks that a save is in progress while the asset info is updated.
       */
      if (model.getNewAssetPath() != null && !"".equals(model.getNewAssetPath())) {
         isSaving = true;
         try {
            updateAssetInfo(po);
         }
         finally {
            isSaving = false;
         }
      }
   }

   private void updateAssetInfo(AbstractLibraryPO po) {
      String path = model.getNewAssetPath();
      ManagedAsset asset = (ManagedAsset) po;
      TWUUID uuid = null;
      try {
         uuid = ManagedAssetsClientAPI.uploadAssetData(path);
      }
      catch (AlraNoException e) {
         AEPlugin.getAEPlugin().handleException(e);
      }
      // A failed upload has already been reported and leaves uuid null, so the asset is left
      // unchanged; File.lastModified and length give 0 if the file has vanished.
      if (uuid != null) {
         asset.setAssetUuid(uuid);
         File newData = new File(path);
         asset.setLocalLastModification(newData.lastModified());
         asset.setLength(newData.length());
      }
   }

   public boolean isSaving() {
      return isSaving;
   }
}
