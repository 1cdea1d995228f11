/*
 * Design-asset wizard: it shows a single CreateNewDesignAssetPage and reports DESIGN as the asset
 * type it creates.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.persistence.ManagedAsset;

public class CreateNewDesignAssetWizard extends CreateNewManagedAssetWizard {

	@Override
	public void addPages() {
		addPage(new CreateNewDesignAssetPage());		
	}

	@Override
	protected ManagedAsset.AssetType getAssetType() {
		return ManagedAsset.AssetType.DESIGN;
	}

}
