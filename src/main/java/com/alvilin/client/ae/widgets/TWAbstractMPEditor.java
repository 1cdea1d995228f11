package com.alvilin.client.ae.widgets;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.SaveAsDialog;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.utility.EqualityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IWorkbenchPartOrientation;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.MultiPageEditorSite;

import alrano.ae.product.widgets.TWEditorTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * This {@link org.eclipse.ui.part.EditorPart} extends {@link org.eclipse.ui.IEditorPart} interface
 * to incorporate the basic features of multi-page editor along with features specific to AlraNo
 * editor.
 * 
 */
public abstract class TWAbstractMPEditor extends MultiPageEditorPart implements TWEditor, IActionFilter
{
	/**
	 * The logger is registered under the TWAbstractEditor category, so messages from this class
	 * appear under that name.
	 */
	private static final Category logger = Category.getInstance(TWAbstractEditor.class);
	
    private IOperationHistory operationHistory;
    private IUndoContext operationContext;
    private TWEditorTabFolder folder;
    private ArrayList nestedEditors = new ArrayList(3);
    private boolean readOnly;
    private boolean ghost;
    private boolean hasSaveConflict;
    private List<Runnable> editorModelUpdatedListeners = CollectionsFactory.newArrayList();
    
    public TWAbstractMPEditor() {
        super();
        // Both are overridable and called from the constructor, so subclass overrides run before
        // the subclass's own field initializers have assigned anything.
        this.operationContext = getOperationContext();
        this.operationHistory = getOperationHistory();
    }
    
    /**
     * Returns the undo context used for operations executed by this editor.
     * Subclasses can override this to provide a different context.
     */
	protected ObjectUndoContext getOperationContext()
	{
		// Each editor instance gets its own context, so undo and redo in the shared history see
		// only operations executed through this editor.
		return new ObjectUndoContext(this);
	}
	
    /**
     * Returns the operation history to use for this editor. By default, defers
     * to the workbench's operation history. Clients can override this method to
     * provide a different history. All processing relating to this editor is
     * done in this history.
     * 
     * @return the operation history to use for this editor
     */
    protected IOperationHistory getOperationHistory() {
        return OperationHistoryFactory.getOperationHistory();
    }
    
	/**
	 * In addition to the MultiPageEditorPart dispose we also dispose
	 * the nested editors and the tab folder.
	 */
	@Override
	public void dispose() 
	{
		// The superclass is disposed first, then every nested editor, then the tab folder that
		// holds their controls.
		super.dispose();
		
		// Nested editors are disposed through disposePart, so an exception in one does not stop
		// the rest from being disposed.
		for(int i = 0; i < nestedEditors.size(); i++){
			IEditorPart editor = ( IEditorPart ) (nestedEditors.get(i));
			disposePart(editor);
		}
		nestedEditors.clear();
		
		if (folder != null) {
			folder.dispose();
		}
	}
	
	//Return true if any nested editor is dirty, 
	//otherwise, return false
	public boolean isDirty(){
		// An editor with no nested editors is never dirty; pages added as plain controls are not
		// consulted.
		boolean dirty = false;
		for(Iterator i = nestedEditors.iterator();i.hasNext();){
			IEditorPart editor = ( IEditorPart )i.next();
			if(editor.isDirty()){
				dirty = true;
				break;
			}
		}
		return dirty;
	}
		
	public abstract MultiPageActionHelper getMultiPageActionHelper();

    /** The model the editor's input holds. */
    public AEEditorModel getAEEditorModel() {
        return ((TWEditorInput) getEditorInput()).getModel();
    }

    /** Drops the undo and redo history of this editor's operations. */
    protected void clearUndoRedoHistory() {
        operationHistory.dispose(operationContext, true, true, false);
    }

    /** Tells the workbench to ask the editor's dirty state again (the nested editors hold it). */
    public void setDirty(boolean dirty) {
        firePropertyChange(PROP_DIRTY);
    }

