/*
 * Drop target for the library that turns files dropped from the desktop into new managed assets.
 * drop accepts only file-transfer data, picks an asset type from each path's extension and
 * schedules one CreateManagedAssetJob per path; the jobs' UI callback does nothing. The other drag
 * callbacks ignore or only log their events.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.forms.managedasset.job.CreateManagedAssetJob;
import com.alvilin.client.ae.library.views.browser.AbstractLibraryDropTargetListener;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;

public class ManagedAssetLibraryDropListener extends AbstractLibraryDropTargetListener{
   private static final Category logger = Logger.getLogger(ManagedAssetLibraryDropListener.class);



   @Override
   public void dragOperationChanged(DropTargetEvent event) {
      //don't care
   }

   @Override
   public void dragOver(DropTargetEvent event) {
      logger.error("received dragOver event in managed asset drop listener");
   }

   @SuppressWarnings("unchecked")
   @Override
   public void drop(DropTargetEvent event) {
      logger.error("received drop event in managed asset drop listener");
      if (!FileTransfer.getInstance().isSupportedType(event.currentDataType))
         return;
      // With FileTransfer the data is an array of path strings.
      String[] filepathArray = (String[])event.data;
      for(String filepath: filepathArray){
         // run a job to create the new asset
         CreateManagedAssetJob createManagedAssetJob = new CreateManagedAssetJob(filepath, getAssetType(filepath)) {
            @Override protected void doUpdateUI(List<ID<POType.ManagedAsset>> serverOperationObject) {
            }};
         createManagedAssetJob.schedule();
      }
   }

   /**
    * Case-sensitive suffix test: "lib.zip" gives JAR, "page.xsl" gives DESIGN, and anything else,
    * including "lib.JAR", gives WEB.
    */
   private ManagedAsset.AssetType getAssetType(String filepath) {
      if(filepath.endsWith(".jar") || filepath.endsWith(".zip")){
         return ManagedAsset.AssetType.JAR;
      }
      else if(filepath.endsWith(".xsl")){
         return ManagedAsset.AssetType.DESIGN;
      } else{
         return ManagedAsset.AssetType.WEB;
      }
   }

   @Override
   public void dropAccept(DropTargetEvent event) {
      //don't care
   }
}
