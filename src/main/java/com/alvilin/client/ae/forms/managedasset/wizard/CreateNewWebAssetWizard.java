/*
 * The web variant of the new-asset wizard: one CreateNewWebAssetPage, and the created assets get
 * type WEB.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.persistence.ManagedAsset;

/**
 * Makes web files (managed assets of type WEB).
 */
public class CreateNewWebAssetWizard extends CreateNewManagedAssetWizard
{
    @Override
    public void addPages()
    {
        addPage(new CreateNewWebAssetPage());
    }

    @Override
    protected ManagedAsset.AssetType getAssetType()
    {
        return ManagedAsset.AssetType.WEB;
    }
}
