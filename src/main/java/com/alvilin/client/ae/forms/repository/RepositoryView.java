/*
 * Shows a tree over the repository server node's library and keeps that node's shared library
 * versioning context in step with the tree. To read children, the content provider moves the
 * context to a project's default-branch tip or to a snapshot, reads the items, and then puts the
 * previous context back. While doing so it records, for each dependency object, the tip it was
 * read under. The selection listener and the context menu set the context from what is selected,
 * so library and dependency actions work against it. A job-manager listener refreshes the tree
 * after jobs that change the library, and refresh restores the context afterwards.
 */
package com.alvilin.client.ae.forms.repository;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.dependency.DependencyJob;
import com.alvilin.client.ae.forms.dependency.RemoveDependencyAction;
import com.alvilin.client.ae.forms.dependency.UpgradeLatestDependencyAction;
import com.alvilin.client.ae.forms.managedasset.job.CreateManagedAssetJob;
import com.alvilin.client.ae.library.actions.AbstractLibraryActionDelegate;
import com.alvilin.client.ae.library.views.browser.popup.DependencyPopup;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.RepositoryServerNodeImpl;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/**
 * The repository: its process apps, then its toolkits; under each, the items of its default
 * branch's tip (read through the library's repository server node), its toolkit dependencies and
 * the branch's named snapshots; then the user's smart folders.
 */
public class RepositoryView extends ViewPart
{
    public static final String ID = "com.alvilin.client.ae.forms.repository.RepositoryView";

    /**
     * Created in createPartControl; every other member that uses it assumes that has run.
     */
    private TreeViewer viewer;

    /** The dependency entries the context menu shows for the current selection. */
    private final List<IContributionItem> dependencyItems = new ArrayList<IContributionItem>();

    /** The tip each dependency shown belongs to: the library's context when it is selected. */
    private final Map<Object, VersioningContext> dependencyContexts = new IdentityHashMap<Object, VersioningContext>();

    /**
     * A change of the library is shown once its job has ended: a dependency's, a library action's
     * (rename, duplicate, delete, paste, copy, move, revert), a save's (a new item of a wizard too),
     * a tag's or a new file's. The copy and move menus' loads of the last branches change nothing: a
     * refresh then would take the selection their menu acts on.
     */
    private final JobChangeAdapter dependencyJobs = new JobChangeAdapter() {
        // Called on the job's own thread whenever any job in the process ends, so the tree is only
        // touched through asyncExec.
        public void done(IJobChangeEvent event)
        {
            // The match is by class name: nested and anonymous classes are named Outer$Inner, and
            // the prefix and suffix tests rely on that.
            String type = event.getJob().getClass().getName();
            // A job counts if it is a DependencyJob or CreateManagedAssetJob, if its class is in
            // the library actions' package or below it, or if it is nested in
            // RepositoryServerNodeImpl. The trailing dot keeps out packages that only share the
            // name prefix. Names ending in $LoadBranchesJob are excluded. For example,
            // RepositoryServerNodeImpl$1 passes, but RepositoryServerNodeImpl$LoadBranchesJob does
            // not. Nothing is queued once the control is disposed.
            if ((event.getJob() instanceof DependencyJob || event.getJob() instanceof CreateManagedAssetJob
                || type.startsWith(AbstractLibraryActionDelegate.class.getPackage().getName() + ".")
                || type.startsWith(RepositoryServerNodeImpl.class.getName() + "$")) && !type.endsWith("$LoadBranchesJob")
                && !viewer.getControl().isDisposed())
            {
                // SWT widgets may only be used on the display's thread; refresh also keeps the
                // node's context as it was.
                viewer.getControl().getDisplay().asyncExec(() -> refresh());
            }
        }
    };

