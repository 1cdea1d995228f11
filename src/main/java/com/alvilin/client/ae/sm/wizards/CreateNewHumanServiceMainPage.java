/*
 * Creates the main page of the new human service wizard; all behaviour lives in the basic wizard
 * page, which gets a title, hint and image here.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewHumanServiceMainPage extends CreateNewBasicWizardPage
{
  private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

  public CreateNewHumanServiceMainPage()
  {
    // Both strings derive from the one human service message key, and the image is fetched from
    // the service modeler plugin.
    super(
            AEPlugin.getAEPlugin().getAEResources().getNewText(Messages.CreateNewHumanServiceMainPage_newText),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(Messages.CreateNewHumanServiceMainPage_newText),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                    SMConstants.IMAGE_WIZARD_NEW_HUMAN_SERVICE)
    );
  }
}
