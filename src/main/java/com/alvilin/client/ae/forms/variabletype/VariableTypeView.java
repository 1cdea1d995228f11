package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.autogen.VariableTypeEditorViewAG;
import com.alvilin.core.xml.XMLFieldAnnotation;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * The view of the variable type editor: the editors of the selected property are enabled for a
 * property of the type itself (not for one of a type it refers to).
 */
public class VariableTypeView extends VariableTypeEditorViewAG
{
    private static final String[] PROPERTY_EDITORS = { EDITOR_PARAMNAME, EDITOR_PARAMARRAYOF, EDITOR_PARAMCLASSREF, EDITOR_PARAMDOC };

    public VariableTypeView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName()
    {
        return klass == null ? "" : klass.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
    }

    /** Enables or disables the editors of the selected property. */
    public void updateAll_property(boolean enabled)
    {
        _propertyEnabled = enabled;
        for (String name : PROPERTY_EDITORS)
        {
            if (isPropertyEditorCreated(name))
            {
                getPropertyEditor(name).setEnabled(enabled);
            }
        }
    }

    /** Shows the XML field annotation of the selected property. */
    public void updatePropertyAnnotations()
    {
        set_xmlFieldAnnotation(property == null ? null : (XMLFieldAnnotation) property.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE));
        updateAll_xmlFieldAnnotation(_propertyEnabled);
    }

    /** The activities are the workbench's: without it, in the designer's plain shell, every section stays shown. */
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
