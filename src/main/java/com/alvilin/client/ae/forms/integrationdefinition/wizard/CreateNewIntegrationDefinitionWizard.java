/*
 * Wizard that creates an integration definition from a connector. Its single page adds a connector
 * selector to the basic name fields and is complete only when a connector is chosen; the
 * selector's change is copied into the Model's connectorRef. On finish, a
 * CreateIntegrationDefinitionJob builds the definition from that connector, and the job names it
 * with the entered name, then saves and opens it.
 */
package com.alvilin.client.ae.forms.integrationdefinition.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.integrationdefinition.jobs.CreateIntegrationDefinitionJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.wizards.CreateNewBasicModel;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

/**
 * Wizard of a new integration definition: its name and the connector it is made from; on finish
 * the server makes the definition of the connector (CreateIntegrationDefinitionJob), which is
 * named, saved and opened.
 */
public class CreateNewIntegrationDefinitionWizard extends CreateNewBasicWizard<POType.IC>
{
    /**
     * Used both as the selector's name and to recognise its change events in propertyChange.
     */
    private static final String CONNECTOR_SELECTOR_NAME = "connectorSelector"; //$NON-NLS-1$

    /** The name and the connector given so far. */
    public static class Model extends CreateNewBasicModel
    {
        private Reference<POType.Connector> connectorRef;

        public Reference<POType.Connector> getConnectorRef()
        {
            return connectorRef;
        }

        /**
         * Fires "connectorRef" with the old and new references, so that listeners see the change.
         */
        public void setConnectorRef(Reference<POType.Connector> connectorRef)
        {
            Reference<POType.Connector> old = this.connectorRef;
            this.connectorRef = connectorRef;
            firePropertyChange("connectorRef", old, connectorRef);
        }
    }

    public CreateNewIntegrationDefinitionWizard()
    {
        super(new Model());
    }

    public void addPages()
    {
        addPage(new CreateNewBasicWizardPage(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.IC),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.IC), null)
        {
            @Override
            protected void addWizardWidgets(Composite composite, TWToolkit toolkit)
            {
                super.addWizardWidgets(composite, toolkit);
                LibraryElementSelectorEditor connectorSelector = new LibraryElementSelectorEditor();
                connectorSelector.setAdapter(this);
                Map settings = new HashMap();
                settings.put("name", CONNECTOR_SELECTOR_NAME);
                settings.put("propertyName", "connectorRef");
                settings.put("display", Messages.IntegrationDefinitionEditor_connector);
                // The selector lists only connectors, with the setting "hideNew" turned on.
                settings.put("libraryType", POType.Connector);
                settings.put("hideNew", "true");
                connectorSelector.setName(CONNECTOR_SELECTOR_NAME);
                connectorSelector.setPropertyName("connectorRef");
                connectorSelector.createControl(composite, toolkit, settings);
                // Changes are forwarded through the page's redispatcher; propertyChange below
                // recognises them by the selector's name, not by "connectorRef".
                connectorSelector.addPropertyChangeListener(redispatcher);
                // The selector is bound to the wizard's Model object, which holds connectorRef.
                connectorSelector.setData(getModel());
            }

            @Override
            public boolean isPageComplete()
            {
                // The page is complete only with a connector chosen: a name entered without a
                // connector leaves it incomplete.
                return super.isPageComplete() && ((Model) getModel()).getConnectorRef() != null;
            }
        });
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The new value is converted with POType.Connector.cast before it is stored in the model.
        if (CONNECTOR_SELECTOR_NAME.equals(evt.getPropertyName()))
        {
            ((Model) getModel()).setConnectorRef(POType.Connector.cast((Reference) evt.getNewValue()));
        }
        // Every event, including the connector's, is also handled by the base wizard.
        super.propertyChange(evt);
    }

    public boolean performFinish()
    {
        final Model model = (Model) getModel();
        new CreateIntegrationDefinitionJob(model.getConnectorRef())
        {
            @Override
            protected void doUpdateUI(IC integrationDefinition)
            {
                // The definition comes from the connector, so it is given the name typed in the
                // wizard before it is saved and opened.
                integrationDefinition.setName(model.getName());
                saveAndOpen(integrationDefinition);
            }
        }.schedule();
        // Returns true right after scheduling the job, without waiting for the definition to be
        // made.
        return true;
    }
}
