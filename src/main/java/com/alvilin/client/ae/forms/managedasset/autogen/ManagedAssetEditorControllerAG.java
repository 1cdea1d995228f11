/*
 * Hears its property view's changes and turns a change from the "file" editor into a
 * ChangePropertyOperation on the editor model, run through performOperation. A change from any
 * other editor is only logged. The asset is pushed to the view through set_managedAsset, which
 * casts the view, so getPropertyView must return a ManagedAssetEditorViewAG. The list-member
 * requests are accepted and ignored.
 */
package com.alvilin.client.ae.forms.managedasset.autogen;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The controller of the managed-asset editor (on the pattern of the generated controllers): a
 * file the user picks becomes the model's new content path, through an undoable operation.
 */
public abstract class ManagedAssetEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(ManagedAssetEditorControllerAG.class);

    protected static final String EDITOR_FILE = "file";

    protected ManagedAsset managedAsset;

    protected abstract PropertyView getPropertyView();

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        try
        {
            // Both checks are needed: the editor must be named "file" and must have a property
            // name, because that name becomes the property the operation sets.
            if (EDITOR_FILE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // The target is getAEEditorModel, not the asset, because the picked path
                // ("newAssetPath") is held on the editor model.
                performOperation(new ChangePropertyOperation(getAEEditorModel(), editor.getPropertyName(), oldValue, newValue));
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any failure while building or performing the operation goes to the plugin's handler
            // instead of back into the view's listener chain.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    protected void addViewListeners()
    {
        // Must run after the view exists, since each line fetches it again through
        // getPropertyView.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(ManagedAsset managedAsset)
    {
        set_managedAsset(managedAsset);
    }

    public void set_managedAsset(ManagedAsset managedAsset)
    {
        this.managedAsset = managedAsset;
        ((ManagedAssetEditorViewAG) getPropertyView()).set_managedAsset(managedAsset);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Every event source must be a TWPropertyEditor; any other source throws
        // ClassCastException here.
        propertyHasChanged((TWPropertyEditor) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
    }
}
