package com.alvilin.server.core;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.server.RegistryConstants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Keeps the content of managed assets (LSW_MANAGED_ASSET_CONTENT, one row for each content id)
 * and reads it back for an asset of a snapshot.
 */
public class ManagedAssetHelper
{
    /**
     * Stores the file at localPath as the content of the asset, under a new content id: the
     * snapshots that hold the asset's earlier content keep it.
     */
    public static TWUUID addFile(ManagedAsset asset, String localPath) throws AlraNoException
    {
        return addFile(asset, null, localPath);
    }

    /**
     * Stores the file at localPath as the content with the given id (a new one when null), and
     * makes it the asset's content where an asset is given.
     */
    public static TWUUID addFile(ManagedAsset asset, TWUUID assetUuid, String localPath) throws AlraNoException
    {
        try
        {
            InputStream in = new FileInputStream(localPath);
            try
            {
                return addStream(asset, assetUuid, in, -1);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Stores the stream as the content with the given id, or under a new id when it is null, and
     * makes that the asset's content id. A length of -1 reads the stream to its end.
     */
    public static TWUUID addStream(ManagedAsset asset, TWUUID assetUuid, InputStream in, long length) throws AlraNoException
    {
        byte[] data;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (length < 0 || bytes.size() < length)
                && (n = in.read(buffer, 0, length < 0 ? buffer.length : (int) Math.min(buffer.length, length - bytes.size()))) != -1;)
            {
                bytes.write(buffer, 0, n);
            }
            data = bytes.toByteArray();
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        TWUUID uuid = assetUuid == null ? TWUUID.newUUID() : assetUuid;
        SimpleJdbcTemplate jdbc = getJdbc();
        jdbc.update("delete from LSW_MANAGED_ASSET_CONTENT where ASSET_UUID = ?", uuid.toString());
        jdbc.update("insert into LSW_MANAGED_ASSET_CONTENT (ASSET_UUID, DATA) values (?, ?)", uuid.toString(), data);
        if (asset != null)
        {
            asset.setAssetUuid(uuid);
            asset.setLength(data.length);
            if (!asset.isNew())
                asset.setRecordState(3);
        }
        return uuid;
    }

    /** Stores the file as the asset's content and saves the asset in the context. */
    public static TWUUID addFileAndSave(VersioningContext context, ManagedAsset asset, String localPath) throws AlraNoException
    {
        TWUUID uuid = addFile(asset, localPath);
        ManagedAssetFactory.getInstance().save(context, asset);
        return uuid;
    }

    /** The asset of the context with that name and type and its content, or null when there is none. */
    public static ManagedAsset.AssetData getAssetData(VersioningContext context, String assetName, ManagedAsset.AssetType assetType)
        throws AlraNoException
    {
        List<ManagedAsset> assets = ManagedAssetFactory.getInstance().findManagedAssets(context, assetName, assetType, null);
        if (assets.isEmpty() || assets.get(0).getAssetUuid() == null)
        {
            return null;
        }
        ManagedAsset asset = assets.get(0);
        List<byte[]> data = getJdbc().getJdbcOperations().queryForList("select DATA from LSW_MANAGED_ASSET_CONTENT where ASSET_UUID = ?",
            new Object[] { asset.getAssetUuid().toString() }, byte[].class);
        return data.isEmpty() ? null : new ManagedAsset.AssetData(asset, data.get(0));
    }

    private static SimpleJdbcTemplate getJdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }
}
