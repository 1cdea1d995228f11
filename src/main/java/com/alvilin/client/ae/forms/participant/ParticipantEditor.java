/*
 * Builds its view in createPartControl, wires the members tree's buttons and selection, and pushes
 * the editor input's participant to the view. Every change goes through run and performOperation,
 * and performOperation refreshes the view afterwards. The history listener refreshes the view too,
 * and marks the editor dirty, when an operation in this editor's undo context is undone or redone.
 * The Undo and Redo handlers act only on getUndoContext. dispose removes the history listener that
 * createPartControl added.
 */
package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.participant.model.ParticipantAEModel;
import com.alvilin.client.ae.forms.participant.operations.ParticipantAddMemberOperation;
import com.alvilin.client.ae.forms.participant.operations.ParticipantChangeMemberOperation;
import com.alvilin.client.ae.forms.participant.operations.ParticipantRemoveMemberOperation;
import com.alvilin.client.ae.library.views.browser.popup.ParticipantMembersPopup;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.UserInfo;
import com.alvilin.core.routing.Address;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.handlers.IHandlerService;

import alrano.ae.product.Activator;

/**
 * Editor of a participant group: its name and documentation (a property editor's change becomes a
 * ChangePropertyOperation of the editor) and its standard members, a user or a group added
 * through the members tree's Add User and Add Group (picked from the server's users and groups in
 * a ParticipantMembersPopup), changed in the member field below the tree and removed, each an
 * operation of the editor, which the keys of Undo and Redo take back and do again.
 */
public class ParticipantEditor extends TWAbstractEditor implements PropertyChangeListener
{
    /**
     * Set by reflectNewAEEditorModel from the editor input, and null until then.
     */
    private ParticipantAEModel model;
    private ParticipantEditorView view;

