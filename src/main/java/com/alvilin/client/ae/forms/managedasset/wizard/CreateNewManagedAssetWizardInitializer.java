package com.alvilin.client.ae.forms.managedasset.wizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizard;

/**
 * Prepares the new-file wizard a library element selector opens: its file dialog offers the
 * selector's extensions (setting "extensions", separated by '|').
 */
public class CreateNewManagedAssetWizardInitializer
{
    public void initialize(IWizard wizard, Map settings)
    {
        String extensions = (String) settings.get("extensions");
        if (wizard instanceof CreateNewManagedAssetWizard && extensions != null)
        {
            List<String> patterns = new ArrayList<String>();
            for (String extension : extensions.split("\\|"))
            {
                patterns.add("*." + extension);
            }
            ((CreateNewManagedAssetWizard) wizard).getModel().setExtensions(patterns);
        }
    }
}
