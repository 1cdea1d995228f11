/*
 * A workbench editor for a tracking group. createPartControl builds the view, wires its listeners
 * and then loads the model from the editor input. Each user edit reaches propertyChange from the
 * view and becomes an undoable operation. The table's add button makes its own operation. All
 * operations go through run and performOperation, and a successful one refreshes the view. A
 * CommandAbortedException wrapped in the ExecutionException counts as the user declining: the view
 * is refreshed and nothing is reported.
 */
package com.alvilin.client.ae.forms.trackinggroup;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.trackinggroup.model.TrackingGroupAEModel;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupAddTrackedFieldOperation;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupChangeTrackedFieldTypeOperation;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TrackedVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor of a tracking group: a property editor's change becomes an operation of the editor (a
 * field's type through TrackingGroupChangeTrackedFieldTypeOperation, which asks before a stored
 * field changes type), the table's add button adds a field.
 */
public class TrackingGroupEditor extends TWAbstractEditor implements PropertyChangeListener
{
    /**
     * Assigned from the editor input by reflectNewAEEditorModel, and read again on each add click.
     */
    private TrackingGroupAEModel model;
    private TrackingGroupEditorView view;

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        view = new TrackingGroupEditorView(toolkit);
        // The adapter must be set before createControl, because the view's addEditor passes it to
        // each property editor as it builds it.
        view.setAdapter(this);
        view.createControl(parent);
        // Listeners are attached before the model is bound. reflectNewAEEditorModel then hands the
        // group to the view and clears the field selection.
        addViewListeners();
        reflectNewAEEditorModel();
    }

    @Override
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // The editor input must be a TWEditorInput whose model is a TrackingGroupAEModel; anything
        // else throws ClassCastException.
        model = (TrackingGroupAEModel) ((TWEditorInput) getEditorInput()).getModel();
        view.set_trackingGroup(model.getTrackingGroup());
        // A new model drops any selected field, since that field belonged to the previous group.
        view.set_trackedField(null);
    }

    private void addViewListeners()
    {
        final TableEditor fields = (TableEditor) view.getTrackedFields();
        fields.getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // The group is read from the model at click time, so after a reload the field is
                // added to the current group.
                run(new TrackingGroupAddTrackedFieldOperation(model.getTrackingGroup()));
            }
        });
        fields.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // Binds the detail editors to the selected row's value, then lays the page out
                // again.
                view.set_trackedField((TrackedVariable) fields.getSelectedValue());
                view.updateUI();
            }
        });
        // This editor receives the changes and events of every property editor the view built.
        view.addPropertyChangeListener(this);
        view.addPropertyEditorEventListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        // The table's own changes are ignored, because new fields come only through the add
        // button's operation.
        if ("trackedFields".equals(editor.getName()))
        {
            return;
        }
        // Only the editor named "type" gets the type operation. Its data is the selected field,
        // and its new value is a stored key such as "number  ". Every other editor becomes a
        // generic property change with the old and new values.
        run("type".equals(editor.getName())
            ? new TrackingGroupChangeTrackedFieldTypeOperation((TrackedVariable) editor.getData(), (String) evt.getNewValue())
            : new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    }

    private void run(IUndoableOperation operation)
    {
        try
        {
            performOperation(operation);
        }
        catch (ExecutionException e)
        {
            if (e.getCause() instanceof CommandAbortedException)
            {
                // the user kept the field's type (the history hands the refusal on wrapped): the view shows it again
                view.refresh();
                return;
            }
            // Any other failure goes to the plug-in's handler, and the view is not refreshed.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Each operation (a field added, a property changed) is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        IStatus status = super.performOperation(operation, info);
        // The refresh runs only when super returns normally. A thrown ExecutionException skips it,
        // which is why run refreshes on its own when the user declines.
        view.refresh();
        return status;
    }

    public void setFocus()
    {
        // Focus requests can arrive before the part control exists; the check avoids a null
        // dereference.
        if (view != null && view.getControl() != null)
        {
            view.getControl().setFocus();
        }
    }
}
