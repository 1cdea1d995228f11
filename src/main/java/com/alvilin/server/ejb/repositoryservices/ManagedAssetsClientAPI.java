package com.alvilin.server.ejb.repositoryservices;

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
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Managed assets as clients reach them: the URL that ManagedAssetDownloadServlet serves an asset
 * of a snapshot at, /alrano/managedAsset/[snapshot id]/[toolkit/[short name]/][type]/[name].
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
}
