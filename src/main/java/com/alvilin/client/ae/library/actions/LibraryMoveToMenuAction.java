/*
 * Builds a dynamic "move to" submenu for the selected library items and runs the chosen move as a
 * background server job. A LoadBranchesJob fetches recently modified branches when the action is
 * constructed and again on each selection change. It stores them in the shared branches list,
 * which getMenu reads each time the submenu is built. Each menu entry wraps a MoveAction whose run
 * moves the items in one of three ways: straight to a listed branch, to a branch picked in a
 * project popup, or to a new project named in a dialog. Both move paths read the delegate, the
 * selection's versioning context and the selected IDs before they schedule their job.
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

/**
 * Performs the Library Move to command.
 */
public class LibraryMoveToMenuAction extends AbstractLibraryActionDelegate {
  /**
   * Set by setActivePart and used only to pick the parent shell of the new-project dialog; when it
   * is null, the active workbench window's shell is used instead.
   */
  private IWorkbenchPart part;
  private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

  /**
   * LoadBranchesJob.doUpdateUI replaces this whole list rather than filling it. Until the first
   * load finishes it is empty, so the submenu shows only the separator and the three fixed
   * entries.
   */
  public List<Branch> branches = CollectionsFactory.newArrayList();

  //Loads the most recently modified branches
  private class LoadBranchesJob extends TWServerJob<List<Branch>> {
    public LoadBranchesJob() {
      super(Messages.LibraryMoveToMenuAction_jobName_1);
    }

    protected List<Branch> doServerOperation(IProgressMonitor monitor) throws Exception {
      // Asks for four branches while getMenu shows at most three, so one can be the current
      // branch, which is skipped, and three entries still remain.
      return RepositoryServicesDelegateFactory.getInstance().newInstance().getLastModifiedBranches(4);
    }

    protected void doUpdateUI(List<Branch> branches) {
      LibraryMoveToMenuAction.this.branches = branches;
    }
  }

  public LibraryMoveToMenuAction() {
    // Loading starts at construction so the list may already be filled when the menu first opens.
    // The job is scheduled asynchronously, so nothing ensures it has finished by then.
    new LoadBranchesJob().schedule();
  }

  /**
   * When selection changes, update the menu for it.
   */
  @Override
  public void selectionChanged(IAction action, ISelection selection) {
    super.selectionChanged(action, selection);
    // sel is the selection the superclass keeps after super.selectionChanged. Exactly one item
    // gets the singular label, and any other count, zero included, gets the plural label.
    if (sel.size() == 1) {
      action.setText(messages.getString("action.moveItemTo"));
    } else {
      action.setText(messages.getString("action.moveItemsTo"));

    }
    // The menu creator and the enabled state are rebuilt on every selection change. Branches are
    // reloaded afterwards, so a later opening of the submenu can see fresher data.
    setMenu(action);
    new LoadBranchesJob().schedule();
  }

