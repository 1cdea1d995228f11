package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.environmentvariable.autogen.EnvironmentVariableSetEditorViewAG;
import com.alvilin.client.ae.resource.Messages;

import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * The view of the environment-variable-set editor: the table of the set's variables with a
 * column of defaults for each environment type.
 */
public class EnvironmentVariableSetEditorView extends EnvironmentVariableSetEditorViewAG implements PropertyView
{
    private Map environmentVariablesSettings;

    public EnvironmentVariableSetEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName()
    {
        return Messages.TypeGrouper_humanTypeNames_EnvironmentVariableSet;
    }

    /** The constants name no image of this editor. */
    @Override
    protected Image getEditorImage()
    {
        return null;
    }

    /** The settings the table was made with (its table model among them), made once. */
    @Override
    public Map getEnvironmentVariablesSettings()
    {
        if (environmentVariablesSettings == null)
        {
            environmentVariablesSettings = super.getEnvironmentVariablesSettings();
        }
        return environmentVariablesSettings;
    }
}
