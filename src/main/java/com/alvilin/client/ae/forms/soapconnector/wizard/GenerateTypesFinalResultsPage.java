/*
 * Results page that, when its pageActivated hook runs, asks the wizard to generate types for real
 * by passing false; the preview page passes true instead.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.resource.Messages;

@SuppressWarnings("restriction")
public class GenerateTypesFinalResultsPage extends GenerateTypesResultsPage
{
  public GenerateTypesFinalResultsPage(GenerateTypesWizard wizard)
  {
    super(wizard, Messages.GenerateTypesFinalResultsPage_initTitle);

    setTitle(Messages.GenerateTypesFinalResultsPage_title);
    setMessage(Messages.GenerateTypesFinalResultsPage_message);
  }

  protected void pageActivated()
  {
    wizard.generateTypes(false);
  }
}
