/*
 * Builds each designer window's menu bar. ActionBarAdvisor calls makeActions before fillMenuBar,
 * so every field is set by the time the menus are filled. makeActions creates the items once per
 * window and registers the actions. fillMenuBar then places the items into File, Window and Help
 * menus. The name-snapshot action is kept pointed at the window's selection by a selection
 * listener, and it refreshes the repository view after each run.
 */
package alrano.ae.product;

import com.alvilin.client.ae.forms.repository.RepositoryView;
import com.alvilin.client.ae.library.actions.GettingStartedAction;
import com.alvilin.client.ae.library.actions.NameSnapshotAction;
import com.alvilin.client.ae.library.actions.SaveAllAction;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Snapshot;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The designer's menus: File with New > Other... (the plug-in's new-item wizards), save (Ctrl+S:
 * the active editor), save all and name snapshot (of the snapshot selected in the window), Window with Open
 * Perspective (the repository, the process inspector, others), Help with getting started.
 */
public class DesignerActionBarAdvisor extends ActionBarAdvisor
{
    private IContributionItem newItems;
    private IWorkbenchAction save;
    private IWorkbenchAction saveAll;
    private IContributionItem perspectives;
    private IWorkbenchAction nameSnapshot;
    private IWorkbenchAction gettingStarted;

    public DesignerActionBarAdvisor(IActionBarConfigurer configurer)
    {
        super(configurer);
    }

    protected void makeActions(IWorkbenchWindow window)
    {
        // The New-wizard and perspective shortlists are contribution items, not actions, so they
        // are not passed to register.
        newItems = ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(window);
        save = ActionFactory.SAVE.create(window);
        saveAll = new SaveAllAction();
        perspectives = ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window);
        // Registering hands an action to the advisor, which makes its key binding work in the
        // window and disposes it with the window. Save, save all, name snapshot and getting
        // started are each registered.
        register(save);
        // The rename from the inherited run happens first. Only then is the repository view looked
        // up, on the active page. When the window has no active page or the view is not open,
        // nothing is refreshed.
        nameSnapshot = new NameSnapshotAction() {
            public void run()
            {
                super.run();
                // the snapshot's new name shows in the repository view
                IViewPart view = window.getActivePage() == null ? null : window.getActivePage().findView(RepositoryView.ID);
                if (view != null)
                {
                    ((RepositoryView) view).refresh();
                }
            }
        };
        gettingStarted = new GettingStartedAction();
        register(saveAll);
        register(nameSnapshot);
        register(gettingStarted);
        // Name snapshot acts on the snapshot selected in the window.
        window.getSelectionService().addSelectionListener((part, selection) -> {
            // Only the first element of a structured selection counts. Any other selection, or a
            // first element that is not a Snapshot, sets the action's snapshot to null.
            Object selected = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
            ((NameSnapshotAction) nameSnapshot).setSnapshot(selected instanceof Snapshot ? (Snapshot) selected : null);
        });
    }

    protected void fillMenuBar(IMenuManager menuBar)
    {
        // File, Help and Window carry the workbench's standard menu ids, so contributions aimed at
        // those ids find them. The New and Open Perspective submenus are made without an id.
        MenuManager file = new MenuManager(Messages.DesignerActionBarAdvisor_file, IWorkbenchActionConstants.M_FILE);
        MenuManager newMenu = new MenuManager(Messages.DesignerActionBarAdvisor_new);
        newMenu.add(newItems);
        file.add(newMenu);
        file.add(save);
        file.add(saveAll);
        file.add(nameSnapshot);
        MenuManager help = new MenuManager(Messages.DesignerActionBarAdvisor_help, IWorkbenchActionConstants.M_HELP);
        help.add(gettingStarted);
        MenuManager window = new MenuManager(Messages.DesignerActionBarAdvisor_window, IWorkbenchActionConstants.M_WINDOW);
        MenuManager open = new MenuManager(Messages.DesignerActionBarAdvisor_openPerspective);
        open.add(perspectives);
        window.add(open);
        // The top-level menus are added only after they are filled, in the order File, Window,
        // Help, which is the order they show on the bar.
        menuBar.add(file);
        menuBar.add(window);
        menuBar.add(help);
    }
}