    /**
     * Overridden to set title tooltip to the given part name.
     * 
     * @see TWAbstractEditor#setPartName(java.lang.String)
     */
    protected void setPartName(String partName) {
        super.setPartName(partName);
        setTitleToolTip(partName);
    }
    
    /**
     * Gets the PO for the editor
     * @return	the PO that underlies the resource being edited
     */
    public AbstractLibraryPO getPO(){
        return (AbstractLibraryPO)getAEEditorModel().getModelObject();
    }
         /**
     * Use the ActivityUtils test functionality to evaluate the test, otherwise use the editorTestAttribute 
     * for editor specific testing
     */
    public final boolean testAttribute(Object target, String name, String value) {
        // Names with the "ACTIVITY-" prefix go to the activity checks; every other name currently
        // tests false.
        if(name.startsWith("ACTIVITY-")){
            return ActivityUtils.testActivityObjectState(name, value);
        }
        return editorTestAttribute(target, name, value);
    }
    
    // Default/stub
    private boolean editorTestAttribute(Object target, String name, String value) {
   	 // no op
   	 return false;
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {    
        // first let's check if we can save this thing
        try {
            AEPlugin.getAEPlugin().getAuthorizationPolicy()
                .assertSaveItem(getEditorLibraryItem());
        } catch (AuthorizationDeniedException e) {
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        // we always have a AbstractLibraryPO, so we know this won't blow up
        markChanged((AbstractLibraryPO)getAEEditorModel().getModelObject());
        preSave((AbstractLibraryPO)getAEEditorModel().getModelObject());
        // The same authorization check and preSave hook run here as in getSaveItem, but the save
        // is sent to the server immediately.
        AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem(
                (AbstractLibraryPO)getAEEditorModel().getModelObject(), this));
	}

    public SaveItem getSaveItem()
    {
        // first let's check if we can save this thing
        try {
            AEPlugin.getAEPlugin().getAuthorizationPolicy()
                .assertSaveItem(getEditorLibraryItem());
        } catch (AuthorizationDeniedException e) {
            AEPlugin.getAEPlugin().handleException(e);
            return null;
        }
        // we always have a AbstractLibraryPO, so we know this won't blow up
        markChanged((AbstractLibraryPO)getAEEditorModel().getModelObject());
        preSave((AbstractLibraryPO)getAEEditorModel().getModelObject());
        // Builds the save request without sending it, so callers can submit it later or together
        // with others.
        return new SaveItem((AbstractLibraryPO)getAEEditorModel().getModelObject(), this);
    }

    /** The library saves an object only when it is marked changed. */
    private static void markChanged(AbstractLibraryPO po) {
        if (po.getRecordState() == 0) {
            po.setRecordState(3);
        }
    }

    /**
     * Gets the PO that will be saved when the user selects Save As.
     */
    protected AbstractLibraryPO getSavePO() 
    {
        return (AbstractLibraryPO) getAEEditorModel().
            getModelObject();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.part.EditorPart#doSaveAs()
     */
    public void doSaveAs() {
        try {
            // first we need to get the name we want to use
            AbstractLibraryPO saveObj = getSavePO();
            String saveAsName = saveObj.getName();
            SaveAsDialog saveDialog = new SaveAsDialog(getSite().getShell(), 
                saveAsName, 
                getEditorLibraryItem().getTreeElement().getExternalTypeName(),
                getEditorLibraryItem().getTreeElement().getElementType());
            // Window.OK means the dialog was confirmed; any other result leaves the
            // model untouched.
            if (saveDialog.open() == Window.OK) {
                AbstractLibraryPO clone = (AbstractLibraryPO) saveObj.clonePO();
                clone.setName(saveDialog.getName());
                getAEEditorModel();
                preSave(clone);
                // save as is not supported; the exception is reported below
                throw new UnsupportedOperationException();
            }
        } catch (Exception e) {
            // Every exception here, including the one thrown above, is reported to the plugin and
            // not passed to the caller.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    /**
     * Hook for subclasses to update the model after a save as.
     * The default implementation is a no-op.
     */
    protected void updateModelAfterSaveAs()
    {
    }
    
    /**
     * Subclasses to tweak model before save, for special processing. 
     * Default is a no-op.
     */
    protected void preSave(AbstractLibraryPO po) {
        // no-op
    }
    
    /**
     * Prepares a script document of the editor's fields before its script is read; an editor
     * whose scripts see objects of their own adds them. Default is a no-op.
     */
    public void setupJavaScript(JSDocument document) {
    }

    /**
     * Lets the user pick one of the variables the editor's item sees (those whose binding starts
     * with the filter, when one is given); null when none is picked. Default: the item has no
     * variables, none is offered.
     */
    public DragableBinding openAndSelectVariable(Control anchor, String filter) {
        return null;
    }

    /**
     * Overrides superclass to perform additional initialization.
     * 
     * @see EditorPart#init(org.eclipse.ui.IEditorSite,
     *      org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        super.init(site, input);

        // set the part name
        doTitleUpdate();
    }
    
    /**
     * Updates the title with the name from the underlying library item.
     */
    public void doTitleUpdate() {
        TWLibraryItem item = getEditorLibraryItem();
        // The part name depends on isReadOnly, so callers must update the read-only flag before
        // calling this method.
        setPartName(TWEditorUtils.getPartName(item, isReadOnly()));
        // This runs after setPartName, which also sets the tooltip, so the tooltip from
        // getPartToolTip is the one that remains.
        setTitleToolTip(TWEditorUtils.getPartToolTip(item));
        setContentDescription("");
    }

    /**
     * Executes the specified undoable operation. If the operation is executed
     * successfully, it is added to this editor's operation history.
     * <p>
     * In order to avoid clients of this part needing to import command framework
     * classes, this API (and the next) is provided to allow clients/subclasses 
     * to execute undoable operations.
     * </p>
     * @see org.eclipse.core.commands.operations.IUndoableOperation
     * @see org.eclipse.core.commands.operations.ICompositeOperation
     * @see org.eclipse.core.commands.operations.IOperationHistory#execute(
     *          org.eclipse.core.commands.operations.IUndoableOperation,
     *          IProgressMonitor,
     *          IAdaptable)
     *          
     * @param operation
     *            the undoable operation to execute
     * @throws ExecutionException if the execution fails
     */
    public IStatus performOperation(IUndoableOperation operation) throws ExecutionException {
    	return performOperation(operation, null);
    }
    
    /**
     * Executes the specified undoable operation. If the operation is executed
     * successfully, it is added to this editor's operation history.
     * <p>
     * In order to avoid clients of this part needing to import command framework
     * classes, this API (and the previous one) is provided to allow clients/subclasses 
     * to execute undoable operations.
     * </p>
     * @see org.eclipse.core.commands.operations.IUndoableOperation
     * @see org.eclipse.core.commands.operations.ICompositeOperation
     * @see org.eclipse.core.commands.operations.IOperationHistory#execute(
     *          org.eclipse.core.commands.operations.IUndoableOperation,
     *          IProgressMonitor,
     *          IAdaptable)
     *          
     * @param operation
     *            the undoable operation to execute
     * @throws ExecutionException if the execution fails
     */
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException {
    	try {
    		// The context must be added before execute so the history files the operation under
    		// this editor's undo context.
    		operation.addContext(operationContext);
    		try {
    			return operationHistory.execute(operation, null, info);
    		} finally {
    		    // The editor is marked dirty whether execution succeeds, fails or throws.
    		    setDirty(true);
    		}
    	} catch (ExecutionException e) {
    		// just re-throw it for the client to handle
    		throw e;
    	} catch (Exception e) {
    		AEPlugin.getAEPlugin().handleException(e);
    	}
		// Reached only when an exception other than ExecutionException was handled above; callers
		// must accept a null status.
		return null;
    }
    
    /**
     * Fully subclass friendly implementation which returns the AlraNo library item
     * from the editor input.  AlraNo editor inputs must always provide this.
     */
    public TWLibraryItem getEditorLibraryItem() {
        // Assumes the input is always a TWEditorInput; any other input type throws
        // ClassCastException.
        return ((TWEditorInput)getEditorInput()).getLibraryItem();
    }

    /**
     * Syncs this editor's PO, ghost, read-only and title state with the
     * modified library item.
     * 
     * @param hasSaveConflict
     *            flag to indicate whether the resource being edited has a save conflict
     */
	public final void reflectModifiedItemState(final boolean hasSaveConflict) {
		// The OR makes the field sticky: once a conflict is reported it stays set until
		// updateAEEditorModel or clearSaveConflict resets it.
		this.hasSaveConflict |= hasSaveConflict;
		boolean isGhost = getEditorLibraryItem().isGhost();
		if (isGhost) {
			//we have been marked as a ghost and thus should clear our history as it may have
			//ops that we have at this point no longer done in conflict resolution
			clearUndoRedoHistory();
		}
		reflectGhostState(isGhost);
		
		TWLibraryItem item = getEditorLibraryItem();	
		AbstractLibraryPO po = getPO();
		if (po != null) {
			// sync up the version context for this resource
			// don't sync up version summary cache if we have a locally modified resource
			TWTreeElement element = item.getTreeElement();
			// This tests the parameter, not the field, so version data is skipped only when this
			// particular call reports a conflict.
			if (!hasSaveConflict) {
				po.setVersioningContext(item.getVersioningContext());
				po.setVersionSummaryId(element.getVersionSummaryId());
				po.setVersionId(element.getVersionId());
			}
			
			//Do not change the description while the editor is dirty.
			if (!isDirty() && !EqualityUtils.objectsEqual(po.getDescription(), item.getDescription())) {
				//updating the description without disturbing editor dirty state
			    po.setDescription(item.getDescription());
			}
			// Unlike the description, the name is synced even while the editor is dirty.
			if (!EqualityUtils.objectsEqual(po.getName(), item.getName())) {
				//updating the nls name without explicitly changing the dirty state
				po.setName(item.getName());
			}
		}
		// The editor is read-only when there are save conflicts
		// or if you don't have the privilege to save the resource.
		boolean readOnly = !getEditorLibraryItem().isWritable() || hasSaveConflict();
		if (readOnly != this.readOnly) {
			setReadOnly(readOnly);
		}

        doTitleUpdate();
	}

	public void updateAEEditorModel(AEEditorModel model) {
		// A new model starts with no conflict, so the read-only state below depends only on
		// writability.
		hasSaveConflict = false;
		((TWEditorInput)getEditorInput()).setModel(model);
		// Listeners run only after the editor has reflected the new model.
		reflectNewAEEditorModel();
		
		for (Runnable runnable : editorModelUpdatedListeners) {
			try {
				runnable.run();
			} catch (Exception e) {
				// A failing listener is logged and the remaining listeners still run.
				logger.error("Exception in editor module update listener ", e);
			}
		}
	}
	
	/**
	 * If an item has been deleted then we mark it as a ghost and hide our UI.
	 */
	protected boolean reflectGhostState (boolean isGhost) {
	    // The UI is shown or hidden only when the state actually changes; the return value tells
	    // the caller whether that happened.
	    if (ghost != isGhost) {
	        // Once the folder exists, getContainer returns it, so this hides the whole tab folder.
	        getContainer().setVisible(!isGhost);
	        ghost = isGhost;
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Do anything unique that a particular editor type needs to do for setting a new backing
	 * model AEItemEditorModel
	 */
	protected void reflectNewAEEditorModel() {
		// Undo and redo history is cleared for every new model, whether or not the item is a
		// ghost.
		clearUndoRedoHistory();
		reflectGhostState(getEditorLibraryItem().isGhost());
		// The save conflict is ignored here because updateAEEditorModel has just cleared it.
		boolean readOnly = !getEditorLibraryItem().isWritable();
		if (readOnly != this.readOnly) {
		    setReadOnly(readOnly);
		}
        doTitleUpdate();
	}

	/**
	 * Set the read-only state for this editor.
     * 
     * @param readOnly if <code>true</code> this editor is read-only
     */
    public void setReadOnly(boolean readOnly) {
        // Only the flag is stored; the title picks up the change on the next doTitleUpdate.
        this.readOnly = readOnly;
    }

    /**
     * Returns whether this editor is read-only.
     * 
     * @return the current state of the read-only flag 
     */
    public boolean isReadOnly() {
        return readOnly;
    }

	/**
	 * Updates the tab folder such that the content area contains a new tab
	 * folder.
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#createPages()
	 */
	protected void createPages() {
		createNewContainer();
	}
	
	/**
	 * We take the container widget out the main editor and make a tab folder
	 * and add our own selection listener. We don't use the superType's logic
	 * but instead we use our own two controlled by the superType on callback.
	 */
	private void createNewContainer () {
		// The superclass container is disposed and replaced in the same parent, so from here on
		// getContainer returns the tab folder.
		Composite parent = getContainer ().getParent ();
		getContainer ().dispose ();
		// Create an instance of TWEditorTabFolder.
		folder = new TWEditorTabFolder (parent, SWT.NONE);
		folder.addSelectionListener (new SelectionAdapter () {
			public void widgetSelected (SelectionEvent e) {
				// Converts the selected tab into its index before notifying pageChange.
				int newPageIndex = folder.indexOf ((TWEditorTabItem)e.item);
				pageChange (newPageIndex);
			}
		});
	}
	
	/**
	 * Use the TWEditorTabFolder API to create a new tab item instance as the
	 * RCP version is different.
	 * 
	 * @param index
	 * @param control
	 * @return  tab item which has been created
	 */
	private TWEditorTabItem createItem (int index, Control control) {
		TWEditorTabItem item = new TWEditorTabItem (folder, index);
		item.setControl (control);
		return item;
	}
	
	/**
	 * We use our own UI so we can't just use the superTypes functionality.
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#getActivePage()
	 */
    public int getActivePage () {
    	// Returns -1 before createPages has run and after the folder is disposed.
    	if (folder != null && !folder.isDisposed ()) {
    		return folder.getSelectionIndex ();
    	}
		return -1;
	}
    
    /**
     * Use our folder API to return the item for that particular folder index.
     * 
     * @param pageIndex index of the folder
     * @return item for the specific folder index
     */
	private TWEditorTabItem getItem (int pageIndex) {
		return folder.getItem (pageIndex);
	}
	
	/**
	 * Return the number of pages that have been created in the folder. If not
	 * created (by sub type) means no more logic can be done.
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#getPageCount()
	 */
    protected int getPageCount () {
    	// Before createPages has run, or after disposal, the count is 0, so every page index is
    	// out of range.
    	if (folder != null && !folder.isDisposed ()) {
    		return folder.size ();
    	}
		return 0;
	}

    /* (non-JavaDoc)
     * Method declared in MultiPageEditorPart.  Map from the superType and
     * set the folder selection instead now.
     * 
     * @see org.eclipse.ui.part.MultiPageEditorPart#setActivePage(int)
     */
    protected void setActivePage (int pageIndex) {
		// Valid indexes are 0 to getPageCount() - 1; with no pages, every call fails this
		// assertion.
		Assert.isTrue (pageIndex >= 0 && pageIndex < getPageCount ());
		// The folder selection is set explicitly and pageChange is called directly, so subclasses
		// are notified just as they are for a tab click.
		folder.setSelection (pageIndex);
		pageChange (pageIndex);
	}
    
	/*
	 * (non-Javadoc) provide the folder and not the page container composite
	 * instead
	 * 
	 * @see org.eclipse.ui.part.MultiPageEditorPart#getContainer()
	 */
	protected Composite getContainer() {
		if (folder != null) {
			return folder;
		}
		return super.getContainer();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.MultiPageEditorPart#addPage(org.eclipse.ui.IEditorPart, org.eclipse.ui.IEditorInput)
	 */
	public int addPage(IEditorPart editor, IEditorInput input) throws PartInitException {
		// The new tab is always appended after the existing pages.
		int index = folder.size();
		IEditorSite site = createSite(editor);
		// The editor is initialised with its site and input before its controls are created.
		editor.init(site, input);
        // use the nested editor's orientation for the page composite
		Composite parent2 = new Composite(getContainer(), getOrientation(editor));
		parent2.setLayout(new FillLayout());
		editor.createPartControl(parent2);
		// Property changes of the nested editor, such as its dirty state, are re-fired as changes
		// of this editor.
		editor.addPropertyListener(new IPropertyListener() {
			public void propertyChanged(Object source, int propertyId) {
				firePropertyChange(propertyId);
			}
		});
		Item item = createItem(index, parent2);
		// getEditor uses this item data to find the editor for a page.
		item.setData(editor);
		// Tracking the editor here is what includes it in isDirty and in dispose.
		nestedEditors.add(editor);
		return index;
	}
    
	/**
	 * @param editor
	 * @return orientation for the editor
	 */
	private int getOrientation(IEditorPart editor) {
		if (editor instanceof IWorkbenchPartOrientation) {
			return ((IWorkbenchPartOrientation) editor).getOrientation();
		}
		// Editors that do not declare an orientation inherit the orientation of this editor.
		return getOrientation();
	}

    /*
     * (non-Javadoc)
     * Method declared for the MultiPageEditoPart
     * Sets the name of a page of the multi-page editor.
     * The name is typically displayed on the tab for the page.
     * In addition to updating its own name an editor page implementation
     * must call <code>setPartName</code> on itself. This will trigger
     * notification and all other workbench parts will be able to track
     * changes to the name (for example, to update an "Window" menu).
     * Note that a page's tab label is computed by this class
     * and might differ from the name just set.
     * 
     * @param pageIndex the index of the page
     * @param text the name to set
     * @see setPartName(String name)
     */
    protected void setPageText(int pageIndex, String text) {
    	getItem(pageIndex).setText(text);
    }
    
    /*
     * (non-Javadoc)
     * Adds an extra page control to the multi-page editor.
     * The <code>setActivePage</code> method is typically used to
     * switch to a different page in the multi-page editor.
     * <p>
     * Note that the page is index starting from zero (0).
     * Thus, the first page added will be index 0.
     * </p>
     *
     * @param control the control to add
     * @return the index of the newly added page
     */
    public int addPage(Control control) {
    	// Pages added as plain controls are appended; they carry no editor, so getEditor returns
    	// null for them.
    	int index = getPageCount();
    	addPage(index, control);
    	return index;
    }
    
    /*
     * (non-Javadoc)
     * Adds an extra page control to this multi-page editor.
     * The <code>setActivePage</code> method is typically used to
     * switch to a different page in the multi-page editor.
     * <p>
     * Note that the page index starts from zero (0),
     * which is the leftmost tab displayed.
     * </p>
     *
     * @param index the index of the added page
     * @param control the control to add
     */
    public void addPage(int index, Control control) {
        // Only the tab is created; the control is not tracked in nestedEditors.
        createItem(index, control);
    }
    
    /*
     * (non-Javadoc)
     * Returns the nested editor wrapped by the multi-page editor.
     *
     * @param pageIndex the index of the page
     * @return the editor or <code>null</code> if underlying
     *  control is not wrapping an editor
     */
    protected IEditorPart getEditor(int pageIndex){
    	Item item = getItem(pageIndex);
    	if(item != null){
    		Object data = item.getData();
    		// Returns null for pages added as plain controls.
    		if(data instanceof IEditorPart)
    		    return (IEditorPart)data;
    	}
    	return null;
    }
    
    /*
     * (non-Javadoc)
     * Returns the control for the given page index.
     * The page index starts at 0. For example, 0 is returned
     * for the leftmost tab displayed.
     *
     * @param pageIndex the index of the page
     * @return the control for the specified page
     */
    protected Control getControl(int pageIndex) {
    	return getItem(pageIndex).getControl();
    }
    
    /*
     * (non-Javadoc)
     * Returns the image to show on the page.
     *
     * @param pageIndex the index of the page
     * @return the image
     */
    protected Image getPageImage(int pageIndex) {
    	return getItem(pageIndex).getImage();
    }
    
    /*
     * (non-Javadoc)
     * Returns the text to show on the page.
     *
     * @param pageIndex the index of the page
     * @return the text controlled by this page
     */
    protected String getPageText(int pageIndex) {
    	return getItem(pageIndex).getText();
    }
    
    /**
     * Removes the specified page.
     * The controls and any editors are disposed of but not saved.
     * @see #getPageCount
     */
    public void removePage(int pageIndex){
		// Valid indexes are 0 to getPageCount() - 1.
		Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
		//dispose part
		IEditorPart editor = getEditor(pageIndex);
		// The editor is read before the item is disposed, because it is stored in the item's data.
		TWEditorTabItem item = getItem(pageIndex);
		Control pageControl = item.getControl();
		item.dispose();
		if(pageControl != null){
			// Disposing the item does not dispose its control, so the control is disposed
			// separately.
			pageControl.dispose();
		}	
		//dispose editor
		if(editor != null){
			// The editor is removed from the list first, so isDirty and dispose no longer consider
			// it even if disposing it fails.
			nestedEditors.remove(editor);
			disposePart(editor);
		}
    }
    
	private void disposePart(final IWorkbenchPart part){
		//run safely so that an exception while disposing the part
		//does not propagate to the caller
		SafeRunner.run(new ISafeRunnable(){
    		// Exceptions are discarded, so callers continue with the remaining parts.
    		public void handleException(Throwable e){
    			//do nothing
    		}
    		public void run(){
    			if(part.getSite() instanceof MultiPageEditorSite){   				
    				MultiPageEditorSite partSite = (MultiPageEditorSite) part.getSite();
					// A multi-page site is disposed before the part itself.
					partSite.dispose();
				} 	
    			part.dispose();
    		}
    	});
	}
    
    protected void pageChange(int newPageIndex) {
    	// default no-op
    }
    
    /** 
     * Returns whether the resources being edited by this editor have save conflicts.
     * 
     * @return <code>true</code> if conflicts are outstanding else <code>false</code>
     */
	public final boolean hasSaveConflict() {
		// Stays true until updateAEEditorModel or clearSaveConflict resets it, even if later calls
		// report no conflict.
		return hasSaveConflict;
	}
	
	/**
	 * Asks this editor to reset its state so that hasSaveConflict returns false.
    */
	public void clearSaveConflict() {
		hasSaveConflict = false;
	}
	
    /**
	 * Adds a <code>Runnable</code> that will be invoked after
	 * this editor's model is updated during <code>updateAEEditorModel()</code>.
	 * 
	 * @param listener a Runnable that will be invoked on the UI thread
	 */
    @UIThread
	public void addEditorModelUpdatedListener(Runnable listener) {
		// The list is not synchronized, so add and remove must happen on the UI thread, as the
		// annotation requires.
		editorModelUpdatedListeners.add(listener);
	}
    
    /**
	 * Removes a <code>Runnable</code> that will be invoked during
	 * <code>updateAEEditorModel()</code>. 
	 *
	 * @param listener the Runnable to remove
	 */
    @UIThread
	public void removeEditorModelUpdatedListener(Runnable listener) {
		editorModelUpdatedListeners.remove(listener);
	}

    
}
