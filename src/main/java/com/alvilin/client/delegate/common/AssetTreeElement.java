/*
 * Extends the library tree element of a managed asset with its asset type, which is set by the
 * constructor and never changed.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

/**
 * A managed file in the library tree, with its kind.
 */
public class AssetTreeElement extends TWTreeElement<POType.ManagedAsset>
{
    /**
     * A fixed serial version keeps serialized elements readable as long as the class's fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;

    private final ManagedAsset.AssetType assetType;

    public AssetTreeElement(POVersionSummary<POType.ManagedAsset> summary, ManagedAsset.AssetType assetType)
    {
        super(summary);
        this.assetType = assetType;
    }

    public ManagedAsset.AssetType getAssetType()
    {
        return assetType;
    }
}
