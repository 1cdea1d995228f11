package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.persistence.ManagedAsset;

/**
 * The web files of the library whose names end in one of the extensions (setArgument: the
 * extensions, separated by '|').
 */
public class WebAssetExtensionFilter extends DesignAssetExtensionFilter
{
    public WebAssetExtensionFilter()
    {
        type = ManagedAsset.AssetType.WEB;
    }
}
