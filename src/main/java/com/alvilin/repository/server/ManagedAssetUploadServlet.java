/*
 * Receives managed asset files sent as multipart POST requests and answers with a plain string.
 * doPost chooses one of three paths. The first uploads file data only and returns a new UUID. The
 * second updates the asset named by "asset_id" and returns its asset UUID. The third creates an
 * asset on a branch, or reuses one with the same name, type and mime type, and returns its
 * external id. Every path reads the file part "asset", and the upload's file data is released in a
 * finally block once the chosen path ends.
 */
package com.alvilin.repository.server;

import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.servlet.util.MultipartRequest;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet for uploading managed asset files as multipart requests.
 */
public class ManagedAssetUploadServlet extends HttpServlet {
   private static final Logger logger = Logger.getLogger(ManagedAssetUploadServlet.class);

   @Override
   public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      MultipartRequest multipartRequest = new MultipartRequest(request.getInputStream(), request.getContentType(),
         request.getContentLength());
      try {
         String uploadAssetOnlyFlag = multipartRequest.getParameter("upload_asset_only");
         // The flag is compared without case, so "TRUE" and "True" also select the upload-only
         // path; any other value, or none, falls through.
         if ("true".equalsIgnoreCase(uploadAssetOnlyFlag)) {
            uploadAsset(request, response, multipartRequest);
            return;
         } 
         
         String externalizedAssetId = multipartRequest.getParameter("asset_id");
         // The mere presence of "asset_id" decides between update and create; its value is only
         // parsed later, inside updateAsset.
         if (externalizedAssetId != null) {
            updateAsset(request, response, multipartRequest);
         } else {
            createAsset(request, response, multipartRequest);
         }
      } finally {
         // This runs in finally, so the multipart file data is released on every path, including
         // when a handler throws ServletException.
         multipartRequest.deleteAllFileData();
      }
   }
   
   /**
    * Simply uploads the asset, it does not store in the repository
    */
   private void uploadAsset(HttpServletRequest request, HttpServletResponse response,
      MultipartRequest multipartRequest) throws ServletException, IOException {
      MultipartRequest.FileData assetData = multipartRequest.getFileData("asset");

      // A fresh UUID is created for each upload, and it is the only thing returned to the client.
      TWUUID result = TWUUID.newUUID();
      try {
         // The file is added with a null first argument, which is the position where the
         // repository paths pass a versioning context.
         ManagedAssetHelper.addFile(null, result, assetData.getFile().getAbsolutePath());
      } catch (AlraNoException twe) {
         throw new ServletException("Caught exception trying to add new asset data", twe);
      }
      
      this.generateUpdateResponse(response, result);
   }

   private void updateAsset(HttpServletRequest request, HttpServletResponse response,
      MultipartRequest multipartRequest) throws ServletException, IOException {
      String externalizedAssetId = multipartRequest.getParameter("asset_id");
      ID<POType.ManagedAsset> assetId = ID.fromExternalString(externalizedAssetId);
      
      // This calls the overload that takes the parsed ID, and the asset UUID it returns becomes
      // the response body.
      TWUUID result = this.updateAsset(request, response, multipartRequest, assetId);
      this.generateUpdateResponse(response, result);
   }
   
   private TWUUID updateAsset(HttpServletRequest request, HttpServletResponse response,
      MultipartRequest multipartRequest, ID<POType.ManagedAsset> assetId) throws ServletException, IOException {
      String externalizedBranchId = multipartRequest.getParameter("branch_id");
      ID<POType.Branch> branchId = ID.fromExternalString(externalizedBranchId);
      // Lookups and saves run against the tip of the branch given in "branch_id".
      VersioningContext context = VersioningContext.forTipOfBranch(branchId);

      String lastModString = multipartRequest.getParameter("local_last_mod");
      // -1 marks an unknown local modification time. A missing, empty or unparsable value such as
      // "abc" ends up as -1, and -1 is then compared with the stored time like any other value.
      long localLastMod = -1;
      if (lastModString != null && !"".equals(lastModString)) {
         try {
            localLastMod = Long.parseLong(lastModString);
         } catch (NumberFormatException nfe) {
            logger.error("Received bad local mod time: " + lastModString, nfe);
            localLastMod = -1;
         }
      }
      
      ManagedAsset asset = null;
      try {
         asset = ManagedAssetFactory.getInstance().findByPrimaryKey(context, assetId);
      } catch (AlraNoException twe) {
         logger.error("Caught exception trying to lookup asset with id: " + assetId, twe);
         throw new ServletException("Caught exception trying to lookup asset with id: " + assetId, twe);
      }
      
      // The factory can return null without throwing, so a missing asset is reported separately as
      // a ServletException.
      if (asset == null) {
         logger.error("Unable to find asset with id: " + assetId);
         throw new ServletException("Unable to find to find asset with id: " + assetId);
      }
      
      MultipartRequest.FileData assetData = multipartRequest.getFileData("asset");
      // The file is rewritten only when the size, the local modification time or the original file
      // name differs from the stored asset. If all three match, nothing is saved and the existing
      // UUID is returned.
      if (assetData.getFileLength() != asset.getLength() || localLastMod != asset.getLocalLastModification()
         || !assetData.getOriginalFilename().equals(asset.getName())) {
         try {
            // The new modification time is set on the asset before addFileAndSave, so the same
            // save stores it with the new file content.
            asset.setLocalLastModification(localLastMod);
            ManagedAssetHelper.addFileAndSave(context, asset, assetData.getFile().getAbsolutePath());
         } catch (AlraNoException twe) {
            logger.error("Caught exception trying to update file of asset with id: " + assetId, twe);
            throw new ServletException("Caught exception trying to update file of asset with id: " + assetId, twe);
         }
      }
      
      // The asset's UUID is read after any save, so the caller gets the value the asset holds at
      // that point.
      return asset.getAssetUuid();
   }
   
   protected void createAsset(HttpServletRequest request, HttpServletResponse response,
      MultipartRequest multipartRequest) throws ServletException, IOException {

      String externalizedBranchId = multipartRequest.getParameter("branch_id");
      // Creation needs a branch, so a missing "branch_id" stops the request before any lookup.
      if (externalizedBranchId == null) {
         logger.error("No branch id specified");
         throw new ServletException("No branch id specified");
      }
      ID<POType.Branch> branchId = ID.fromExternalString(externalizedBranchId);
      VersioningContext context = VersioningContext.forTipOfBranch(branchId);
      
      MultipartRequest.FileData assetData = multipartRequest.getFileData("asset");
      String assetType = multipartRequest.getParameter("asset_type");
      String mimeType = multipartRequest.getParameter("mime_type");

      // Without "asset_type" the asset is created as WEB; a given string is mapped by
      // ManagedAsset.getAssetTypeForString.
      ManagedAsset.AssetType type = ManagedAsset.AssetType.WEB;
      if (assetType != null) {
         type = ManagedAsset.getAssetTypeForString(assetType);
      }
      
      // An empty mime type is turned into null so that the lookup and the creation treat an empty
      // parameter the same as a missing one.
      if ("".equals(mimeType)) {
         mimeType = null;
      }

      // attempt to find an existing managed asset with the same name, asset type  and mimetype on the current branch
      ManagedAsset asset = null;
      try {
         // Only the first match is used when several assets share the same name, type and mime
         // type on the branch.
         List<ManagedAsset> assets = ManagedAssetFactory.getInstance().findManagedAssets(context, assetData.getOriginalFilename(), type, mimeType);
         if (! assets.isEmpty()) {
            asset = assets.get(0);
         }
      } catch (AlraNoException twe) {
         logger.error("Caught exception trying to lookup managed asset", twe);
         // A failed lookup is logged and treated as no match, so the request goes on to create a
         // new asset instead of failing.
         asset = null;
      }

      if (asset != null) {
         // A matching asset is updated in place. The update re-reads "branch_id" and
         // "local_last_mod" from the request, and the client gets the asset's external id, not its
         // UUID.
         this.updateAsset(request, response, multipartRequest, asset.getId());
         generateCreationResponse(response, asset);
         return;
      }

      String lastModString = multipartRequest.getParameter("local_last_mod");
      long localLastMod = -1;
      if (lastModString != null && !"".equals(lastModString)) {
         try {
            localLastMod = Long.parseLong(lastModString);
         } catch (NumberFormatException nfe) {
            logger.error("Received bad local mod time: " + lastModString, nfe);
            localLastMod = -1;
         }
      }

      
      logger.debug("Received file upload for asset: " + assetData.getOriginalFilename() + " and temp file name: "
         + assetData.getFile().getAbsolutePath());
      
      RepositoryServicesDelegate delegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
      try {
         // The new asset is created from the uploaded temp file's absolute path, with the original
         // file name as the asset name.
         asset = delegate.createManagedAsset(context, assetData.getOriginalFilename(), type, mimeType, assetData
            .getFile().getAbsolutePath(), localLastMod);
      } catch (AlraNoException twe) {
         logger.error("Received an exception trying to make a new managed asset named " + assetData.getOriginalFilename(),
            twe);
         throw new ServletException("Received an exception trying to make a new managed asset", twe);
      }
      generateCreationResponse(response, asset);
   }

   protected void generateCreationResponse(HttpServletResponse response, ManagedAsset asset) throws IOException {
      // With a null asset, nothing is written and the response body stays empty.
      if (asset != null) {
         String assetIdString = ID.toExternalString(asset.getId());
         // The content length is taken from the string's character count and set before the body
         // is printed.
         response.setContentLength(assetIdString.length());
         response.getOutputStream().print(assetIdString);
         response.getOutputStream().flush();
      }
   }
   
   protected void generateUpdateResponse(HttpServletResponse response, TWUUID uuid) throws IOException {
      // With a null UUID, nothing is written and the response body stays empty.
      if (uuid != null) {
         String assetUuidString = uuid.toString();
         response.setContentLength(assetUuidString.length());
         response.getOutputStream().print(assetUuidString);
         response.getOutputStream().flush();
      }
   }
}
