/*
 * Builds the scoreboard layout editor's part. The first createPartControl creates a form toolkit
 * and the view, subscribes this controller to the view's events, and then loads the editor input's
 * model into the model field and the view. Both model getters return the same ResourceAEModel,
 * which stays null until reflectNewAEEditorModel has run.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.resource.autogen.ScoreboardLayoutEditorControllerAG;
import com.alvilin.client.ae.forms.resource.model.ResourceAEModel;
import com.alvilin.client.ae.model.AEEditorModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor for a scoreboard layout: its description, the number of reports it shows, its image and
 * its HTML, on the pattern of the other item editors.
 */
public class ScoreboardLayoutEditor extends ScoreboardLayoutEditorControllerAG
{
    private static final Logger logger = Logger.getLogger(ScoreboardLayoutEditor.class);

    private ResourceAEModel model;

    private ScoreboardLayoutEditorView view;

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
        // The input's model is cast to ResourceAEModel, so an input holding any other model type
        // throws ClassCastException here.
        model = (ResourceAEModel) ((TWEditorInput) getEditorInput()).getModel();
        // This call goes through the controller's set_layout, which casts getPropertyView(), that
        // is view, so the view must already exist.
        set_layout(model.getLayout());
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // The view is built only once, and a later call only updates the parent.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new ScoreboardLayoutEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                // This must come after view is assigned and wired, or set_layout would reach a
                // null view.
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                // Failures are only logged. If one happens after view is assigned, later calls
                // skip the build because view is no longer null.
                logger.error("Error creating control", e); //$NON-NLS-1$
            }
        }
    }

    public void setFocus()
    {
        // Before createPartControl has built the view, this does nothing.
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