    public void createPartControl(Composite parent)
    {
        viewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
        viewer.setContentProvider(new RepositoryContentProvider());
        // The listener is global to the job manager; dispose removes it. It is added after viewer
        // exists because done reads viewer.
        Job.getJobManager().addJobChangeListener(dependencyJobs);
        ILabelProvider labels = new TWWorkbenchLabelProvider() {
            public String getText(Object element)
            {
                // Elements that are NamedPO show their own name; anything else falls back to the
                // inherited label.
                return element instanceof NamedPO ? ((NamedPO) element).getName() : super.getText(element);
            }
        };
        // The same item can stand in a tip and in its snapshots.
        viewer.setComparer(new IElementComparer() {
            public boolean equals(Object a, Object b)
            {
                // Library items must also agree on their versioning context; all other elements
                // compare by equals alone. The cast of b assumes that anything equal to a library
                // item is itself a library item.
                return a.equals(b) && (!(a instanceof TWLibraryItem)
                    || ((TWLibraryItem) a).getVersioningContext().equals(((TWLibraryItem) b).getVersioningContext()));
            }

            public int hashCode(Object element)
            {
                // The context is left out of the hash: elements this comparer calls equal are also
                // equal by equals, so they still hash alike.
                return element.hashCode();
            }
        });
        // The library shows the context of the item selected, which its actions act on.
        viewer.addSelectionChangedListener(event -> {
            // The tree allows single selection, so the first element is the whole selection. An
            // empty selection gives null, which matches none of the tests below and leaves the
            // context unchanged.
            Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
            RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();
            // The context is set only when it differs, so reselecting items of the current context
            // does not reset the node.
            if (selected instanceof TWLibraryItem
                && !((TWLibraryItem) selected).getVersioningContext().equals(node.getLibraryVersioningContext()))
            {
                node.setLibraryVersioningContext(((TWLibraryItem) selected).getVersioningContext());
            }
            // The map is keyed by identity, so only the exact objects getChildren put in the tree
            // are found, each with the tip of the project it was listed under.
            if (dependencyContexts.containsKey(selected))
            {
                node.setLibraryVersioningContext(dependencyContexts.get(selected));
            }
            // a process app or toolkit: its default branch's tip, as its context menu takes it
            if (selected instanceof Project)
            {
                // If the default branch cannot be found, the failure is reported and the context
                // stays as it was.
                try
                {
                    node.setLibraryVersioningContext(tipOf((Project) selected));
                }
                catch (Exception e)
                {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        });
        // In the workbench, the plug-in's decorators mark the items and its item actions make up
        // the context menu.
        if (getViewSite() != null)
        {
            viewer.setLabelProvider(new DecoratingLabelProvider(labels, getSite().getWorkbenchWindow().getWorkbench()
                .getDecoratorManager().getLabelDecorator()));
            MenuManager menu = new MenuManager();
            // Named anchor for contributions registered through the site. add inserts the
            // dependency entries before it, so they come first.
            menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
            // Runs each time the menu opens, so the entries match the selection at that moment.
            menu.addMenuListener(this::fillContextMenu);
            viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
            getSite().registerContextMenu(menu, viewer);
            getSite().setSelectionProvider(viewer);
        }
        else
        {
            // Without a view site there are no workbench decorators or site to register a menu
            // with, so plain labels are used and no context menu is built.
            viewer.setLabelProvider(labels);
        }
        // getElements does not read the input; the contents come from the factories and from the
        // node fetched again in each call.
        viewer.setInput(AlraNoLibraryModel.getRepositoryServerNode());
    }

    /**
     * A process app's tip gets a toolkit dependency; a toolkit dependency is changed to another
     * snapshot, upgraded to its toolkit's latest, or removed.
     */
    private void fillContextMenu(IMenuManager menu)
    {
        // The manager is not cleared when shown, so last time's entries are removed first;
        // otherwise each opening would add another copy.
        for (IContributionItem item : dependencyItems)
        {
            menu.remove(item);
        }
        dependencyItems.clear();
        // Read from the viewer because this runs when the menu opens, not on a selection event.
        final Object selected = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
        if (selected instanceof Project)
        {
            try
            {
                // Set before the writability check, so isCurrentProjectWritable is asked about
                // this project's tip rather than the last selected item's context.
                AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tipOf((Project) selected));
                if (AlraNoLibraryModel.getRepositoryServerNode().isCurrentProjectWritable())
                {
                    add(menu, new Action(Messages.DependencyPopup_addDependency) {
                        public void run()
                        {
                            new DependencyPopup(null).open(false, false);
                        }
                    });
                }
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        // For a dependency, the node's context is the one the selection listener took from
        // dependencyContexts: the tip of the project that lists it. Writability therefore concerns
        // that project.
        if (selected instanceof ProjectDependency && AlraNoLibraryModel.getRepositoryServerNode().isCurrentProjectWritable())
        {
            final ProjectDependency dependency = (ProjectDependency) selected;
            add(menu, new Action(Messages.DependencyPopup_changeDependency) {
                public void run()
                {
                    new DependencyPopup(dependency).open(false, false);
                }
            });
            try
            {
                // The latest named snapshot of the branch that owns the dependency's current
                // target snapshot.
                final Snapshot latest = SnapshotFactory.getInstance().findLatestNamedSnapshot(
                    SnapshotFactory.getInstance().findByPrimaryKey(dependency.getTargetSnapshotId()).getBranchId());
                Action upgrade = new Action(Messages.UpgradeLatestDependencyAction_jobName) {
                    public void run()
                    {
                        new UpgradeLatestDependencyAction(dependency.getId(), latest.getId()).run();
                    }
                };
                // The entry is shown but disabled when the branch has no named snapshot or the
                // dependency already targets the latest. For example, target S1 with latest S3
                // enables it; target S3 with latest S3 does not.
                upgrade.setEnabled(latest != null && !latest.getId().equals(dependency.getTargetSnapshotId()));
                add(menu, upgrade);
            }
            catch (Exception e)
            {
                // A failed lookup drops only the upgrade entry; change and remove are still
                // offered.
                AEPlugin.getAEPlugin().handleException(e);
            }
            add(menu, new Action(Messages.RemoveDependencyAction_jobName) {
                public void run()
                {
                    new RemoveDependencyAction().run(dependency.getId());
                }
            });
        }
    }

    /** The tip of the process app's or toolkit's default branch. */
    private static VersioningContext tipOf(Project project) throws Exception
    {
        // The default branch is looked up by the project's short name. Lookup failures propagate,
        // and every caller reports them.
        return VersioningContext.forTipOfBranch(BranchFactory.getInstance().findDefaultBranchInProject(project.getShortName()).getBranchId());
    }

    private void add(IMenuManager menu, Action action)
    {
        // Remembered in dependencyItems so the next fillContextMenu can remove it again.
        IContributionItem item = new ActionContributionItem(action);
        menu.insertBefore(IWorkbenchActionConstants.MB_ADDITIONS, item);
        dependencyItems.add(item);
    }

    public void dispose()
    {
        // The job manager is process-wide and would otherwise keep calling this view after it is
        // gone.
        Job.getJobManager().removeJobChangeListener(dependencyJobs);
        super.dispose();
    }

    public TreeViewer getViewer()
    {
        return viewer;
    }

    public void setFocus()
    {
        viewer.getControl().setFocus();
    }

    /** Reads the process apps and toolkits again; the library keeps its context. */
    public void refresh()
    {
        // Saved so that, whatever the refresh does to the node along the way, the library ends on
        // the context it had before.
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        viewer.refresh();
        AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(context);
    }

    private class RepositoryContentProvider implements ITreeContentProvider
    {
        public Object[] getElements(Object input)
        {
            List<Object> projects = new ArrayList<Object>();
            // Cleared on every top-level read; getChildren fills it again as projects are
            // expanded, so dependency objects from the previous read are dropped.
            dependencyContexts.clear();
            try
            {
                // The order is process apps, then toolkits, then the current user's smart folders.
                // A failure keeps whatever was added before it: if the toolkits fail, only process
                // apps appear.
                projects.addAll(ProjectFactory.getInstance().findAllProcessApps());
                projects.addAll(ProjectFactory.getInstance().findAllToolkits());
                projects.addAll(SmartFolderFactory.getInstance().findByUser(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)));
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
            return projects.toArray();
        }

        public Object[] getChildren(Object parent)
        {
            List<Object> children = new ArrayList<Object>();
            // The context is shared with the library; each read below moves it, and it is put back
            // at the end.
            VersioningContext previous = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            if (parent instanceof Project)
            {
                try
                {
                    Branch branch = BranchFactory.getInstance().findDefaultBranchInProject(((Project) parent).getShortName());
                    RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();
                    node.setLibraryVersioningContext(VersioningContext.forTipOfBranch(branch.getBranchId()));
                    children.addAll(node.getLibraryItems());
                    // The dependencies are read while the node is on this project's tip, so the
                    // context recorded for each is that tip.
                    for (ProjectDependency dependency : node.getRootDependencies())
                    {
                        dependencyContexts.put(dependency, node.getLibraryVersioningContext());
                        children.add(dependency);
                    }
                    // All snapshots of the branch are read, but only those with a name become
                    // children.
                    for (Snapshot snapshot : node.getAvailableSnapshots(branch.getBranchId()))
                    {
                        if (snapshot.getName() != null)
                        {
                            children.add(snapshot);
                        }
                    }
                }
                catch (Exception e)
                {
                    // A failure part way through keeps the children read so far. For example, if
                    // the dependencies fail, the items alone are shown.
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
            if (parent instanceof Snapshot)
            {
                // A snapshot's items: the library shows the snapshot (read-only, to revert or copy to the tip).
                try
                {
                    RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();
                    node.setLibraryVersioningContext(VersioningContext.forSnapshot(((Snapshot) parent).getId()));
                    children.addAll(node.getLibraryItems());
                }
                catch (Exception e)
                {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
            // Failures are caught above, so this restore always runs. Without it, expanding a node
            // would leave the library on that project's tip or snapshot instead of the selected
            // item's context.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(previous);
            return children.toArray();
        }

        public Object getParent(Object element)
        {
            // Null for every element: an element does not know where it was shown, and the same
            // item can sit under a tip and under a snapshot.
            return null;
        }

        public boolean hasChildren(Object element)
        {
            // Projects and snapshots report children without a server read, so they show an
            // expander even when expanding finds nothing; everything else is a leaf.
            return element instanceof Project || element instanceof Snapshot;
        }

        public void dispose()
        {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }
    }
}
