package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.persistence.ManagedAsset;

/**
 * Makes server files: Java archives and scripts (managed assets of type JAR).
 */
public class CreateNewJavaAssetWizard extends CreateNewManagedAssetWizard
{
    @Override
    public void addPages()
    {
        addPage(new CreateNewJavaAssetPage());
    }

    @Override
    protected ManagedAsset.AssetType getAssetType()
    {
        return ManagedAsset.AssetType.JAR;
    }
}
