package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.TWUUID;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A file kept in a process app or toolkit (a row of LSW_MANAGED_ASSET, one a version): its name
 * is the path it was added under, its type says where it is used, and its content lies in
 * LSW_MANAGED_ASSET_CONTENT under the asset's content id.
 */
public class ManagedAsset extends AbstractLibraryPO<POType.ManagedAsset> implements VersionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    /** Where a managed file is used, by the code a path or the database names it with. */
    public enum AssetType
    {
        WEB("web", "Web File"), JAR("server", "Server File"), DESIGN("design", "Design File");

        private final String code;
        private final String name;

        private AssetType(String code, String name)
        {
            this.code = code;
            this.name = name;
        }

        public String getCode()
        {
            return code;
        }

        public String getName()
        {
            return name;
        }
    }

    /** The content of an asset as it is served: the asset, its bytes and their length. */
    public static class AssetData implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final ManagedAsset asset;
        private final byte[] data;

        public AssetData(ManagedAsset asset, byte[] data)
        {
            this.asset = asset;
            this.data = data;
        }

        public ManagedAsset getAsset()
        {
            return asset;
        }

        public long getLength()
        {
            return data.length;
        }

        public InputStream getStream()
        {
            return new ByteArrayInputStream(data);
        }
    }

    private String name;
    private String mimeType;
    private String assetTypeCode;
    private TWUUID assetUuid;
    private long localLastModification;
    private long length;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private TWUUID versionSummaryId;

    /** The type whose code is the string, or null when no type has it. */
    public static AssetType getAssetTypeForString(String code)
    {
        for (AssetType type : AssetType.values())
        {
            if (type.getCode().equals(code))
            {
                return type;
            }
        }
        return null;
    }

    @Override
    public POType.ManagedAsset getPOType()
    {
        return POType.ManagedAsset;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public String getAssetTypeCode()
    {
        return assetTypeCode;
    }

    public void setAssetTypeCode(String assetTypeCode)
    {
        this.assetTypeCode = assetTypeCode;
    }

    public AssetType getAssetType()
    {
        return getAssetTypeForString(assetTypeCode);
    }

    public void setAssetType(AssetType assetType)
    {
        this.assetTypeCode = assetType == null ? null : assetType.getCode();
    }

    /** The id of the content in LSW_MANAGED_ASSET_CONTENT. */
    public TWUUID getAssetUuid()
    {
        return assetUuid;
    }

    public void setAssetUuid(TWUUID assetUuid)
    {
        this.assetUuid = assetUuid;
    }

    /** When the file the asset was made from was last changed where it came from, in milliseconds. */
    public long getLocalLastModification()
    {
        return localLastModification;
    }

    public void setLocalLastModification(long localLastModification)
    {
        this.localLastModification = localLastModification;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }
    /** The size of the content in bytes. */
    public long getLength()
    {
        return length;
    }

    public void setLength(long length)
    {
        this.length = length;
    }
}
