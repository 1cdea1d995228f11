/*
 * Builds the tree element for a managed asset and tags it with the asset's type. The asset is
 * loaded by the summary's id in the calling thread's versioning context, and its type is passed to
 * AssetTreeElement together with the summary.
 */
package com.alvilin.server.ejb.clientservices.libraryHandlers;

import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

/**
 * Library handler for the managed assets (files, POType.ManagedAsset), the key under which
 * LibraryHandlerFactory registers it. Their tree elements carry the asset's type.
 */
public class ManagedAssetLibraryHandler extends VersionedLibraryHandler<POType.ManagedAsset, ManagedAsset>
{
    public POType.ManagedAsset getPOType()
    {
        return POType.ManagedAsset;
    }

    @Override
    public TWTreeElement<POType.ManagedAsset> createTreeElementWithTags(POVersionSummary<POType.ManagedAsset> summary) throws AlraNoException
    {
        // The lookup uses the context the calling thread has open, so the type read here belongs
        // to the asset as that context holds it.
        ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), summary.getId());
        return new AssetTreeElement(summary, asset.getAssetType());
    }
}
