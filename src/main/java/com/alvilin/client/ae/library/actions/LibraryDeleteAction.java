/*
 * Deletes the library items selected in a viewer on the server, after up to two confirmations.
 * run(IAction) turns the selection into an array and passes it to run(TWLibraryItem[], boolean).
 * That method asks whether to delete, asks whether open editors on those items may be closed,
 * closes them and schedules a LibraryDeleteJob. When the server refuses because other items depend
 * on the ones being deleted, the job's exception handler shows the dependency tree. If every
 * dependent is writable and the user accepts, run is entered again with the enlarged set and
 * nested set to true. Two preference keys let the user skip each question for good.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.LibraryViewerSorter;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.ExceptionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;

/**
 * This class allows users to select one or more objects contained in the
 * AlraNo Library and delete them on the server.
 */
public class LibraryDeleteAction
        extends AbstractLibraryActionDelegate {
    /**
     * The logger
     */
    private static final Logger logger = Logger.getLogger(LibraryDeleteAction.class);

    /**
     * Preference key that MessageDialogWithToggle reads and writes for the delete question; when
     * it holds MessageDialogWithToggle.ALWAYS, confirmDelete skips the dialog.
     */
    protected static final String LIBRARY_CONFIRM_DELETE_PREFKEY = "tw.library.delete.confirmDelete"; //$NON-NLS-1$

    /**
     * Preference key for the close-editors question, used the same way by confirmCloseOpenEditors.
     */
    protected static final String LIBRARY_CLOSE_EDITOR_PREF_KEY = "tw.library.delete.closeEditor"; //$NON-NLS-1$

    /**
     * Return code of a MessageDialog closed without pressing a button (SWT.DEFAULT); both
     * confirmations treat it like NO.
     */
    protected static final int DISMISSED = -1;
    /**
     * These match IDialogConstants.YES_ID and NO_ID, the codes returned by a yes/no
     * MessageDialogWithToggle.
     */
    protected static final int YES = 2;
    protected static final int NO = 3;

    /**
     * {@inheritDoc}
     *
     * @see com.alvilin.client.ae.library.actions.AbstractLibraryActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);

        // The action is enabled only when every selected item has full access and none is of a
        // type that areAllSelectedDeletableTypes rejects.
        action.setEnabled(areAllSelectedFullAccess(getSelectedItems()) && areAllSelectedDeletableTypes(getSelectedItems()));
    }

    /**
     * Travels the selected items.
     *
     * @param items
     * @return <code>true</code> if all of the selected items are of deletable
     *         types, <code>false</code> otherwise.
     */
    protected boolean areAllSelectedDeletableTypes(Collection<TWLibraryItem> items) {
        // Returns false on the first environment variable set, installation service or project
        // defaults item; an empty collection yields true.
        for (TWLibraryItem item : items) {
            if (!item.getType().equals(POType.EnvironmentVariableSet) && !isInstallationService(item)) {
                if (item.getType().equals(POType.ProjectDefaults)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a process element whose process type equals the installation service type; any
     * element that is not a TWTreeProcessElement gives false.
     */
    private boolean isInstallationService(TWLibraryItem item) {
        return item.getElement() instanceof TWTreeProcessElement
                && ((TWTreeProcessElement) item.getElement()).getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType());
    }

    /**
     * Does nothing.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // do absolutely nothing.
    }

    /**
     * {@inheritDoc}
     *
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    @Override
    public void run(IAction action) {
        // The guard keeps the extra selection conversion for the message out of runs without debug
        // logging.
        if (logger.isDebugEnabled()) {
            logger.debug("Running DELETE on -- " + LibraryItemUtils.computeItemsFromSelection(sel)); //$NON-NLS-1$
        }
        // The selection is converted again here; if it yields no items, no dialog is shown and
        // nothing is scheduled.
        final TWLibraryItem[] content = AlraNoLibraryUtils
                .convertSetToArray(LibraryItemUtils.computeItemsFromSelection(sel));

        if (content.length > 0) {
            run(content, false);
        }
    }

    /**
     * nested is true only on re-entry from the dependency dialog, where the user already agreed,
     * so the delete question is skipped; the editor question is still asked for the enlarged set.
     */
    protected void run(TWLibraryItem[] content, boolean nested) {
        if (!nested && !confirmDelete(content)) {
            return;
        }

        // Filled by confirmCloseOpenEditors with the editors open on the items to delete.
        List<TWEditor> openEditors = CollectionsFactory.newArrayList();
        if (!confirmCloseOpenEditors(content, openEditors)) {
            return;
        }

        // Editors are closed without saving (second argument false) before the job is scheduled,
        // so no editor stays open on an item being deleted.
        for (TWEditor editor : openEditors) {
            Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().closeEditor((IEditorPart) editor, false);
        }

        // removeDeps is false on both the first and the nested pass; on the nested pass the
        // dependents are part of content instead.
        TWServerJob job = new LibraryDeleteJob(content, false);
        job.schedule();
    }

    /**
     * Collects the editors open on the given items into <code>openEditors</code>
     * and, if there are any, asks the user whether they may be closed.
     *
     * @return <code>true</code> if deletion may go on, <code>false</code> if
     *         the user declined or dismissed the dialog.
     */
    protected boolean confirmCloseOpenEditors(TWLibraryItem[] content, List<TWEditor> openEditors) {
        // openItems and the output list openEditors grow in step, one entry per item that has an
        // open editor; the caller closes exactly the editors collected here.
        List<TWLibraryItem> openItems = CollectionsFactory.newArrayList();
        for (TWLibraryItem item : content) {
            TWEditor editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
            if (editor != null) {
                openItems.add(item);
                openEditors.add(editor);
            }
        }

        final int numOpenItems = openItems.size();
        if (numOpenItems == 0) {
            return true;
        }

        // now ask the user what to do
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        String closeEditorKey = store.getString(LIBRARY_CLOSE_EDITOR_PREF_KEY);
        // When the user ticks the toggle and answers yes, MessageDialogWithToggle stores ALWAYS
        // under this key, and from then on the editors are closed without asking.
        if (MessageDialogWithToggle.ALWAYS.equals(closeEditorKey)) {
            return true;
        }

        String title = Messages.LibraryDeleteAction_title_1;
        String msg = Messages.LibraryDeleteAction_message_1;
        // provide a nicer message, if only one item is open
        if (numOpenItems == 1) {
            title = Messages.LibraryDeleteAction_title_2;
            TWLibraryItem item = openItems.get(0);
            msg = NLS.bind(Messages.LibraryDeleteAction_message_2, item.getName());
        }

        // A null parent shell is passed here, while confirmDelete uses the active workbench
        // window's shell.
        MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(null, title, msg,
                                                                               Messages.LibraryDeleteAction_toggleMessage_1,
                                                                               false, store, LIBRARY_CLOSE_EDITOR_PREF_KEY);
        // NO or closing the dialog cancels the whole delete; any other code, in practice YES, lets
        // it go on.
        if (md.getReturnCode() == NO || md.getReturnCode() == DISMISSED) {
            return false;
        }

        return true;
    }

    /**
     * Asks the user if the library items are ok to delete
     */
    protected boolean confirmDelete(TWLibraryItem[] content) {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        String key = store.getString(LIBRARY_CONFIRM_DELETE_PREFKEY);
        // The question is skipped once the user has answered yes with the toggle ticked.
        if (key.equals(MessageDialogWithToggle.ALWAYS)) {
            return true;
        }

        String message = ""; //$NON-NLS-1$
        // message_3 is used for several items and message_4 for one; both are bound to the item
        // count, for example 3 for three selected items.
        if (content.length > 1) {
            message = NLS.bind(Messages.LibraryDeleteAction_message_3, Integer.valueOf(content.length));
        } else {
            message = NLS.bind(Messages.LibraryDeleteAction_message_4, Integer.valueOf(content.length));
        }

        MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(AEPlugin.getAEPlugin().getWorkbench()
                                                                                       .getActiveWorkbenchWindow().getShell(),
                                                                               Messages.LibraryDeleteAction_title_3, message,
                                                                               Messages.LibraryDeleteAction_toggleMessage_1,
                                                                               false, store, LIBRARY_CONFIRM_DELETE_PREFKEY);
        // The return code is handled the same way as in confirmCloseOpenEditors.
        if (md.getReturnCode() == NO || md.getReturnCode() == DISMISSED) {
            return false;
        }

        return true;
    }

    /**
     * Background server job that deletes one fixed array of items; its exception handler turns a
     * dependency refusal into the dependency dialog.
     */
    private class LibraryDeleteJob extends TWServerJob {
        private boolean removeDeps;
        private TWLibraryItem[] content;
        // Read when the job is created, with its content, so a later switch does not change it.
        private VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

        protected LibraryDeleteJob(TWLibraryItem[] content, boolean removeDeps) {
            super(Messages.LibraryDeleteAction_jobName);
            this.content = content;
            this.removeDeps = removeDeps;
        }

        /**
         * {@inheritDoc}
         *
         * @see com.alvilin.client.ae.server.TWServerJob#doServerOperation(org.eclipse.core.runtime.IProgressMonitor)
         */
        @Override
        protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
            // Each item is converted to its tree node in array order, and the server gets this
            // list with the context captured at construction.
            List<TWTreeNode> nodes = CollectionsFactory.newArrayList(content.length);
            for (TWLibraryItem item : content) {
                nodes.add(item.getTreeElement());
            }

            // The server result is handed back to TWServerJob; doUpdateUI below ignores it.
            return ClientServicesDelegateFactory.getInstance().newInstance().libraryDelete(context, nodes, removeDeps);
        }

        /**
         * {@inheritDoc}
         *
         * @see com.alvilin.client.ae.server.TWServerJob#doUpdateUI(Object)
         */
        @Override
        protected void doUpdateUI(Object serverOperationObject) {
        }

        /**
         * @see com.alvilin.client.ae.server.TWServerJob#handleException(Throwable)
         */
        @Override
        protected void handleException(Throwable e) {
            // The deepest throwable is examined. A dependency refusal may be that throwable or the
            // cause of a BusinessDelegateException, and both routes open the dependency dialog for
            // this job's content.
            e = ExceptionHandler.findLowestThrowable(e);
            if (e instanceof BusinessDelegateException) {
                Throwable ne = ((BusinessDelegateException) e).getCause();
                if (ne instanceof LibraryDependencyException) {
                    LibraryDependencyException depex = (LibraryDependencyException) ne;
                    handleLibraryDependencyException(depex.getDependencies(), content);
                    return;
                }
            } else if (e instanceof LibraryDependencyException) {
                LibraryDependencyException depex = (LibraryDependencyException) e;
                handleLibraryDependencyException(depex.getDependencies(), content);
                return;
            }

            // Everything else goes to the plugin's general handler, including a
            // BusinessDelegateException with another cause.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Shows which items depend on the ones being deleted and, if the user may delete them all,
     * restarts deletion with them included. For example, deleting A where the server reports {A:
     * [B, C]} and B and C are writable gives newContents {A, B, C} and a tree with A as parent of
     * B and C. OK then calls run({A, B, C}, true).
     */
    private void handleLibraryDependencyException(Map dependencies, final TWLibraryItem[] content) {
        /* The dependencies map each dependee tree node to the list of its
        dependents.  The dependents in those lists are replaced by the elements
        of their library items, and the ContentProvider below keeps its own
        'map' from library items back to the original tree nodes so that the
        dependencies can be looked up again when the tree is shown.  */

        boolean fullAccessAll = true;
        final TWLibraryItem[] newContents;
        {
            // A set, so a dependent listed under several dependees, or one already selected, is
            // deleted only once; the original content is always included.
            Set<TWLibraryItem> newcontent = CollectionsFactory.newHashSet();
            newcontent.addAll(Arrays.asList(content));

            for (Iterator iter = dependencies.values().iterator(); iter.hasNext();) {
                List l = (List) iter.next();
                for (int i = 0; i < l.size(); i++) {
                    // Each dependent found in the library is replaced in place by its library
                    // item's element. A dependent without a library item stays as it was, is not
                    // added to newContents and does not affect fullAccessAll.
                    TWTreeElement element = (TWTreeElement) l.get(i);
                    TWLibraryItem libitem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                            element.getVersioningContext(), element.getId());
                    if (libitem != null) {
                        l.set(i, libitem.getElement());
                        newcontent.add(libitem);
                        // A single read-only dependent turns the dialog into an error with only
                        // OK, so deletion cannot be continued.
                        if (!libitem.isWritable()) {
                            fullAccessAll = false;
                        }
                    } else {
                        logger.warn("no library item found for dependency " + element); //$NON-NLS-1$
                    }
                }
            }

            newContents = newcontent.toArray(new TWLibraryItem[newcontent.size()]);
        }

        String title = Messages.LibraryDeleteAction_title_4;
        String message = Messages.LibraryDeleteAction_message_5;
        String[] buttons;
        if (fullAccessAll) {
            // in this case we let the user delete the dependencies
            buttons = new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL };
            message += Messages.LibraryDeleteAction_message_6;
        } else {
            buttons = new String[] { IDialogConstants.OK_LABEL };
            message += Messages.LibraryDeleteAction_message_7;
        }

        // The default button is index 0, which is OK in both layouts.
        MessageDialog dialog = new MessageDialog(
                Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                title, null, message, fullAccessAll ? MessageDialog.QUESTION : MessageDialog.ERROR, buttons, 0) {
            private TreeViewer viewer;

            protected Control createCustomArea(Composite parent) {
                viewer = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL);
                viewer.setContentProvider(getContentProvider());
                viewer.setLabelProvider(getLabelProvider());
                // The input object is only a placeholder, because the content provider ignores it
                // and reads the dependencies map directly.
                viewer.setInput(new Object());
                viewer.setSorter(new LibraryViewerSorter());

                // Expanded fully so every dependent is visible without clicking.
                viewer.expandAll();

                Control control = viewer.getControl();
                GridData data = new GridData(GridData.FILL_HORIZONTAL);
                // Size hints of 20 characters wide and 5 lines high, in the dialog font.
                data.widthHint = convertWidthInCharsToPixels(20);
                data.heightHint = convertHeightInCharsToPixels(5);
                control.setLayoutData(data);
                applyDialogFont(control);
                return control;
            }

            private IBaseLabelProvider getLabelProvider() {
                return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(),
                        PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
            }

            private IContentProvider getContentProvider() {
                return new ContentProvider();
            }

            // Shows dependees as roots and their dependents as children. The viewer holds library
            // items while the dependencies map is keyed by tree nodes, so map records item to node
            // for every item handed out, and getChildren uses it to go back.
            class ContentProvider implements IStructuredContentProvider, ITreeContentProvider {
                public HashMap map = new HashMap();

                /**
                 * Resolves a node to its library item in the node's own versioning context and
                 * records the pair in map; every item the viewer shows must pass through here, or
                 * getChildren finds no node for it.
                 */
                private TWLibraryItem getLibItem(TWTreeNode node) {
                    TWLibraryItem i = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                            node.getVersioningContext(), node.getId());
                    map.put(i, node);

                    return i;
                }

                @Override
                public Object[] getElements(Object inputElement) {
                    ArrayList ret = new ArrayList();

                    for (Iterator iter = dependencies.keySet().iterator(); iter.hasNext();) {
                        TWTreeNode node = (TWTreeNode) iter.next();
                        ret.add(getLibItem(node));
                    }

                    return ret.toArray();
                }

                public void dispose() {
                }

                public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
                }

                @Override
                public Object[] getChildren(Object parentElement) {
                    // Swaps the viewer's library item for its recorded tree node, the key type of
                    // dependencies.
                    parentElement = map.get(parentElement);
                    if (dependencies.get(parentElement) != null) {
                        List l = (List) dependencies.get(parentElement);
                        ArrayList ret = new ArrayList();
                        // Children are resolved through getLibItem too, so a dependent that is
                        // itself a dependee can be expanded in turn.
                        for (Iterator iter = l.iterator(); iter.hasNext();) {
                            TWTreeNode node = (TWTreeNode) iter.next();

                            TWLibraryItem libItem = getLibItem(node);

                            if (logger.isDebugEnabled()) {
                                logger.debug("Adding " + libItem + " to arr for " + node);
                            }
                            ret.add(libItem);
                        }
                        return ret.toArray();
                    }
                    return new Object[] {};
                }

                public Object getParent(Object element) {
                    // No parent is tracked; the tree is only built downward from the roots.
                    return null;
                }

                @Override
                public boolean hasChildren(Object element) {
                    // Builds the full child array, including the lookups and map updates, just to
                    // test whether it is empty.
                    return getChildren(element).length > 0;
                }
            }

        };

        int choice = dialog.open();

        // Only OK on the writable case continues, so Cancel, closing the dialog or the error
        // dialog all end the deletion.
        if (fullAccessAll && choice == 0) {
            run(newContents, true);
        }
    }
}
