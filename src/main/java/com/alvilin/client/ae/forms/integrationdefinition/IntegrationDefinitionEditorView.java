package com.alvilin.client.ae.forms.integrationdefinition;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.integrationdefinition.autogen.IntegrationDefinitionEditorViewAG;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICProperty;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;


/**
 * The view of the integration definition editor: the parameters tree follows the definition shown;
 * a selected input parameter shows its value, an output parameter its binding.
 */
public class IntegrationDefinitionEditorView extends IntegrationDefinitionEditorViewAG
{
    public IntegrationDefinitionEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName()
    {
        return integrationDefinition == null ? "" : integrationDefinition.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return com.alvilin.client.ae.AEPlugin.getAEPlugin().getImage(com.alvilin.client.ae.AEConstants.IMAGE_COMMON_RUN_SERVICE_16x16);
    }

    @Override
    protected void set_integrationDefinition(IC integrationDefinition)
    {
        super.set_integrationDefinition(integrationDefinition);
        if (getParameters() != null)
        {
            getParameters().setValue(integrationDefinition);
        }
        setHeaderDetails();
    }

    @Override
    protected void set_integrationDefinitionParam(ICProperty integrationDefinitionParam)
    {
        super.set_integrationDefinitionParam(integrationDefinitionParam);
        boolean input = integrationDefinitionParam == null || integrationDefinitionParam.isInput();
        getParamValue().setVisible(input);
        getParamOutputValue().setVisible(!input);
        updateTabFolderUI();
    }

    /** The public APIs activity (the system id shown) is the workbench's: without it, in the designer's plain shell, the id stays shown. */
    @Override
    protected void activateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.activateActivityListeners();
        }
    }

    @Override
    protected void deactivateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.deactivateActivityListeners();
        }
    }

    @Override
    protected void updateActivity()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.updateActivity();
        }
    }
}
