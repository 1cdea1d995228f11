/*
 * Defines the main page of the new integration service wizard, configuring the basic wizard page
 * with a localized title, a hint and an icon.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewIntegrationServiceMainPage extends CreateNewBasicWizardPage
{
  private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

  public CreateNewIntegrationServiceMainPage()
  {
    // getNewText and getNewTextHint take the same key, so title and hint stay paired; the icon
    // descriptor comes from the service modeler plugin by its SMConstants key.
    super(
            AEPlugin.getAEPlugin().getAEResources().getNewText(Messages.CreateNewIntegrationServiceMainPage_newText),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(Messages.CreateNewIntegrationServiceMainPage_newText),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                    SMConstants.IMAGE_WIZARD_NEW_INTEGRATION_SERVICE));
  }
}
