/*
 * Wizard page for choosing a web asset file such as an image, stylesheet or page. Only the Browse
 * filters differ from the shared base.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

public class CreateNewWebAssetPage extends CreateNewManagedAssetMainPage {
	public static final String webFileExtensions[]={"*.png","*.jpg","*.gif","*.css","*.html","*.*"};

	public CreateNewWebAssetPage() {
		super(Messages.CreateNewWebAssetPage_title,Messages.CreateNewWebAssetPage_description,
				AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WEB_MANAGED_ASSET_32));
	}

	@Override
	protected String[] getFilterExtensions() {
		// Extensions on the model take precedence. The image and markup defaults apply only when
		// the model has none.
		if (((CreateNewManagedAssetModel) getModel()).getExtensions() != null) {
			return ((CreateNewManagedAssetModel) getModel()).getExtensions().toArray(new String[0]);
		} else {
			return webFileExtensions;
		}
	}

}
