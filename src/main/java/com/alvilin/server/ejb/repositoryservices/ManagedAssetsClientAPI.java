package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.core.script.js.JavaScriptRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Managed assets as clients reach them: the URL that ManagedAssetDownloadServlet serves an asset
 * of a snapshot at, /alrano/managedAsset/[snapshot id]/[toolkit/[short name]/][type]/[name], and
 * the designer's uploads and downloads of an asset's content through the repository services.
 */
public class ManagedAssetsClientAPI
{
    /** Where the launcher serves ManagedAssetDownloadServlet. */
    public static final String DOWNLOAD_PATH = "/alrano/managedAsset/";

    /**
     * The URL of the asset assetRef points at from the snapshot; absolute (with the server's host
     * and HTTP port) for a caller outside the server's pages.
     */
    public static String getAssetUrl(boolean absolute, ID<POType.Snapshot> snapshotId, Reference<POType.ManagedAsset> assetRef)
        throws AlraNoException
    {
        VersioningContext context = VersioningContext.forSnapshot(snapshotId);
        ResolvedID<POType.ManagedAsset> resolved = Reference.resolve(context, assetRef);
        ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
        StringBuilder url = new StringBuilder();
        if (absolute)
        {
            ServerConfig server = TWConfiguration.getInstance().getServer();
            url.append("http://").append(server.getHost()).append(':').append(server.getHttpPort());
        }
        url.append(DOWNLOAD_PATH).append(ID.toExternalString(snapshotId)).append('/');
        if (!Reference.isLocal(assetRef))
        {
            ID<POType.Snapshot> toolkitSnapshot = VersioningContext.toSnapshot(resolved.getVersioningContext()).getSnapshotId();
            url.append("toolkit/").append(ProjectFactory.getInstance().findByPrimaryKey(
                SnapshotFactory.getInstance().findByPrimaryKey(toolkitSnapshot).getProjectId()).getShortName()).append('/');
        }
        try
        {
            return url.append(asset.getAssetTypeCode()).append('/').append(URLEncoder.encode(asset.getName(), "UTF-8")).toString();
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AlraNoException(e);
        }
    }

    public static String getAssetUrl(boolean absolute, VersioningContext context, Reference<POType.ManagedAsset> assetRef) throws AlraNoException
    {
        return getAssetUrl(absolute, VersioningContext.toSnapshot(context).getSnapshotId(), assetRef);
    }

    /**
     * The URL on the server's pages of the asset that the reference (its external string) points at from the
     * context of the script running on this thread: a coach's image as its page's script asks for it.
     */
    public static String getAssetUrl(String reference) throws AlraNoException
    {
        return getAssetUrl(false, JavaScriptRunner.getCurrentVersioningContext(), Reference.<POType.ManagedAsset>fromExternalString(reference));
    }

    /**
     * A new asset of the branch's tip holding the file's content, named after the file; its MIME
     * type, when null, is guessed from the file's name.
     */
    public static ID<POType.ManagedAsset> createManagedAsset(File file, ID<POType.Branch> branchId, ManagedAsset.AssetType assetType,
        String mimeType) throws AlraNoException
    {
        VersioningContext tip = VersioningContext.forTipOfBranch(branchId);
        ManagedAsset asset = ManagedAssetFactory.getInstance().create();
        asset.setName(file.getName());
        asset.setAssetType(assetType);
        asset.setMimeType(mimeType != null ? mimeType : URLConnection.guessContentTypeFromName(file.getName()));
        asset.setAssetUuid(repository().setAssetData(tip, asset, read(file)));
        ManagedAssetFactory.getInstance().save(tip, asset);
        return asset.getId();
    }

    /**
     * A new version of the asset in the branch's tip with the content of the file at the path; the
     * content goes under a new id, so the snapshots taken before keep theirs.
     */
    public static TWUUID updateAssetData(ID<POType.ManagedAsset> assetId, String path, ID<POType.Branch> branchId) throws AlraNoException
    {
        VersioningContext tip = VersioningContext.forTipOfBranch(branchId);
        ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKeyToModify(tip, assetId);
        asset.setAssetUuid(null);
        TWUUID uuid = repository().setAssetData(tip, asset, read(new File(path)));
        asset.setAssetUuid(uuid);
        ManagedAssetFactory.getInstance().save(tip, asset);
        return uuid;
    }

    /** Stores the content of the file at the path under a new id, for an asset to take at its next save. */
    public static TWUUID uploadAssetData(String path) throws AlraNoException
    {
        return repository().setAssetData(null, ManagedAssetFactory.getInstance().create(), read(new File(path)));
    }

    /**
     * The content of the asset the reference points at from the context, written to the target
     * file (null: a new temporary file named after the asset).
     */
    public static File getAssetData(Reference<POType.ManagedAsset> assetRef, VersioningContext context, File target) throws AlraNoException
    {
        ResolvedID<POType.ManagedAsset> resolved = Reference.resolve(context, assetRef);
        ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
        ManagedAsset.AssetData data = repository().getAssetData(resolved.getVersioningContext(), asset.getName(), asset.getAssetType());
        if (data == null)
        {
            throw new AlraNoException("The managed asset " + asset.getName() + " has no content");
        }
        try (InputStream in = data.getStream())
        {
            File file = target;
            if (file == null)
            {
                File folder = Files.createTempDirectory("asset").toFile();
                folder.deleteOnExit();
                file = new File(folder, new File(asset.getName()).getName());
                file.deleteOnExit();
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    private static byte[] read(File file) throws AlraNoException
    {
        try
        {
            return Files.readAllBytes(file.toPath());
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    private static RepositoryServicesDelegate repository()
    {
        return RepositoryServicesDelegateFactory.getInstance().newInstance();
    }
}