    /** An operation of this editor undone or redone is shown, and leaves the editor dirty. */
    private final IOperationHistoryListener history = new IOperationHistoryListener()
    {
        public void historyNotification(OperationHistoryEvent event)
        {
            // The operation history is shared by all editors, so the context check keeps undoing
            // in another editor from dirtying or refreshing this one.
            if ((event.getEventType() == OperationHistoryEvent.UNDONE || event.getEventType() == OperationHistoryEvent.REDONE)
                && event.getOperation().hasContext(getUndoContext()))
            {
                setDirty(true);
                view.refresh();
            }
        }
    };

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
        // Save As is never offered for a participant.
        return false;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // The view builds all its widgets with this toolkit, made from the product's form colors
        // and the parent's display.
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        view = new ParticipantEditorView(toolkit);
        view.setAdapter(this);
        view.createControl(parent);
        // The order matters: addViewListeners needs the members tree that createControl made, and
        // reflectNewAEEditorModel needs the view to exist before it receives the participant.
        addViewListeners();
        reflectNewAEEditorModel();
        // the keys of Undo and Redo (Ctrl+Z, Ctrl+Y) take back and do again this editor's operations
        IHandlerService handlers = (IHandlerService) getSite().getService(IHandlerService.class);
        // Activated through the site's handler service, so these handlers apply while this editor
        // is the active part.
        handlers.activateHandler("org.eclipse.ui.edit.undo", new AbstractHandler()
        {
            public Object execute(ExecutionEvent event) throws ExecutionException
            {
                // Runs with no progress monitor and no info; the returned IStatus becomes the
                // handler's result.
                return OperationHistoryFactory.getOperationHistory().undo(getUndoContext(), null, null);
            }
        });
        handlers.activateHandler("org.eclipse.ui.edit.redo", new AbstractHandler()
        {
            public Object execute(ExecutionEvent event) throws ExecutionException
            {
                return OperationHistoryFactory.getOperationHistory().redo(getUndoContext(), null, null);
            }
        });
        OperationHistoryFactory.getOperationHistory().addOperationHistoryListener(history);
    }

    @Override
    public void dispose()
    {
        // Removed before super.dispose, so a later undo or redo in the shared history no longer
        // refreshes this editor's view.
        OperationHistoryFactory.getOperationHistory().removeOperationHistoryListener(history);
        super.dispose();
    }

    @Override
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // The input must be a TWEditorInput whose model is a ParticipantAEModel. Calling this
        // again with a new model rebinds the view to that model's participant.
        model = (ParticipantAEModel) ((TWEditorInput) getEditorInput()).getModel();
        view.set_participant(model.getParticipant());
    }

    private void addViewListeners()
    {
        final ParticipantMemberTWTree members = view.getMembers();
        members.getAddUserButton().addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // The clicked button is passed to the popup, which opens below it.
                Object user = pick(ParticipantMembersPopup.Type.User, (Control) event.widget);
                if (user != null)
                {
                    // The participant stores the address string, built from the user's username; a
                    // group's address is built from its group name.
                    addMember(Address.toUser(((UserInfo) user).getUsername()).toString());
                }
            }
        });
        members.getAddGroupButton().addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                Object group = pick(ParticipantMembersPopup.Type.Group, (Control) event.widget);
                if (group != null)
                {
                    addMember(Address.toGroup(((UserGroup) group).getGroupName()).toString());
                }
            }
        });
        members.getRemoveButton().addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // With nothing selected, Remove does nothing.
                String member = members.getSelectedMember();
                if (member != null)
                {
                    run(new ParticipantRemoveMemberOperation(model.getParticipant(), member));
                }
            }
        });
        members.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // The selected member, possibly null, is shown in the member field below the tree.
                view.showMember(members.getSelectedMember());
            }
        });
        // The view's property changes arrive at propertyChange, and its editor events arrive at
        // endedEditing.
        view.addPropertyChangeListener(this);
        view.addPropertyEditorEventListener(this);
    }

    /** The user or group picked in the popup below the button; null when none is. */
    private static Object pick(ParticipantMembersPopup.Type type, Control button)
    {
        IStructuredSelection picked = new ParticipantMembersPopup(type).open(button, false, true);
        // When several entries are picked, only the first is used.
        return picked == null ? null : picked.getFirstElement();
    }

    /** Adds the member (its address) to the participant; a member it has already is not added again. */
    public void addMember(String member)
    {
        run(new ParticipantAddMemberOperation(model.getParticipant(), member));
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        // This is an identity check against the member field; a change from any other editor
        // becomes a ChangePropertyOperation on that editor's data.
        if (editor == view.getMember())
        {
            String changed = (String) evt.getNewValue();
            run(new ParticipantChangeMemberOperation(model.getParticipant(), (String) evt.getOldValue(), changed));
            // For example, editing member A to B selects B if the standard members contain B after
            // the operation, and otherwise keeps A selected.
            view.getMembers().getTreeViewer().setSelection(new StructuredSelection(
                model.getParticipant().getStandardMembers().contains(changed) ? changed : evt.getOldValue()));
            // Returning here keeps the member change from also running as a generic property
            // change.
            return;
        }
        run(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    }

    /** The member field's typed address becomes its value when its editing ends (Enter, or leaving the field). */
    @Override
    public void endedEditing(PropertyEditorEvent event)
    {
        if (event.getSource() == view.getMember())
        {
            // updateValue turns the typed text into the field's value; editing that ends in any
            // other editor is ignored here.
            view.getMember().updateValue();
        }
    }

    private void run(IUndoableOperation operation)
    {
        try
        {
            performOperation(operation);
        }
        catch (ExecutionException e)
        {
            // An ExecutionException goes to the plugin's handler instead of escaping the widget
            // listener that called run.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Each operation (a member added or removed, a property changed) is shown in the view. */
    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        // The view refreshes after every operation that returns, whatever its status; if
        // performing throws, the refresh is skipped.
        IStatus status = super.performOperation(operation, info);
        view.refresh();
        return status;
    }

    public void setFocus()
    {
        // Guards against calls made before createPartControl has built the view.
        if (view != null && view.getControl() != null)
        {
            view.getControl().setFocus();
        }
    }
}
