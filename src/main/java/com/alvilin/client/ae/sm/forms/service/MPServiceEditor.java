/*
 * A multi-page editor for one service. createPages builds four pages in order: the diagram (a
 * ServiceEditor placed in a plain composite), the coach designer, the variables view and the
 * overview. The diagram's cut, copy, paste, delete, undo and redo actions are kept in an
 * ActionRegistry, which getAdapter hands out. Those actions are also bound to the workbench's edit
 * commands while the diagram has focus. The variables tree adapters are created lazily and all
 * together. The dirty state combines the superclass flag, this class's own flag and the diagram's
 * state, and preSave clears the last two before a save.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.sm.forms.service.javascript.ServiceEpvNamespace;
import com.alvilin.client.ae.sm.forms.service.javascript.ServiceJSProtoHelper;
import com.alvilin.client.ae.sm.forms.service.javascript.ServiceResourceNamespace;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.actions.CopyServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.CutServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.PasteServiceItemAction;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceEPVVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceLocalVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceResourceVariablesAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServiceVariableCollectionAdapter;
import com.alvilin.client.ae.sm.forms.service.model.variables.ServicesVariablesAdapter;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.mozilla.javascript.parser.model.JSObjectModel;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The service editor, the editor of the library's services: its diagram page (ServiceEditor). The
 * diagram changes the service itself, which a save hands to the library.
 */
public class MPServiceEditor extends TWAbstractMPEditor
{
    /**
     * Null until createPages runs, which is why isDirty and dispose check it first.
     */
    private ServiceEditor serviceEditor;
    private CoachDesignerEditor coachDesignerEditor;
    /**
     * Index returned by addPage for the coach designer. If adding that page throws
     * PartInitException, the field keeps its default of 0.
     */
    private int coachPage;
    /**
     * Set through setDirty (including when ServiceEditor.setDirty forwards to it) and cleared only
     * in preSave. It is kept apart from the superclass flag.
     */
    private boolean dirty;

    /** The diagram's cut and copy, under the workbench's ids, for the global actions of the contributor. */
    private final ActionRegistry actionRegistry = new ActionRegistry();

    /** The nodes of the service's variables tree, and the node kept for each variable. */
    private ServiceVariablesEditorPageView variablesPage;
    private ServiceOverviewEditorPageController overviewPage;
    private ServicesVariablesAdapter variableRoot;
    private ServiceLocalVariablesAdapter variableLocals;
    private ServiceVariableCollectionAdapter variableInput;
    private ServiceVariableCollectionAdapter variableOutput;
    private ServiceVariableCollectionAdapter variablePrivate;
    private ServiceEPVVariablesAdapter variableEPV;
    private ServiceResourceVariablesAdapter variableResource;
    /**
     * Keyed by the variable object itself, so lookups use its equals and hashCode. Storing an
     * adapter a second time for the same variable replaces the first.
     */
    private final Map<Object, IWorkbenchAdapter> varAdapters = new HashMap<Object, IWorkbenchAdapter>();

    public ServiceVariablesEditorPageView getVariablesPage()
    {
        return variablesPage;
    }

    /** The overview page: the service's name, documentation and exposure. */
    public ServiceOverviewEditorPageController getOverviewPage()
    {
        return overviewPage;
    }

    /**
     * On the first call, builds all seven adapters in one synchronized block, each given this
     * editor. As a result, a non-null variableRoot means every other adapter field is set as well.
     */
    public synchronized ServicesVariablesAdapter getVariableRoot()
    {
        if (variableRoot == null)
        {
            variableRoot = new ServicesVariablesAdapter(this);
            variableLocals = new ServiceLocalVariablesAdapter(this);
            variableInput = new ServiceVariableCollectionAdapter(this, ServiceVariableCollectionAdapter.INPUT);
            variableOutput = new ServiceVariableCollectionAdapter(this, ServiceVariableCollectionAdapter.OUTPUT);
            variablePrivate = new ServiceVariableCollectionAdapter(this, ServiceVariableCollectionAdapter.PRIVATE);
            variableEPV = new ServiceEPVVariablesAdapter(this);
            variableResource = new ServiceResourceVariablesAdapter(this);
        }
        return variableRoot;
    }

