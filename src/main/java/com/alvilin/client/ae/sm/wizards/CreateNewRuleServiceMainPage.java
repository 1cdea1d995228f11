/*
 * Provides the main page of the new rule service wizard by passing a localized title, hint and
 * image to the basic wizard page constructor.
 */
package com.alvilin.client.ae.sm.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Category;

public class CreateNewRuleServiceMainPage extends CreateNewBasicWizardPage
{
  private static final Category logger = Category.getInstance(CreateNewServiceMainPage.class);

  public CreateNewRuleServiceMainPage()
  {
    // The rule service message key drives both title and hint; the image is resolved through the
    // service modeler plugin.
    super(
            AEPlugin.getAEPlugin().getAEResources().getNewText(Messages.CreateNewRuleServiceMainPage_newText),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(Messages.CreateNewRuleServiceMainPage_newText),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                    SMConstants.IMAGE_WIZARD_NEW_RULE_SERVICE)
    );
  }
}
