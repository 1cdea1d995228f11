/*
 * Serves as the load handler's model factory: each loaded ManagedAsset is wrapped in a new
 * ManagedAssetAEModel whose replacement path is still null.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.POType;

/**
 * Reads a managed asset for its editor.
 */
public class ManagedAssetLoadHandler extends LoadHandler<POType.ManagedAsset, ManagedAsset, ManagedAssetAEModel>
{
    @Override
    protected ManagedAssetAEModel getModel(ManagedAsset po)
    {
        return new ManagedAssetAEModel(po);
    }
}
