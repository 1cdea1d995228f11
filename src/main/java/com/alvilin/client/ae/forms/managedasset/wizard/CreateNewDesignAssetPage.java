/*
 * Wizard page for choosing a design asset file. It reuses the shared path field and Browse button,
 * and only decides which filename filters the Browse dialog offers.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

public class CreateNewDesignAssetPage extends CreateNewManagedAssetMainPage {

    public static final String xslFileExtensions[] = {"*.xsl", "*.*"};

    public CreateNewDesignAssetPage() {
        super(Messages.CreateNewDesignAssetPage_title, Messages.CreateNewDesignAssetPage_description,
                AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_DESIGN_MANAGED_ASSET_32));
    }

    @Override
    protected String[] getFilterExtensions() {
        // Extensions held by the model take precedence, and an empty list gives an empty filter
        // array. The XSL defaults apply only when the model has none.
        if (((CreateNewManagedAssetModel) getModel()).getExtensions() != null) {
            return ((CreateNewManagedAssetModel) getModel()).getExtensions().toArray(new String[0]);
        } else {
            return xslFileExtensions;
        }
    }

}
