/*
 * Background server job that uploads a local file as the new data of an existing managed asset and
 * returns the new data ids. The file is fixed at construction, from a path or a File, and is read
 * only when the job runs.
 */
package com.alvilin.client.ae.forms.managedasset.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Updates an asset to store the current version of it from the local filesystem.
 *
 */
public abstract class UpdateManagedAssetJob extends TWServerJob<List<TWUUID>> {
   private ManagedAsset asset = null;
   private File file = null;

   public UpdateManagedAssetJob(String path, ManagedAsset asset){
      super(Messages.UpdateManagedAssetJob_jobName);
      file = new File(path);
      this.asset = asset;
   }

   public UpdateManagedAssetJob(File file, ManagedAsset asset){
      super(Messages.UpdateManagedAssetJob_jobName);
      this.file = file;
      this.asset = asset;
   }

   @Override
   protected List<TWUUID> doServerOperation(IProgressMonitor monitor) throws Exception {
      VersioningContext vc = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
      // A missing or unreadable file fails the job before any upload.
      if(!file.canRead()){
         throw new AlraNoException("Can't read target file");
      }
      List<TWUUID> ret = new ArrayList<TWUUID>();
      // A directory is skipped, so the result is then an empty list; otherwise it holds exactly
      // one id.
      if(!file.isDirectory()){
         // The absolute path is sent, so a relative path resolves against the working directory.
         ret.add(ManagedAssetsClientAPI.updateAssetData(asset.getId(), file.getAbsolutePath(), vc.getBranchId()));
      }
      return ret;
   }
}
