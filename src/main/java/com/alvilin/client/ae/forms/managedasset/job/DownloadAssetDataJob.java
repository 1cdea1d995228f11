/*
 * Background server job that fetches the data of one managed asset as a local File, using the
 * repository library's versioning context; the class is abstract, so each use must subclass it.
 */
package com.alvilin.client.ae.forms.managedasset.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A job to download the data associated with a managed asset.
 *
 */
public abstract class DownloadAssetDataJob extends TWServerJob<File>{

   private Reference<POType.ManagedAsset> assetRef = null;

   protected DownloadAssetDataJob(Reference<POType.ManagedAsset> assetRef) {
      super(Messages.DownloadAssetDataJob_jobName);
      this.assetRef = assetRef;

   }


   @Override
   protected File doServerOperation(IProgressMonitor monitor) throws Exception {
      // A null reference yields a null result without contacting the server.
      if(assetRef == null) return null;
      VersioningContext vc = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

      // Resolved against the library versioning context current when the job runs, not when it was
      // created.
      return ManagedAssetsClientAPI.getAssetData(assetRef, vc, null);
   }




}
