/*
 * Multi-page editor over an org chart model. createPages builds an overview page and a chart page,
 * wraps the chart in an in-memory EMF resource that carries a resource helper, and listens to both
 * pages' property views. Property edits and new units all go through performOperation as undoable
 * operations, and each one marks the editor dirty; preSave clears the flag. The chart page's tree
 * reads units through NodesContentProvider, which follows each unit's parent link, and selecting a
 * unit hands it to the node property view. createPages must run before addUnit or propertyChange,
 * because both use the resource and tree it creates.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.resource.model.OrgChartAEModel;
import com.alvilin.client.ae.forms.resource.orgchart.helper.OrganizationChartResourceHelper;
import com.alvilin.client.ae.forms.resource.orgchart.propertysheet.OrganizationChartNodePropertyView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.emf.core.resources.IResourceHelper;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The org chart editor: an overview page (name, system id, last change, description) and the
 * chart page, the chart's units as a tree of who reports to whom with the selected unit's
 * properties. A new unit is made by the chart's resource helper, which gives it a new
 * participant. Every change is an operation on the chart; a save hands the chart to the library.
 */
public class OrgChartMPEditor extends TWAbstractMPEditor implements PropertyChangeListener
{
    private OrgChartOverviewEditorPageView overviewView;
    private OrganizationChartNodePropertyView nodeView;
    private TreeViewer nodesViewer;
    /**
     * In-memory EMF resource holding the chart; addUnit finds the helper among its adapters.
     */
    private Resource resource;
    /**
     * Kept locally because isDirty answers from this flag alone. performOperation and setDirty
     * both write it.
     */
    private boolean dirty;

    public OrgChartAEModel getOrgChartAEModel()
    {
        return (OrgChartAEModel) getAEEditorModel();
    }

    public OrgChartOverviewEditorPageView getOverviewView()
    {
        return overviewView;
    }

    public OrganizationChartNodePropertyView getNodeView()
    {
        return nodeView;
    }

    public TreeViewer getNodesViewer()
    {
        return nodesViewer;
    }

    public MultiPageActionHelper getMultiPageActionHelper()
    {
        // A new helper is made on every call.
        return new MultiPageActionHelper();
    }

    private OrganizationChart getChart()
    {
        try
        {
            return getOrgChartAEModel().getOrgChart().getOrganizationChart();
        }
        catch (Exception e)
        {
            // Checked failures are wrapped, so the tree provider and the operations can call
            // getChart without declaring them.
            throw new IllegalStateException(e);
        }
    }

