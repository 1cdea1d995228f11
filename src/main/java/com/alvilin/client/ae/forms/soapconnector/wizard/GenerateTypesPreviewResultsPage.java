/*
 * Results page that, when its pageActivated hook runs, asks the wizard to generate types in
 * preview mode by passing true; the final results page passes false.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.resource.Messages;

@SuppressWarnings("restriction")
public class GenerateTypesPreviewResultsPage extends GenerateTypesResultsPage
{
  public GenerateTypesPreviewResultsPage(GenerateTypesWizard wizard)
  {
    super(wizard, Messages.GenerateTypesPreviewResultsPage_initTitle);

    setTitle(Messages.GenerateTypesPreviewResultsPage_title);
    setMessage(Messages.GenerateTypesPreviewResultsPage_message);
  }

  protected void pageActivated()
  {
    wizard.generateTypes(true);
  }
}
