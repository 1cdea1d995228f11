/*
 * Scoreboard item editor: createPartControl builds the view once, wires it to the generated
 * controller, then loads the scoreboard into it. The model field is set only by
 * reflectNewAEEditorModel, which reads it from the editor input and passes its scoreboard to
 * setBeans, which shows it in the view.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.scoreboard.autogen.ScoreboardEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor for a scoreboard: its title, layout, reports and who it is exposed to, on the pattern of
 * the other item editors.
 */
public class ScoreboardEditor extends ScoreboardEditorControllerAG
{
    private static final Logger logger = Logger.getLogger(ScoreboardEditor.class);

    private ScoreboardAEModel model;

    private ScoreboardEditorView view;

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // The editor input must be a TWEditorInput holding a ScoreboardAEModel; otherwise this
        // cast throws.
        model = (ScoreboardAEModel) ((TWEditorInput) getEditorInput()).getModel();
        setBeans(model.getScoreboard());
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // A later call keeps the existing view, so the view is built and wired only once.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new ScoreboardEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                // Listeners and the model are applied only after the view exists, because both
                // reach it through getPropertyView(), which returns this view.
                addViewListeners();
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                // A failure is only logged, so the editor stays open with a view that may be
                // partly built or missing.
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