    protected void createPages()
    {
        // The base pages come first; the two pages below are added after them.
        super.createPages();
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), getContainer().getDisplay());
        overviewView = new OrgChartOverviewEditorPageView(toolkit);
        Composite overview = new Composite(getContainer(), SWT.NONE);
        overview.setLayout(new GridLayout());
        overviewView.createControl(overview);
        overviewView.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        overviewView.set_orgChart(getOrgChartAEModel().getOrgChart());
        // Overview edits reach propertyChange and become operations like any other.
        overviewView.addPropertyChangeListener(this);
        // addPage returns the new page's index, which is what setPageText takes.
        setPageText(addPage(overview), Messages.OrgChartMPEditor_overview);

        resource = new ResourceImpl();
        // The chart goes into the resource's contents so the helper attached next works on the
        // resource that holds it.
        resource.getContents().add(getChart());
        resource.eAdapters().add(new OrganizationChartResourceHelper());
        setPageText(addPage(createChartPage(toolkit)), Messages.OrgChartMPEditor_processOrgChart);
        // The editor opens on the overview page.
        setActivePage(0);
    }

    private Composite createChartPage(TWToolkit toolkit)
    {
        SashForm page = new SashForm(getContainer(), SWT.HORIZONTAL);
        Composite left = new Composite(page, SWT.NONE);
        left.setLayout(new GridLayout());
        nodesViewer = new TreeViewer(left, SWT.BORDER | SWT.SINGLE);
        nodesViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        nodesViewer.setContentProvider(new NodesContentProvider());
        nodesViewer.setLabelProvider(new LabelProvider()
        {
            public String getText(Object element)
            {
                String name = ((OrganizationChartNode) element).getName();
                // A unit without a name shows as an empty label.
                return name == null ? "" : name;
            }
        });
        // setInput passes the chart to the provider's inputChanged before any getElements call, so
        // the provider's chart field is set first.
        nodesViewer.setInput(getChart());
        nodesViewer.expandAll();
        Button add = new Button(left, SWT.PUSH);
        add.setText(Messages.OrgChartMPEditor_addUnit);
        add.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                addUnit();
            }
        });
        Composite right = new Composite(page, SWT.NONE);
        right.setLayout(new GridLayout());
        nodeView = new OrganizationChartNodePropertyView(toolkit);
        nodeView.createControl(right);
        nodeView.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        nodeView.addPropertyChangeListener(this);
        nodesViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // An empty selection passes null to the property view.
                nodeView.set_nodeObject((OrganizationChartNode) ((IStructuredSelection) event.getSelection()).getFirstElement());
            }
        });
        return page;
    }

    /** A new unit, made by the resource's helper, under the selected node (at the top with none). */
    public OrganizationUnitNode addUnit()
    {
        // Uses the adapter registered for IResourceHelper on the resource (attached in
        // createPages) to create the unit. The parent is set before the operation, so undo removes
        // the unit from the chart's list but leaves its parent link, and redo adds the same object
        // back. With nothing selected, the parent is null and the unit appears at the top.
        IResourceHelper helper = (IResourceHelper) EcoreUtil.getExistingAdapter(resource, IResourceHelper.class);
        final OrganizationUnitNode node = (OrganizationUnitNode) helper.create(OrganizationPackage.eINSTANCE.getOrganizationUnitNode());
        node.setParent((OrganizationChartNode) ((IStructuredSelection) nodesViewer.getSelection()).getFirstElement());
        try
        {
            performOperation(new AbstractOperation(Messages.OrgChartMPEditor_addUnit)
            {
                public IStatus execute(IProgressMonitor monitor, IAdaptable info)
                {
                    getChart().getNodes().add(node);
                    nodesViewer.refresh();
                    return Status.OK_STATUS;
                }

                public IStatus redo(IProgressMonitor monitor, IAdaptable info)
                {
                    return execute(monitor, info);
                }

                public IStatus undo(IProgressMonitor monitor, IAdaptable info)
                {
                    getChart().getNodes().remove(node);
                    nodesViewer.refresh();
                    return Status.OK_STATUS;
                }
            });
        }
        catch (ExecutionException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        // Selecting the new unit with reveal expands down to it through the provider's getParent.
        // It also fires the selection listener, which shows the unit in the property view.
        nodesViewer.refresh();
        nodesViewer.setSelection(new StructuredSelection(node), true);
        setDirty(true);
        return node;
    }

    /** A change in either page's property editors is an operation on the object the editor shows. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        TWPropertyEditor editor = (TWPropertyEditor) evt.getSource();
        // Events from editors with no property name or no bound object are ignored.
        if (editor.getPropertyName() == null || editor.getData() == null)
        {
            return;
        }
        try
        {
            // The old and new values travel with the operation so it can be undone.
            performOperation(new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
        }
        catch (ExecutionException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        // Refreshed after every change, even on the overview page, so a renamed unit's label
        // updates.
        nodesViewer.refresh();
    }

    /**
     * dirty is set before delegating, so any operation passed here marks the editor changed.
     */
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        dirty = true;
        return super.performOperation(operation, info);
    }

    /**
     * Keeps the local flag and the base editor's state in step.
     */
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
        super.setDirty(dirty);
    }

    public boolean isDirty()
    {
        return dirty;
    }

    /** The chart as it stands is what the save stores; the editor is no longer dirty. */
    protected void preSave(AbstractLibraryPO po)
    {
        // Cleared before the save runs.
        setDirty(false);
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /** The nodes at the top are those that report to no one; a node's children report to it. */
    private static class NodesContentProvider implements ITreeContentProvider
    {
        /**
         * Set only by inputChanged; getElements ignores its input argument and reads this field.
         */
        private OrganizationChart chart;

        public Object[] getElements(Object input)
        {
            List<OrganizationChartNode> top = new java.util.ArrayList<OrganizationChartNode>();
            // For example, if A has no parent, B's parent is A and C's parent is B, the top level
            // is just A.
            for (OrganizationUnitNode node : chart.getNodes())
            {
                if (node.getParent() == null)
                {
                    top.add(node);
                }
            }
            return top.toArray();
        }

        /**
         * Children come from the chart's own query, not from walking the nodes' parent links here.
         */
        public Object[] getChildren(Object element)
        {
            return chart.getChildren((OrganizationChartNode) element).toArray();
        }

        public Object getParent(Object element)
        {
            // Lets the viewer walk up from a unit, which reveal uses when selecting a new unit.
            return ((OrganizationChartNode) element).getParent();
        }

        public boolean hasChildren(Object element)
        {
            // Computes the full child list for each unit asked about.
            return getChildren(element).length > 0;
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
            chart = (OrganizationChart) newInput;
        }

        public void dispose()
        {
        }
    }
}