  private void setMenu(IAction action) {
    // The previous creator is disposed first so that the last Menu it built is released before the
    // new creator replaces it.
    IMenuCreator oldCreator = action.getMenuCreator();
    if (oldCreator != null)
      oldCreator.dispose();
    action.setMenuCreator(new IMenuCreator() {
      private Menu m;

      public void dispose() {
        if (m != null)
          m.dispose();
      }

      // Returns null, so this action offers its entries only as a submenu inside another menu,
      // never as a drop-down on a control.
      public Menu getMenu(Control parent) {
        return null;
      }

      public Menu getMenu(Menu parent) {
        // Each call builds a fresh submenu; the previous one is released and m keeps the latest one
        // so dispose can release it.
        if (m != null)
          m.dispose();
        m = new Menu(parent);
        // The branch to hide comes from the library's versioning context, not from the context of
        // the selected items.
        ID<POType.Branch> currentBranchId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
        //loop through list of projects available to user and add to menu
        int counter = 0;
        for (Branch branch : branches) {
          // counter caps the branch entries at three, and later branches are skipped even though
          // the loop goes on. Example: with [A(current), B, C, D], the entries are B, C and D.
          // With [B, C, D, E] and the current branch elsewhere, the entries are B, C and D.
          if (!branch.getId().equals(currentBranchId) && counter != 3) {//dont show the current branch
            // Each branch that is shown costs one project lookup at the tip of that branch while
            // the menu is being built.
            Project project = VersioningUtils.getProject(VersioningContext.forTipOfBranch(branch.getId()));
            // The branch name is added only when the project has branching enabled, giving for
            // example "Sales (Main)" rather than plain "Sales".
            String text = project.getName() +
               (project.getIsBranchingEnabled() ? " (" + branch.getName() + ")" : "");
            addAction(new MoveToHistory(text, branch.getId()));
            counter++;
          }
        }

        // add separator
        new MenuItem(m, SWT.SEPARATOR);

        addAction(new MoveToOtherProject(messages.getString("action.moveToOtherProject")));
        addAction(new MoveToNewProject(messages.getString("action.moveToNewProcessApp"), false));
        addAction(new MoveToNewProject(messages.getString("action.moveToNewToolkit"), true));

        return m;
      }

      // Leaves out any entry whose visible() is false; every MoveAction subclass in this class
      // returns true.
      private void addAction(final MoveAction action) {
        if (action.visible()) {
          MenuItem mi = new MenuItem(m, SWT.NONE);
          mi.setText(action.getText());
          mi.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
              action.run();
            }
          });
        }
      }
    });
    // The action is enabled only when every selected item has full access and is movable. Both
    // checks read the same getSelectedItems result.
    action.setEnabled(areAllSelectedFullAccess(getSelectedItems()) && areAllMovableItems(getSelectedItems()));
  }

  /**
   * Returns false at the first item that is an environment variable set, project defaults, or an
   * installation-type process element. An empty list returns true.
   */
  protected boolean areAllMovableItems(List<TWLibraryItem> items) {
    for (TWLibraryItem libItem : items) {
      if (POType.EnvironmentVariableSet.equals(libItem.getId().getType())
         || POType.ProjectDefaults.equals(libItem.getId().getType())) {
        return false;
      }
      //Installation services cannot be moved
      if (libItem.getElement() instanceof TWTreeProcessElement &&
         ((TWTreeProcessElement) libItem.getElement()).getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Pairs a menu label with the move it performs; visible lets addAction leave an entry out of the
   * menu.
   */
  abstract class MoveAction {
    private String text;

    protected MoveAction(String text) {
      this.text = text;
    }

    public abstract void run();

    public abstract boolean visible();

    public String getText() {
      return text;
    }
  }

  /**
   * Entry for one recently modified branch. Its label is also passed as the project name shown in
   * the move job's title.
   */
  class MoveToHistory extends MoveAction {
    private ID<POType.Branch> branchId;

    MoveToHistory(String text, ID<POType.Branch> branchId) {
      super(text);
      this.branchId = branchId;
    }

    public void run() {
      moveItemsToExistingProject(getText(), branchId);
    }

    public boolean visible() {
      return true;
    }
  }

  /**
   * Nothing is moved when this entry is clicked. The move starts only when the popup reports a
   * choice through popupItemSelected.
   */
  class MoveToOtherProject extends MoveAction implements PopupListener<BranchWrapper> {
    public MoveToOtherProject(String text) {
      super(text);
    }

    public void run() {
      // The cursor position is captured before any shell is closed, and the popup is placed from
      // it.
      Point pt = Display.getDefault().getCursorLocation();
      //	Get the active shell; if it is a child shell, close it
      Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
      // Closes the active shell only if it is a child shell; an active top-level shell stays open.
      if (activeShell.getParent() != null) {
        //	Close this shell
        activeShell.close();
      }
      //	Open Project Popup
      ProjectPopup projectPopup = new ProjectPopup(false, true);
      projectPopup.addPopupListener(this);
      // The popup opens 155 pixels left of the cursor, at half of the cursor's vertical
      // coordinate. Example: a cursor at (600, 400) gives (445, 200).
      projectPopup.open(new Point(pt.x - 155, pt.y / 2), false, false);
    }

    public boolean visible() {
      return true;
    }

    public void popupItemSelected(final BranchWrapper branchWrapper) {
      // The display name is used in the job title, and the branch id of the chosen wrapper is the
      // move target.
      moveItemsToExistingProject(branchWrapper.getDisplayName(), branchWrapper.getBranch().getBranchId());
    }
  }

  class MoveToNewProject extends MoveAction {
    /**
     * Chooses the "toolkit" or "processApp" message keys for the dialog and is passed to the
     * server as the shared flag of the new project.
     */
    private boolean isShared;

    MoveToNewProject(String text, boolean shared) {
      super(text);
      isShared = shared;
    }

    public void run() {
      DualInputDialog dialog = showDialog(isShared);
      // The move runs only when OK was pressed; the dialog is closed in both cases.
      dialog.open();
      if (dialog.isOkPressed()) {
        String projectName = dialog.getValue();
        String acronym = dialog.getValue2();
        moveItemsToNewProject(projectName, acronym, isShared);
      }
      dialog.close();
    }

    public boolean visible() {
      return true;
    }
  }

  /**
   * Builds the dialog but does not open it; MoveToNewProject.run opens it and reads both values.
   */
  private DualInputDialog showDialog(boolean isShared) {
    Shell shell;
    if (part != null)
      shell = part.getSite().getShell();
    else
      shell = AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();
    // Keys are built from this prefix, for example "FilterShell.toolkit.title" or
    // "FilterShell.processApp.noNameError".
    final String messageKey = isShared ? "toolkit" : "processApp";
    return new DualInputDialog(shell, messages.getString("FilterShell." + messageKey + ".title"),
       messages.getString("FilterShell." + messageKey + ".dialog"),
       messages.getString("FilterShell." + messageKey + ".default"),
       messages.getString("FilterShell." + messageKey + ".dialog.acronym"),
       "", new IInputValidator() {
      // Rejects only an empty name, so a name made only of spaces passes. The acronym field is
      // checked separately by AcronymInputValidator.
      public String isValid(String string) {
        if (string.length() < 1) {
          return messages.getString("FilterShell." + messageKey + ".noNameError");
        } else {
          return null;
        }
      }
    }, new AcronymInputValidator());
  }

  public void setActivePart(IAction action, IWorkbenchPart part) {
    this.part = part;

  }

  private void moveItemsToNewProject(final String projectName, final String acronym, final boolean shared) {
    // The delegate, the selection and its context are all read before scheduling, so a later
    // selection change does not change what is moved.
    final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
    final VersioningContext selectedContext = getSelectedVersioningContext();
    final Collection<ID> selectedIDs = getSelectedIDs();

    //start a job that will move the selected items to a new project
    new TWServerJob<VersioningContext>(NLS.bind(Messages.LibraryMoveToMenuAction_jobName_2, projectName)) {
      @Override
      protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception {
        return repositoryServicesDelegate.moveItemsToNewProject(selectedContext,
           projectName, acronym, shared,
           selectedIDs);
      }

      @Override
      protected void doUpdateUI(VersioningContext val) {
      }
    }.schedule();
  }

  /**
   * Follows the same steps as moveItemsToNewProject: the delegate, the context and the IDs are
   * captured before scheduling, so a later selection change does not alter the move.
   */
  private void moveItemsToExistingProject(final String projectName, final ID<POType.Branch> branchId) {
    final RepositoryServicesDelegate repositoryServicesDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
    final VersioningContext selectedContext = getSelectedVersioningContext();
    final Collection<ID> selectedIDs = getSelectedIDs();

    //start a job that will move the selected items to another PA
    new TWServerJob<VersioningContext>(NLS.bind(Messages.LibraryMoveToMenuAction_jobName_3, projectName)) {
      @Override
      protected VersioningContext doServerOperation(IProgressMonitor monitor) throws Exception {
        return repositoryServicesDelegate.moveItemsToExistingProject(selectedContext, branchId,
           selectedIDs);
      }

      @Override
      protected void doUpdateUI(VersioningContext versioningContext) {
      }
    }.schedule();
  }

  private Collection<ID> getSelectedIDs() {
    // Items come from the current sel and are mapped to IDs by the inherited getItemIdsFunction.
    final Collection<TWLibraryItem> items = LibraryItemUtils.computeItemsFromSelection(sel);
    return CollectionsFactory.transformCollection(items, getItemIdsFunction);
  }

  private VersioningContext getSelectedVersioningContext() {
    Set<TWLibraryItem> libraryItems = LibraryItemUtils.computeItemsFromSelection(sel);
    // The whole move uses the versioning context of the first item in the set; an empty selection
    // falls back to the library's context.
    if (libraryItems.size() > 0)
      return libraryItems.iterator().next().getVersioningContext();
    return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
  }
}
