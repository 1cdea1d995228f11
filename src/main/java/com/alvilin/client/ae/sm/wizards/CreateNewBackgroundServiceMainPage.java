/*
 * Supplies the opening page of the new background service wizard by handing the basic wizard page
 * its localized text, hint and image.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewBackgroundServiceMainPage extends CreateNewBasicWizardPage
{
  private static final Category logger = Category.getInstance(CreateNewBackgroundServiceMainPage.class);

  public CreateNewBackgroundServiceMainPage()
  {
    // The text and its hint are looked up with one message key, so renaming that key changes both;
    // the image descriptor is resolved through the service modeler plugin.
    super(
            AEPlugin.getAEPlugin().getAEResources().getNewText(Messages.CreateNewBackgroundServiceMainPage_newText),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(Messages.CreateNewBackgroundServiceMainPage_newText),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                    SMConstants.IMAGE_WIZARD_NEW_BACKGROUND_SERVICE)
    );
  }
}
