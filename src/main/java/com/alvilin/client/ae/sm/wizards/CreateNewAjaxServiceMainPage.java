/*
 * Builds the first page of the new Ajax service wizard, passing the shared basic page a localized
 * title, a hint and the wizard image.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewAjaxServiceMainPage extends CreateNewBasicWizardPage
{
  private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

  public CreateNewAjaxServiceMainPage()
  {
    // Title and hint both come from the same message key, while the image comes from the service
    // modeler plugin, not the AE plugin.
    super(
            AEPlugin.getAEPlugin().getAEResources().getNewText(Messages.CreateNewAjaxServiceMainPage_newText),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(Messages.CreateNewAjaxServiceMainPage_newText),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                    SMConstants.IMAGE_WIZARD_NEW_AJAX_SERVICE)
    );
  }
}
