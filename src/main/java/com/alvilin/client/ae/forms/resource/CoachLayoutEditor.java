/*
 * Editor part for a coach layout. It builds its CoachLayoutEditorView once, connects the view to
 * this editor, attaches the parameter behaviour, and then loads the layout from the editor input's
 * ResourceAEModel. The model field is replaced each time reflectNewAEEditorModel runs, and both
 * model getters return it.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.resource.autogen.CoachLayoutEditorControllerAG;
import com.alvilin.client.ae.forms.resource.model.ResourceAEModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor for a coach layout: its description, the address of the page it renders coaches with,
 * and its parameters (added, removed, a parameter's name and type), on the pattern of the other
 * item editors.
 */
public class CoachLayoutEditor extends CoachLayoutEditorControllerAG implements IResourceWithParametersEditor
{
    private static final Logger logger = Logger.getLogger(CoachLayoutEditor.class);

    private ResourceAEModel model;

    private CoachLayoutEditorView view;

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    public ResourceAEModel getResourceAEModel()
    {
        return model;
    }

    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // Assumes the input is a TWEditorInput holding a ResourceAEModel; any other input throws
        // ClassCastException.
        model = (ResourceAEModel) ((TWEditorInput) getEditorInput()).getModel();
        set_layout(model.getLayout());
    }

    public TreeEditor getParametersTreeEditor()
    {
        // Valid only after createPartControl has built the view.
        return (TreeEditor) view.getParameters();
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // Built only on the first call; later calls keep the existing view.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new CoachLayoutEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                // Created after the view and its listeners exist because it is wired through this
                // editor's parameters tree; the model is loaded last.
                new ResourceWithParametersEditorBehaviour(this);
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                // Failures are logged and not rethrown.
                logger.error("Error creating control", e); //$NON-NLS-1$
            }
        }
    }

    public void setFocus()
    {
        if (view != null && view.getControl() != null)
        {
            view.getControl().setFocus();
        }
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }
}
