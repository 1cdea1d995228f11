package alrano.ae.product;

import com.alvilin.client.ae.library.actions.GettingStartedAction;
import com.alvilin.client.ae.library.actions.NameSnapshotAction;
import com.alvilin.client.ae.library.actions.SaveAllAction;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Snapshot;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The designer's menus: File with save all and name snapshot (of the snapshot selected in the
 * window), Help with getting started.
 */
public class DesignerActionBarAdvisor extends ActionBarAdvisor
{
    private IWorkbenchAction saveAll;
    private IWorkbenchAction nameSnapshot;
    private IWorkbenchAction gettingStarted;

    public DesignerActionBarAdvisor(IActionBarConfigurer configurer)
    {
        super(configurer);
    }

    protected void makeActions(IWorkbenchWindow window)
    {
        saveAll = new SaveAllAction();
        nameSnapshot = new NameSnapshotAction();
        gettingStarted = new GettingStartedAction();
        register(saveAll);
        register(nameSnapshot);
        register(gettingStarted);
        // Name snapshot acts on the snapshot selected in the window.
        window.getSelectionService().addSelectionListener((part, selection) -> {
            Object selected = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
            ((NameSnapshotAction) nameSnapshot).setSnapshot(selected instanceof Snapshot ? (Snapshot) selected : null);
        });
    }

    protected void fillMenuBar(IMenuManager menuBar)
    {
        MenuManager file = new MenuManager(Messages.DesignerActionBarAdvisor_file, IWorkbenchActionConstants.M_FILE);
        file.add(saveAll);
        file.add(nameSnapshot);
        MenuManager help = new MenuManager(Messages.DesignerActionBarAdvisor_help, IWorkbenchActionConstants.M_HELP);
        help.add(gettingStarted);
        menuBar.add(file);
        menuBar.add(help);
    }
}
