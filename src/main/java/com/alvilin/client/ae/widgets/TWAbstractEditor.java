package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * The base of the single-page item editors: the editor input (TWEditorInput: the library item and
 * its model), the undoable operations of the editor with its dirty state, the save of the item's
 * object through the library (off the user interface thread), and the item's state (name,
 * version, read-only, gone from the library) after a save, rename or revert.
 */
public abstract class TWAbstractEditor extends EditorPart implements TWEditor, IActionFilter, IAdaptable, PropertyEditorEventListener, OperationContext
{
    private final IOperationHistory operationHistory = OperationHistoryFactory.getOperationHistory();
    private final IUndoContext operationContext = new ObjectUndoContext(this);
    private Composite parent;
    private boolean dirty;
    private boolean readOnly;
    private boolean ghost;
    private boolean hasSaveConflict;

    public abstract AEEditorModel getAEEditorModel();

    /** The view of the editor; its read-only state follows the editor's. */
    protected PropertyView getPropertyView()
    {
        return null;
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        setSite(site);
        setInput(input);
        doTitleUpdate();
    }

    protected void setParent(Composite parent)
    {
        this.parent = parent;
    }

    protected Composite getParent()
    {
        return parent;
    }

    public void doTitleUpdate()
    {
        TWLibraryItem item = getEditorLibraryItem();
        if (item != null && item.getName() == null)
        {
            // an item without a name of its own (the settings of a process app): the model names it
            setPartName(getAEEditorModel().getName());
        }
        else if (item != null)
        {
            setPartName(TWEditorUtils.getPartName(item, isReadOnly()));
            setTitleToolTip(TWEditorUtils.getPartToolTip(item));
        }
        setContentDescription("");
    }

    public TWLibraryItem getEditorLibraryItem()
    {
        return ((TWEditorInput) getEditorInput()).getLibraryItem();
    }

    public AbstractLibraryPO getPO()
    {
        return (AbstractLibraryPO) getAEEditorModel().getModelObject();
    }

    public final boolean testAttribute(Object target, String name, String value)
    {
        if (name.startsWith("ACTIVITY-"))
        {
            return ActivityUtils.testActivityObjectState(name, value);
        }
        return false;
    }

    public IStatus performOperation(IUndoableOperation operation) throws ExecutionException
    {
        return performOperation(operation, null);
    }

    /** Runs the operation in the editor's undo context; the editor becomes dirty. */
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        operation.addContext(operationContext);
        try
        {
            return operationHistory.execute(operation, null, info);
        }
        finally
        {
            setDirty(true);
        }
    }

    public IUndoContext getUndoContext()
    {
        return operationContext;
    }

    protected void clearUndoRedoHistory()
    {
        operationHistory.dispose(operationContext, true, true, false);
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        if (this.dirty != dirty)
        {
            this.dirty = dirty;
            firePropertyChange(PROP_DIRTY);
        }
    }

    /** Saves the item's object through the library; the editor is clean once the save is done. */
    public void doSave(IProgressMonitor monitor)
    {
        AlraNoLibraryModel.getRepositoryServerNode().save(getSaveItem());
    }

    /** The item's object, marked changed, with this editor. */
    public SaveItem getSaveItem()
    {
        AbstractLibraryPO po = getSavePO();
        preSave(po);
        if (po.getRecordState() == 0)
        {
            po.setRecordState(3);
        }
        return new SaveItem(po, this);
    }

    protected AbstractLibraryPO getSavePO()
    {
        return (AbstractLibraryPO) getAEEditorModel().getModelObject();
    }

    /** Brings the object up to date before it is saved. */
    protected void preSave(AbstractLibraryPO po)
    {
    }

    public void doSaveAs()
    {
        throw new UnsupportedOperationException();
    }

    protected void updateModelAfterSaveAs()
    {
    }

    /** After a save, rename or revert: the item's version and name, its read-only and ghost states. */
    public void reflectModifiedItemState(boolean hasSaveConflict)
    {
        this.hasSaveConflict |= hasSaveConflict;
        TWLibraryItem item = getEditorLibraryItem();
        if (item.isGhost())
        {
            clearUndoRedoHistory();
        }
        reflectGhostState(item.isGhost());
        AbstractLibraryPO po = getPO();
        if (po != null)
        {
            if (!hasSaveConflict)
            {
                po.setVersioningContext(item.getVersioningContext());
                po.setRecordState(0);
                setDirty(false);
            }
            if (item.getName() != null && !item.getName().equals(po.getName()))
            {
                po.setName(item.getName());
            }
        }
        boolean readOnly = !item.isWritable() || hasSaveConflict();
        if (readOnly != this.readOnly)
        {
            setReadOnly(readOnly);
        }
        doTitleUpdate();
    }

    /** Takes the model read again (after a revert) in place of the editor's. */
    public void updateAEEditorModel(AEEditorModel model)
    {
        hasSaveConflict = false;
        ((TWEditorInput) getEditorInput()).setModel(model);
        reflectNewAEEditorModel();
        setDirty(false);
    }

    /** The editor shows the input's model: no undo history, the item's read-only state. */
    public void reflectNewAEEditorModel()
    {
        clearUndoRedoHistory();
        reflectGhostState(getEditorLibraryItem().isGhost());
        boolean readOnly = !getEditorLibraryItem().isWritable();
        if (readOnly != this.readOnly)
        {
            setReadOnly(readOnly);
        }
        doTitleUpdate();
    }

    protected boolean reflectGhostState(boolean isGhost)
    {
        if (ghost != isGhost)
        {
            if (parent != null && !parent.isDisposed())
            {
                parent.setVisible(!isGhost);
            }
            ghost = isGhost;
            return true;
        }
        return false;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        if (getPropertyView() != null)
        {
            getPropertyView().setReadOnly(readOnly);
        }
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public final boolean hasSaveConflict()
    {
        return hasSaveConflict;
    }

    public void clearSaveConflict()
    {
        hasSaveConflict = false;
    }

    public void dispose()
    {
        clearUndoRedoHistory();
        if (getPropertyView() != null)
        {
            getPropertyView().dispose();
        }
        super.dispose();
    }

    public Object getAdapter(Class adapter)
    {
        return adapter.isInstance(this) ? this : super.getAdapter(adapter);
    }

    /** The editor's view tells it of the editing in its property editors; nothing is done by default. */
    public void startedEditing(PropertyEditorEvent event)
    {
    }

    public void endedEditing(PropertyEditorEvent event)
    {
    }

    public void inputRejected(InputRejectedPropertyEditorEvent event)
    {
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event)
    {
    }

    public void propertyEditorResized(PropertyEditorEvent event)
    {
    }
}
