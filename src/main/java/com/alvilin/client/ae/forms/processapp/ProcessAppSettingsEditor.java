/*
 * Editor for process app settings, built on the generated controller base. init takes the settings
 * model from the editor input. createPartControl builds the view once, wires its listeners and
 * pushes the model into it. reflectNewAEEditorModel re-reads the model from the input and hands
 * its project defaults to the controller as beans. Exceptions during init and view creation go to
 * the plugin's exception handler instead of being thrown.
 */
package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.processapp.autogen.ProcessAppSettingsEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ProjectAcronymPropertyEditor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ProcessAppSettingsEditor extends ProcessAppSettingsEditorControllerAG {

    private ProcessAppSettingsAEModel model;
    private ProcessAppSettingsEditorView view;

    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        try {
            // The model is read before super.init, so it is set before the base class initializes.
            // The input must be a TWEditorInput holding this model type.
            model = (ProcessAppSettingsAEModel) ((TWEditorInput) input).getModel();
            super.init(site, input);
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    @Override
    public void createPartControl(Composite parent) {
        setParent(parent);
        // The view is created only once; later calls only record the new parent.
        if (view == null) {
            try {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new ProcessAppSettingsEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                reflectNewAEEditorModel();
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }

    @Override
    public void reflectNewAEEditorModel() {
        super.reflectNewAEEditorModel();
        // Re-reads the model from the current input so that a replaced model is picked up.
        model = (ProcessAppSettingsAEModel) ((TWEditorInput) getEditorInput()).getModel();
        setBeans(model.getProcessAppDefaults());
    }

    @Override
    public void setFocus() {
        if ((view != null) && (view.getControl() != null)) {
            view.getControl().setFocus();
        }
    }

    @Override
    public AEEditorModel getAEEditorModel() {
        return model;
    }

    @Override
    public void setDirty(boolean dirty) {
        super.setDirty(dirty);
        // Once the editor is clean, the acronym editor's own dirty flag is cleared as well.
        if (!isDirty()) {
            ((ProjectAcronymPropertyEditor) view.getShortName()).setDirty(false);
        }
    }
}
