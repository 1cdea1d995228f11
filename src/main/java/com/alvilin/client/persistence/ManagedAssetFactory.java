package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Creates, finds and saves the managed assets (files) of process apps and toolkits.
 */
public class ManagedAssetFactory extends AbstractLibraryPOFactory<POType.ManagedAsset, ManagedAsset>
{
    private static final ManagedAssetFactory instance = new ManagedAssetFactory();

    private ManagedAssetFactory()
    {
        super(POType.ManagedAsset);
    }

    public static ManagedAssetFactory getInstance()
    {
        return instance;
    }

    /** A new asset (record state 1: added), not yet saved. */
    public ManagedAsset create()
    {
        ManagedAsset asset = new ManagedAsset();
        asset.setRecordState(1);
        return asset;
    }

    /**
     * The assets of the context with that name (the path they were added under) and type, and
     * with that MIME type unless it is null.
     */
    public List<ManagedAsset> findManagedAssets(VersioningContext context, String name, ManagedAsset.AssetType type, String mimeType)
        throws AlraNoException
    {
        List<ManagedAsset> found = CollectionsFactory.newArrayList();
        for (ManagedAsset asset : psDelegate.<ManagedAsset>findAll(context, POType.ManagedAsset))
        {
            if (name.equals(asset.getName()) && type == asset.getAssetType() && (mimeType == null || mimeType.equals(asset.getMimeType())))
            {
                found.add(asset);
            }
        }
        return found;
    }

}
