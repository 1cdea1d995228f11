/*
 * Builds a "Copy to" submenu for the selected library items and runs the chosen copy as a
 * background server job. A job loads recently modified branches into the branches field when the
 * action is created, and again on every selection change. Each time the submenu opens, the menu
 * creator reads that list, shows up to three branches plus fixed entries for other or new process
 * apps and toolkits, and enables each entry through canCopyAllToToolkit. A copy to an existing
 * branch may first ask about overwriting environment variables, installation services or settings.
 * A copy to a new project first asks for a name and an acronym.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.views.browser.popup.BranchWrapper;
import com.alvilin.client.ae.library.views.browser.popup.PopupListener;
import com.alvilin.client.ae.library.views.browser.popup.ProjectPopup;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.validator.util.AcronymInputValidator;
import com.alvilin.client.ae.widgets.dialogs.DualInputDialog;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;

public class LibraryCopyToMenuAction extends AbstractLibraryActionDelegate
{
    /**
     * Set by setActivePart. showDialog parents its dialog on this part's shell, and uses the
     * active window's shell while this is null.
     */
    private IWorkbenchPart part;

    private final static I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages"); //$NON-NLS-1$

    /**
     * Branches offered in the submenu. The list starts empty and LoadBranchesJob replaces it as a
     * whole, so a menu opened before the first job finishes shows no branch entries.
     */
    private List<Branch> branches = CollectionsFactory.newArrayList();

    /**
     * Server job that fetches the branch list away from the UI thread and stores it in branches
     * from doUpdateUI.
     */
    private class LoadBranchesJob extends TWServerJob<List<Branch>>
    {
        public LoadBranchesJob()
        {
            super(Messages.LibraryCopyToMenuAction_jobName_1);
        }

        @Override
        protected List<Branch> doServerOperation(IProgressMonitor monitor) throws Exception
        {
            // Four branches are requested while the menu shows at most three, so one can be
            // skipped as the current branch and three still remain.
            return RepositoryServicesDelegateFactory.getInstance().newInstance().getLastModifiedBranches(4);
        }

        @Override
        protected void doUpdateUI(List<Branch> result)
        {
            // Replaces the list rather than merging into it, so the job that finishes last decides
            // what the menu shows.
            branches = result;
        }
    }

    public LibraryCopyToMenuAction()
    {
        // Starts the first load at construction, before any selection arrives.
        new LoadBranchesJob().schedule();
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);

        // Singular label for exactly one selected element; plural for any other count, including
        // zero.
        if (sel.size() == 1)
            action.setText(messages.getString("action.copyItemTo"));
        else
            action.setText(messages.getString("action.copyItemsTo"));

        // A fresh creator is installed on each change. The submenu contents themselves are
        // computed only when getMenu(Menu) is called.
        setMenu(action);
        // Reloads the branches on every selection change. Only menus opened after the job
        // completes see the new list.
        new LoadBranchesJob().schedule();
    }

    private void setMenu(IAction action)
    {
        // The previous creator is disposed first, which releases any menu it built, before it is
        // replaced.
        IMenuCreator oldCreator = action.getMenuCreator();
        if (oldCreator != null)
        {
            oldCreator.dispose();
        }
        action.setMenuCreator(new IMenuCreator()
        {
            private Menu menu;

            public void dispose()
            {
                if (menu != null)
                {
                    menu.dispose();
                }
            }

            public Menu getMenu(Control parent)
            {
                // Only the cascading form, getMenu(Menu), builds a menu; this form returns null.
                return null;
            }

            public Menu getMenu(Menu parent)
            {
                // A new menu is built on each call. The previous one is released and the field
                // keeps the latest one for dispose.
                if (menu != null)
                {
                    menu.dispose();
                }
                menu = new Menu(parent);

                // Branch of the library's current versioning context, compared below with the
                // selection's branch.
                ID<POType.Branch> currentBranchId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
                VersioningContext sourceContext = getSelectedVersioningContext();
                // True only when the selected items belong to the library's current branch. Then
                // that branch is left out of the list, and the flag is also passed to the
                // other-project popups. Example: loaded branches A (current), B, C and D, with the
                // selection on A, give entries B, C and D.
                boolean hideCurrentBranch = sourceContext.getBranchId().equals(currentBranchId);
                int count = 0;

                for (final Branch branch : branches)
                {
                    if (hideCurrentBranch && branch.getId().equals(currentBranchId))
                    {
                        continue;
                    }

                    // Caps the recent-branch entries at three. The check comes after the skip
                    // above, so a hidden branch does not use up a slot.
                    if (count == 3)
                    {
                        break;
                    }

                    // When the source project is a toolkit, every branch is skipped. No
                    // recent-branch entries appear, and the separator below is left out too.
                    if (VersioningUtils.getProject(sourceContext).getIsToolkit())
                    {
                        continue;
                    }

                    // Looks up the project at the tip of each branch to build the entry's label.
                    Project project = VersioningUtils.getProject(VersioningContext.forTipOfBranch(branch.getId()));
                    // Example: project Billing with branching enabled and branch Main gives
                    // "Billing (Main)"; without branching the label is just "Billing".
                    String text = project.getName() + (project.getIsBranchingEnabled() ? " (" + branch.getName() + ")" : "");

                    // The label also becomes the project name in the copy job's name when the
                    // entry is chosen.
                    addAction(new CopyToHistory(text, branch.getId()));

                    count++;
                }

                if (!VersioningUtils.getProject(sourceContext).getIsToolkit())
                    new MenuItem(menu, SWT.SEPARATOR);

                // Both other-project entries are always added. The flags limit the first popup to
                // process apps and the second to toolkits.
                addAction(new CopyToOtherProject(messages.getString("action.copyToOtherProcessApp"), hideCurrentBranch, true, false));
                addAction(new CopyToOtherProject(messages.getString("action.copyToOtherToolkit"), hideCurrentBranch, false, true));

                // isShared is false for a new process app and true for a new toolkit. It also
                // selects the dialog's message keys.
                addAction(new CopyToNewProject(messages.getString("action.copyToNewProcessApp"), false));
                addAction(new CopyToNewProject(messages.getString("action.copyToNewToolkit"), true));

                return menu;
            }

            private void addAction(final CopyAction action)
            {
                // visible() returns true in each CopyAction subclass here, so every action gets a
                // menu item.
                if (action.visible())
                {
                    MenuItem mi = new MenuItem(menu, SWT.NONE);
                    mi.setText(action.getText());
                    mi.addSelectionListener(new SelectionAdapter()
                    {
                        public void widgetSelected(SelectionEvent event)
                        {
                            action.run();
                        }
                    });
                    // Enablement is decided by comparing the item's label with the toolkit and
                    // process app labels, so the entry texts and the lookups in
                    // canCopyAllToToolkit must use the same message keys.
                    mi.setEnabled(canCopyAllToToolkit(action.getText()));
                }
            }
        });

        // The action itself is always enabled; the individual items carry the enablement.
        action.setEnabled(true);
    }

    // Environment variables and project settings may only be copied to a project of the same kind
    protected boolean canCopyAllToToolkit(String text)
    {
        // Context of the first selected item, or the library's context when nothing is selected.
        // One project kind is assumed for the whole selection.
        VersioningContext context = getSelectedVersioningContext();
        for (TWLibraryItem libItem : getSelectedItems())
        {
            // Example: copying an environment variable set from a process app to a new toolkit
            // disables that entry. Copying the same set from a toolkit to another toolkit leaves
            // it enabled.
            if (messages.getString("action.copyToNewToolkit").equals(text) || messages.getString("action.copyToOtherToolkit").equals(text))
            {
                // source is a process app and the target is a toolkit
                if (!VersioningUtils.getProject(context).getIsToolkit() && (POType.EnvironmentVariableSet.equals(libItem.getId().getType()) ||
                    POType.ProjectDefaults.equals(libItem.getId().getType())))
                    return false;
            }

            if (messages.getString("action.copyToNewProcessApp").equals(text) || messages.getString("action.copyToOtherProcessApp").equals(text))
            {
                // source is a toolkit and the target is a process app
                if (VersioningUtils.getProject(context).getIsToolkit() && (POType.EnvironmentVariableSet.equals(libItem.getId().getType()) ||
                    POType.ProjectDefaults.equals(libItem.getId().getType())))
                    return false;
            }
        }
        // Any other label, such as a recent-branch entry, is always enabled, and so is every label
        // when the selection is empty.
        return true;
    }

    public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart)
    {
        part = iWorkbenchPart;
    }

    private DualInputDialog showDialog(boolean isShared)
    {
        final Shell shell;
        // The parent shell comes from the active part when one is known, otherwise from the active
        // workbench window.
        if (part != null)
            shell = part.getSite().getShell();
        else
            shell = AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();
        // Builds the message keys, for example FilterShell.toolkit.title for a toolkit and
        // FilterShell.processApp.title for a process app.
        final String messageKey = isShared ? "toolkit": "processApp";

        return new DualInputDialog(shell,
                                   messages.getString("FilterShell." + messageKey + ".title"),
                                   messages.getString("FilterShell." + messageKey + ".dialog"),
                                   messages.getString("FilterShell." + messageKey + ".default"),
                                   messages.getString("FilterShell." + messageKey + ".dialog.acronym"),
                                   "",
                                   new IInputValidator() {
                                   public String isValid(String string) {
                                       // Only an empty name is rejected. The acronym field is
                                       // checked separately by AcronymInputValidator.
                                       if (string.length() < 1) {
                                           return messages.getString(
                                               "FilterShell." + messageKey + ".noNameError");
                                       }
                                       return null;
                                   }
                               },
                               new AcronymInputValidator());
    }

    private void copyItemsToNewProject(final String projectName, final String acronym, final boolean isShared)
    {
        // A new delegate instance is created for each copy and captured by the job.
        final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
        // The selection and its context are read before scheduling, so a later change does not
        // change what is copied.
        final VersioningContext selectedContext = getSelectedVersioningContext();
        final Collection<ID> selectedIds = getSelectedIDs();
        TWServerJob<VersioningContext> copyToProject = new TWServerJob<VersioningContext>(NLS.bind(Messages.LibraryCopyToMenuAction_jobName_2, projectName))
        {
            @Override
            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                return repositoryServicesDelegate.copyItemsToNewProject(selectedContext,
                                                                        projectName, acronym, isShared, selectedIds);
            }

            @Override
            protected void doUpdateUI(VersioningContext result)
            {

            }
        };
        copyToProject.schedule();
    }

    private void copyItemsToExistingProject(final String projectName, final ID<POType.Branch> branchId)
    {
        // The ids and the source context are read on the UI thread before any dialog or job, so
        // they match the selection at the moment of the click.
        final Collection<ID> selectedIds = getSelectedIDs();
        final VersioningContext selectedContext = getSelectedVersioningContext();

        // Result codes: -1 means no item needed a prompt, 0 means overwrite, 1 means copy without
        // overwrite, and 2 means cancel.
        final int overwrite = performSpecialTasksForGlobalAssets(LibraryItemUtils.computeItemsFromSelection(sel));
        if (overwrite == 2) // user canceled overwrite option
            return;

        final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
        // Example: a selection holding an environment variable set where the user picks No gives
        // 1, so the job copies with overwrite false. A selection with no special items gives -1,
        // which is also false.
        TWServerJob<VersioningContext> copyToProject = new TWServerJob<VersioningContext>(NLS.bind(Messages.LibraryCopyToMenuAction_jobName_3, projectName))
        {
            @Override
            protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // The source context and the ids were both read before scheduling.
                return repositoryServicesDelegate.copyItemsToExistingProject(selectedContext, branchId, selectedIds, overwrite == 0);
            }

            @Override
            protected void doUpdateUI(VersioningContext result)
            {

            }
        };
        copyToProject.schedule();
    }

    private int performSpecialTasksForGlobalAssets(Collection<TWLibraryItem> selectedIds)
    {
        // Only the first selected item that matches one of the three cases is asked about. The
        // method returns at that item, so later items are never checked.
        for (TWLibraryItem selectedID : selectedIds)
        {
            // Environment variable sets get a three-button dialog, and only Yes returns 0.
            if (POType.EnvironmentVariableSet.equals(selectedID.getType()))
            {
                MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), messages.getString("title.copyEnvironmentVariables"), null,  //$NON-NLS-1$
                                                         messages.getString("dialog.environmentVariablesOverwrite"), MessageDialog.QUESTION, new String[]{messages.getString("Yes"),
                                                                                                                                                          messages.getString("No"),
                                                                                                                                                          messages.getString("Cancel")}, 0);
                // Buttons are Yes=0, No=1, Cancel=2, so only Yes here leads to overwrite. The dialog
                // closed without a button (-1) cancels, as Cancel does.
                int answer = dialog.open();
                return answer == -1 ? 2 : answer;
            }
            else if (selectedID.getElement() instanceof TWTreeProcessElement && ((TWTreeProcessElement) selectedID.getElement()).getProcessType().
                     equals(TWProcess.ServiceType.INSTALLATION.getType()))
            {
                // Installation services are recognized by a TWTreeProcessElement whose process
                // type equals the installation service type. Only copying without overwrite, or
                // cancelling, is offered.
                MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), messages.getString("title.copyInstallationService"), null,  //$NON-NLS-1$
                                                         messages.getString("dialog.installationServiceOverwrite"), MessageDialog.QUESTION, new String[]{messages.getString("Yes"),
                                                                                                                                                         messages.getString("Cancel")}, 0);

                // Yes (0) maps to 1, which copies without overwrite. Cancel, or the dialog closed
                // without a button (-1), maps to 2, the cancel of the three-button dialog.
                return dialog.open() == 0 ? 1 : 2;
            }
            else if (POType.ProjectDefaults.equals(selectedID.getType()))
            {
                String message = messages.getString("dialog.appSettingsOverwrite"); //$NON-NLS-1$
                String messageHeader = messages.getString("title.copyProjectAppSettings"); //$NON-NLS-1$
                // The wording depends on whether the library's current project is a toolkit, not
                // on the target of the copy.
                VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                if (VersioningUtils.getProject(context).getIsToolkit())
                {
                    message = messages.getString("dialog.toolkitSettingsOverwrite"); //$NON-NLS-1$
                    messageHeader = messages.getString("title.copyToolkitSettings"); //$NON-NLS-1$
                }
                MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), messageHeader, null,
                                                         message, MessageDialog.QUESTION, new String[]{messages.getString("Yes"), messages.getString("Cancel")}, 0); //$NON-NLS-1$ //$NON-NLS-2$
                return dialog.open() == 0 ? 1 : 2;
            }
        }
        // Returns -1 when no selected item is of these kinds, so no dialog is shown.
        return -1;
    }

    private Collection<ID> getSelectedIDs()
    {
        // Maps each selected library item to its id through getItemIdsFunction.
        final Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(sel);
        return CollectionsFactory.transformCollection(items, getItemIdsFunction);
    }

    private VersioningContext getSelectedVersioningContext()
    {
        Set<TWLibraryItem> libraryItems = LibraryItemUtils.computeItemsFromSelection(sel);
        // With a selection, the first item in the set's iteration order supplies the context; with
        // none, the library's current context is used.
        if (libraryItems.size() > 0)
        {
            return libraryItems.iterator().next().getVersioningContext();
        }
        else
        {
            return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        }
    }

    /**
     * A menu entry: a label plus a run step. addAction turns each one into a MenuItem.
     */
    abstract class CopyAction
    {
        private String text;

        protected CopyAction(String text)
        {
            this.text = text;
        }

        public abstract void run();
        
        public abstract boolean visible();

        public String getText()
        {
            return text;
        }
    }

    class CopyToNewProject extends CopyAction
    {
        private boolean isShared;

        CopyToNewProject(String text, boolean shared)
        {
            super(text);
            isShared = shared;
        }

        public void run()
        {
            // Asks for a name and an acronym. The copy starts only when OK is pressed, using both
            // values read from the dialog.
            DualInputDialog dialog = showDialog(isShared);
            dialog.open();
            if (dialog.isOkPressed())
            {
                final String projectName = dialog.getValue();
                final String acronym = dialog.getValue2();
                copyItemsToNewProject(projectName, acronym, isShared);
            }
            // The dialog is closed after its values are read, whether or not OK was pressed.
            dialog.close();
        }
        
        @Override
        public boolean visible()
        {
            return true;
        }

    }

    class CopyToHistory extends CopyAction
    {
        private ID<POType.Branch> branchId;

        CopyToHistory(String text, ID<POType.Branch> branchId)
        {
            super(text);
            this.branchId = branchId;
        }

        public void run()
        {
            // The entry label is passed as the project name, so it appears in the job name.
            copyItemsToExistingProject(getText(), branchId);
        }

        public boolean visible()
        {
            return true;
        }
    }


    class CopyToOtherProject extends CopyAction implements PopupListener<BranchWrapper>
    {
        /**
         * This default of true is overwritten by both constructors.
         */
        private boolean hideCurrentBranch = true;
        private boolean showProcessApps;
        private boolean showToolKits;

        public CopyToOtherProject(String text, boolean hideCurrentBranch)
        {
            super(text);
            this.hideCurrentBranch = hideCurrentBranch;
            this.showProcessApps = true;
            this.showToolKits = true;
        }

        public CopyToOtherProject(String text, boolean hideCurrentBranch, boolean showProcessApps, boolean showToolKits)
        {
            // Delegates to the two-argument form, which sets both show flags to true, and then
            // replaces them.
            this(text, hideCurrentBranch);
            this.showProcessApps = showProcessApps;
            this.showToolKits = showToolKits;

        }

        public void run()
        {
            final Point pt = Display.getDefault().getCursorLocation();
            final Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
            // An active shell that has a parent is closed before the popup opens; a top-level
            // shell is left open.
            if (activeShell.getParent() != null)
                activeShell.close();
            ProjectPopup projectPopup = new ProjectPopup(true, hideCurrentBranch, showProcessApps, showToolKits);

            projectPopup.addPopupListener(this);
            // Places the popup 155 pixels left of the cursor and at half its y. Example: a cursor
            // at (800, 600) opens it at (645, 300).
            projectPopup.open(new Point(pt.x - 155, pt.y / 2), false, false);
        }

        public boolean visible()
        {
            return true;
        }


        public void popupItemSelected(BranchWrapper branchWrapper)
        {
            // Copies into the branch picked in the popup, using its display name as the job label.
            // The same overwrite prompts run as for a recent-branch entry.
            LibraryCopyToMenuAction.this.copyItemsToExistingProject(branchWrapper.getDisplayName(), branchWrapper.getBranch().getBranchId());

        }

    }
}
