package com.alvilin.client.ae.forms.repository;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.List;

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
 * branch's tip (read through the library's repository server node) and the branch's named
 * snapshots.
 */
public class RepositoryView extends ViewPart
{
    public static final String ID = "com.alvilin.client.ae.forms.repository.RepositoryView";

    private TreeViewer viewer;

    public void createPartControl(Composite parent)
    {
        viewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
        viewer.setContentProvider(new RepositoryContentProvider());
        ILabelProvider labels = new TWWorkbenchLabelProvider() {
            public String getText(Object element)
            {
                return element instanceof NamedPO ? ((NamedPO) element).getName() : super.getText(element);
            }
        };
        // The same item can stand in a tip and in its snapshots.
        viewer.setComparer(new IElementComparer() {
            public boolean equals(Object a, Object b)
            {
                return a.equals(b) && (!(a instanceof TWLibraryItem)
                    || ((TWLibraryItem) a).getVersioningContext().equals(((TWLibraryItem) b).getVersioningContext()));
            }

            public int hashCode(Object element)
            {
                return element.hashCode();
            }
        });
        // The library shows the context of the item selected, which its actions act on.
        viewer.addSelectionChangedListener(event -> {
            Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
            RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();
            if (selected instanceof TWLibraryItem
                && !((TWLibraryItem) selected).getVersioningContext().equals(node.getLibraryVersioningContext()))
            {
                node.setLibraryVersioningContext(((TWLibraryItem) selected).getVersioningContext());
            }
        });
        // In the workbench, the plug-in's decorators mark the items and its item actions make up
        // the context menu.
        if (getViewSite() != null)
        {
            viewer.setLabelProvider(new DecoratingLabelProvider(labels, getSite().getWorkbenchWindow().getWorkbench()
                .getDecoratorManager().getLabelDecorator()));
            MenuManager menu = new MenuManager();
            menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
            viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
            getSite().registerContextMenu(menu, viewer);
            getSite().setSelectionProvider(viewer);
        }
        else
        {
            viewer.setLabelProvider(labels);
        }
        viewer.setInput(AlraNoLibraryModel.getRepositoryServerNode());
    }

    public TreeViewer getViewer()
    {
        return viewer;
    }

    public void setFocus()
    {
        viewer.getControl().setFocus();
    }

    /** Reads the process apps and toolkits again. */
    public void refresh()
    {
        viewer.refresh();
    }

    private static class RepositoryContentProvider implements ITreeContentProvider
    {
        public Object[] getElements(Object input)
        {
            List<Object> projects = new ArrayList<Object>();
            try
            {
                projects.addAll(ProjectFactory.getInstance().findAllProcessApps());
                projects.addAll(ProjectFactory.getInstance().findAllToolkits());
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
            if (parent instanceof Project)
            {
                try
                {
                    Branch branch = BranchFactory.getInstance().findDefaultBranchInProject(((Project) parent).getShortName());
                    RepositoryServerNode node = AlraNoLibraryModel.getRepositoryServerNode();
                    node.setLibraryVersioningContext(VersioningContext.forTipOfBranch(branch.getBranchId()));
                    children.addAll(node.getLibraryItems());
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
            return children.toArray();
        }

        public Object getParent(Object element)
        {
            return null;
        }

        public boolean hasChildren(Object element)
        {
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
