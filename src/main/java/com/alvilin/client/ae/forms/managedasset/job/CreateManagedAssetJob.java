package com.alvilin.client.ae.forms.managedasset.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/********************************************************
 * Runs the job to create a new managed asset on the server
 *
 ********************************************************/


public abstract class CreateManagedAssetJob extends TWServerJob<List<ID<POType.ManagedAsset>>> {

   private static final Category logger = Logger.getLogger(CreateManagedAssetJob.class);
   private String path = null;
   private ManagedAsset.AssetType assetType = null;

/**
 * create a new job that will upload a new asset of the given type whose data
 * is located in the file located at path.
 */
   public CreateManagedAssetJob(String path, ManagedAsset.AssetType assetType) {
      super(Messages.CreateManagedAssetJob_jobName);
      this.path = path;
      this.assetType = assetType;
   }


   /**
    * Create a new asset for the file at path, or one for each file directly inside it if path is a directory
    */
   @Override
   protected List<ID<POType.ManagedAsset>> doServerOperation(IProgressMonitor monitor) throws Exception {
      // Assets are created on the branch of the library's current versioning context.
      VersioningContext vc = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
      File f = new File(path);
      // An unreadable or missing path fails the whole job before anything is created.
      if(!f.canRead()){
         throw new AlraNoException("Can't read target file");
      }
      List<ID<POType.ManagedAsset>> idList = new ArrayList<ID<POType.ManagedAsset>>();
      // A plain file gives a one-element list.
      if(!f.isDirectory()){
         idList.add(ManagedAssetsClientAPI.createManagedAsset(f, vc.getBranchId(), assetType, null));
      } else{
         // Only files directly inside the directory are used; subdirectories are skipped, not
         // searched.
         for(File child: f.listFiles()){
            if(!child.isDirectory()){
               // A failure on one child is logged and skipped, so the list holds only the assets
               // that were created, and it may be empty.
               try{
               idList.add(ManagedAssetsClientAPI.createManagedAsset(child, vc.getBranchId(), assetType, null));
               } catch(AlraNoException e){
                  logger.error("Caught exception trying to create new managed asset", e);
               }
            }
         }
      }
      return idList;
}



   }
