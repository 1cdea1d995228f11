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

    /**
     * The first asset with that name and type (and MIME type unless null) in the context or, when
     * it has none, in the contexts of its direct dependencies; (null, null) when there is none.
     */
    public com.gartaro.langutil.collections.Pair<ManagedAsset, com.alvilin.client.persistence.common.ResolvedID<POType.ManagedAsset>> findOneLevelDeep(
        VersioningContext context, final ManagedAsset.AssetType type, final String name, final String mimeType) throws AlraNoException
    {
        final List<com.gartaro.langutil.collections.Pair<ManagedAsset, com.alvilin.client.persistence.common.ResolvedID<POType.ManagedAsset>>> found = CollectionsFactory.newArrayList();
        com.alvilin.client.persistence.common.versioning.ReferenceHelper.breadthFirstVisit(context,
            new com.alvilin.client.persistence.common.versioning.ReferenceHelper.ContextPredicate()
        {
            public boolean visit(com.alvilin.client.persistence.common.DependencyPath path, VersioningContext visited)
            {
                try
                {
                    List<ManagedAsset> assets = path.length() > 1 ? null : findManagedAssets(visited, name, type, mimeType);
                    if (assets != null && !assets.isEmpty())
                        found.add(new com.gartaro.langutil.collections.Pair<ManagedAsset, com.alvilin.client.persistence.common.ResolvedID<POType.ManagedAsset>>(assets.get(0),
                            new com.alvilin.client.persistence.common.ResolvedID<POType.ManagedAsset>(visited, assets.get(0).getId())));
                    return !found.isEmpty();
                }
                catch (AlraNoException e)
                {
                    throw com.alvilin.core.AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
        return found.isEmpty() ? new com.gartaro.langutil.collections.Pair<ManagedAsset, com.alvilin.client.persistence.common.ResolvedID<POType.ManagedAsset>>(null, null) : found.get(0);
    }
}