    public ServiceLocalVariablesAdapter getVariableLocals()
    {
        // Called only for its side effect: it guarantees the adapters exist before the field is
        // read. The getters below do the same.
        getVariableRoot();
        return variableLocals;
    }

    public ServiceVariableCollectionAdapter getVariableInput()
    {
        getVariableRoot();
        return variableInput;
    }

    public ServiceVariableCollectionAdapter getVariableOutput()
    {
        getVariableRoot();
        return variableOutput;
    }

    public ServiceVariableCollectionAdapter getVariablePrivate()
    {
        getVariableRoot();
        return variablePrivate;
    }

    public ServiceEPVVariablesAdapter getVariableEPV()
    {
        getVariableRoot();
        return variableEPV;
    }

    public ServiceResourceVariablesAdapter getVariableResource()
    {
        getVariableRoot();
        return variableResource;
    }

    public IWorkbenchAdapter getVarAdapter(Object variable)
    {
        // Returns null for a variable that has no adapter stored through setVarAdapter.
        return varAdapters.get(variable);
    }

    public void setVarAdapter(Object variable, IWorkbenchAdapter adapter)
    {
        varAdapters.put(variable, adapter);
    }

    /**
     * Shows the service's variables tree in a dialog (over the control's shell, the workbench's
     * when none) and gives the variable or property picked; null when cancelled. With a filter (a
     * pattern, * any text), only a binding it matches can be picked.
     */
    public DragableBinding openAndSelectVariable(Control control, final String bindingFilter)
    {
        // The dialog is parented to the given control's shell, or to the editor site's shell when
        // control is null.
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(control != null ? control.getShell() : getSite().getShell(),
            new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
        dialog.setTitle(Messages.ServiceVariablesEditorPage_variables);
        // The root adapter is the dialog's input, so the variables tree is built from it on first
        // use.
        dialog.setInput(getVariableRoot());
        dialog.setAllowMultiple(false);
        dialog.setValidator(new ISelectionStatusValidator()
        {
            public IStatus validate(Object[] selection)
            {
                // Before matching, the filter is rewritten into a regular expression: each [ and ]
                // is escaped and each * becomes .*. For example, items[*] becomes items\[.*\]. A
                // selection is accepted only when exactly one element is picked and that element
                // is a DragableBinding.
                boolean ok = selection.length == 1 && selection[0] instanceof DragableBinding
                    && (bindingFilter == null || ((DragableBinding) selection[0]).getBinding().matches(bindingFilter.replace("[", "\\[").replace("]", "\\]").replace("*", ".*")));
                // An ERROR status disables the dialog's OK button, so a selection that does not
                // match cannot be confirmed. The message is left empty.
                return new Status(ok ? IStatus.OK : IStatus.ERROR, "com.alvilin.client.ae", "");
            }
        });
        // Returns the single picked element cast to DragableBinding, or null when the dialog is
        // closed without OK.
        return dialog.open() == Window.OK ? (DragableBinding) dialog.getFirstResult() : null;
    }

    public ServiceEditor getServiceEditor()
    {
        return serviceEditor;
    }

    /** The coach page: the service's coach steps in the coach designer. */
    public CoachDesignerEditor getCoachDesignerEditor()
    {
        return coachDesignerEditor;
    }

    /** Shows the coach page. */
    public CoachDesignerEditor activateCoachDesigner()
    {
        // setActivePage goes through pageChange, so the coach list is refreshed before the editor
        // is returned.
        setActivePage(coachPage);
        return coachDesignerEditor;
    }

    public TWServiceModel getServiceModel()
    {
        // This cast assumes the editor's model is always a TWServiceModel.
        return (TWServiceModel) getAEEditorModel();
    }

    /**
     * A script of the service sees "tw" as a service's script does: its prototypes, and the
     * service's exposed process values and resources under tw.epv and tw.resource.
     */
    public void setupJavaScript(JSDocument document)
    {
        // The superclass setup runs first. The service's prototypes and its epv and resource
        // namespaces are then added to that same object model.
        super.setupJavaScript(document);
        JSObjectModel model = document.getObjectModel();
        ServiceJSProtoHelper.addTWServiceModel(model);
        TWProcess service = getServiceModel().getService();
        JavaScriptProtoHelper.addToImportBlock(model, new ServiceEpvNamespace(service));
        JavaScriptProtoHelper.addToImportBlock(model, new ServiceResourceNamespace(service));
    }

    public MultiPageActionHelper getMultiPageActionHelper()
    {
        // A new helper is returned on each call; the editor does not keep one.
        return new MultiPageActionHelper();
    }

    protected void createPages()
    {
        super.createPages();
        // The diagram editor is initialised with this editor's own site and input before its
        // control is created. It is not added as a nested editor page, only its control is placed
        // in a page.
        serviceEditor = new ServiceEditor(this);
        serviceEditor.init(getEditorSite(), getEditorInput());
        Composite page = new Composite(getContainer(), SWT.NONE);
        page.setLayout(new FillLayout());
        serviceEditor.createPartControl(page);
        serviceEditor.addPropertyListener(new IPropertyListener()
        {
            public void propertyChanged(Object source, int propertyId)
            {
                // Forwards the diagram's property changes, such as its dirty state, so the
                // workbench updates this editor's tab and Save action.
                firePropertyChange(propertyId);
            }
        });
        // Paste gets a null location here. The context menu version instead gets the mouse
        // position.
        registerAction(ActionFactory.CUT.getId(), new CutServiceItemAction(serviceEditor.getGraphicalViewer()));
        registerAction(ActionFactory.COPY.getId(), new CopyServiceItemAction(serviceEditor.getGraphicalViewer()));
        registerAction(ActionFactory.PASTE.getId(), new PasteServiceItemAction(null, serviceEditor.getGraphicalViewer(), serviceEditor));
        // Delete removes the steps and links selected in the diagram (their edit policies' commands)
        final DeleteAction delete = new DeleteAction((IWorkbenchPart) serviceEditor);
        // The diagram viewer is the selection provider, so the delete action works on the
        // diagram's current selection.
        delete.setSelectionProvider(serviceEditor.getGraphicalViewer());
        // This command id is what the handler loop below activates the action under.
        delete.setActionDefinitionId("org.eclipse.ui.edit.delete");
        // Enablement is recalculated on every diagram selection change.
        serviceEditor.getGraphicalViewer().addSelectionChangedListener(event -> delete.update());
        registerAction(ActionFactory.DELETE.getId(), delete);
        // Undo and Redo take back and do again the diagram's commands (the tool bar's, and the keys Ctrl+Z, Ctrl+Y below)
        final UndoAction undo = new UndoAction(serviceEditor);
        final RedoAction redo = new RedoAction(serviceEditor);
        undo.setActionDefinitionId("org.eclipse.ui.edit.undo");
        redo.setActionDefinitionId("org.eclipse.ui.edit.redo");
        registerAction(ActionFactory.UNDO.getId(), undo);
        registerAction(ActionFactory.REDO.getId(), redo);
        // After each command stack change, undo and redo refresh their enablement and labels.
        serviceEditor.getCommandStack().addCommandStackListener(event -> {
            undo.update();
            redo.update();
        });
        // the keys of the Edit menu's Cut, Copy, Paste, Delete, Undo and Redo run the diagram's actions while it has the focus (a text field keeps its own)
        final Control diagram = serviceEditor.getGraphicalViewer().getControl();
        // Every id in this list was registered above, so getAction returns a non-null action for
        // each of them.
        for (String id : new String[] { ActionFactory.CUT.getId(), ActionFactory.COPY.getId(), ActionFactory.PASTE.getId(), ActionFactory.DELETE.getId(),
            ActionFactory.UNDO.getId(), ActionFactory.REDO.getId() })
        {
            final IAction action = getAction(id);
            ((IHandlerService) getSite().getService(IHandlerService.class)).activateHandler(action.getActionDefinitionId(), new AbstractHandler()
            {
                // Runs the registered action directly and ignores the event.
                public Object execute(ExecutionEvent event)
                {
                    action.run();
                    return null;
                }

                // Enablement mirrors the action's own, so the command appears disabled when the
                // action is.
                public boolean isEnabled()
                {
                    return action.isEnabled();
                }

                // The handler only claims the command while the diagram control has focus.
                // Otherwise the command is left to whatever else handles it, such as a text field.
                public boolean isHandled()
                {
                    return diagram.isFocusControl();
                }
            });
        }
        // addPage returns the new page's index, which setPageText then labels.
        setPageText(addPage(page), "Diagram");
        // Created before the try block, so the field is non-null even if addPage fails.
        coachDesignerEditor = new CoachDesignerEditor(this, "Coaches");
        try
        {
            coachPage = addPage(coachDesignerEditor, getEditorInput());
            setPageText(coachPage, "Coaches");
        }
        catch (PartInitException e)
        {
            // The failure is reported through AEPlugin's handleException, and building the
            // remaining pages continues.
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
        variablesPage = new ServiceVariablesEditorPageView(getContainer(), this);
        setPageText(addPage(variablesPage), Messages.ServiceVariablesEditorPage_variables);
        overviewPage = new ServiceOverviewEditorPageController(getContainer(), this);
        // The overview page is added through its view's control rather than as an editor part.
        setPageText(addPage(overviewPage.getView().getControl()), "Overview");
        // Page index 0 is shown after all pages are added.
        setActivePage(0);
    }

    /** The coach page lists the coaches the service holds now. */
    protected void pageChange(int newPageIndex)
    {
        super.pageChange(newPageIndex);
        // The null check covers calls that arrive before createPages has created the coach
        // designer.
        if (newPageIndex == coachPage && coachDesignerEditor != null)
        {
            coachDesignerEditor.refreshCoaches();
        }
    }

    private void registerAction(String id, IAction action)
    {
        // The registry stores actions by their id, so the id must be set before registering.
        // getAction later finds the action by that id.
        action.setId(id);
        actionRegistry.registerAction(action);
    }

    /** The editor's action of the workbench's id (cut, copy, paste, delete), or null. */
    public IAction getAction(String id)
    {
        // Returns null for an id that was never registered.
        return actionRegistry.getAction(id);
    }

    public Object getAdapter(Class type)
    {
        // Hands out the registry itself when GEF asks for an ActionRegistry adapter. Any other
        // type goes to the superclass.
        return type == ActionRegistry.class ? actionRegistry : super.getAdapter(type);
    }

    /** The coach designer's changes make the service editor dirty. */
    public void setDirty(boolean dirty)
    {
        // Keeps its own flag and then passes the value to the superclass as well.
        this.dirty = dirty;
        super.setDirty(dirty);
    }

    /** A property editor refused its input: the reason shows in the status line. */
    public void inputRejected(InputRejectedPropertyEditorEvent event)
    {
        // The reason stays shown as the status line's error message until something replaces it.
        getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(event.getReason());
    }

    public boolean isDirty()
    {
        // The editor is dirty if any one of the three sources is. The diagram is checked only once
        // it exists.
        return super.isDirty() || dirty || (serviceEditor != null && serviceEditor.isDirty());
    }

    /** The service as drawn is saved, marked changed (a new version): the diagram page is no longer dirty. */
    protected void preSave(AbstractLibraryPO po)
    {
        // A record state of 0 is changed to 3 before saving; every other state is left as it is.
        if (po.getRecordState() == 0)
        {
            po.setRecordState(3);
        }
        // The diagram is marked saved and this class's own flag is cleared. The superclass flag is
        // not reset here.
        serviceEditor.markSaved();
        dirty = false;
    }

    public boolean isSaveAsAllowed()
    {
        // Save As is never offered for this editor.
        return false;
    }

    public void dispose()
    {
        // The null check covers an editor that is closed before createPages has run. The diagram
        // is disposed before the superclass tears down the pages.
        if (serviceEditor != null)
        {
            serviceEditor.dispose();
        }
        super.dispose();
    }
}
