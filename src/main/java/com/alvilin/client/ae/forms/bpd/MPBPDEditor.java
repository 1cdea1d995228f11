/*
 * A multi-page editor whose first page hosts a BPDEditor on its own composite and whose other
 * pages are the overview and variables views. The diagram page forwards its property changes
 * through this editor, so the workbench sees one combined dirty state that isDirty computes from
 * the base editor and the diagram. Before a save, preSave writes the model's diagram into the
 * persistence object and clears the diagram page's dirty flag. openAndSelectVariable builds a
 * one-choice tree dialog over the model's pools and turns the chosen local variable into a
 * binding.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDVariablesAdapter;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.BPDTransferDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The BPD editor, the editor of the library's BPDs: its diagram page (BPDEditor), its overview
 * page (BPDOverViewPageView, where the process is exposed) and its variables page
 * (BPDVariablesPageView). A save writes
 * the diagram into the BPD and hands it to the library.
 */
public class MPBPDEditor extends TWAbstractMPEditor
{
    /**
     * Stays null until createPages runs, which is why isDirty and dispose test it.
     */
    private BPDEditor bpdEditor;
    private BPDOverViewPageView overviewPage;
    private BPDVariablesPageView variablesPage;

    public BPDEditor getBPDEditor()
    {
        return bpdEditor;
    }

    public BPDOverViewPageView getOverviewPage()
    {
        return overviewPage;
    }

    public BPDVariablesPageView getVariablesPage()
    {
        return variablesPage;
    }

    /**
     * Casts the base editor's model, so this editor only works with a TWBPDAEModel; any other
     * model type throws ClassCastException.
     */
    public TWBPDAEModel getBPDAEModel()
    {
        return (TWBPDAEModel) getAEEditorModel();
    }

    /**
     * Each call returns a new helper, so callers share no helper state.
     */
    public MultiPageActionHelper getMultiPageActionHelper()
    {
        return new MultiPageActionHelper();
    }

    protected void createPages()
    {
        super.createPages();
        // The diagram editor gets this editor as its owner and is initialised with this editor's
        // site and input before its controls are created.
        bpdEditor = new BPDEditor(this);
        bpdEditor.init(getEditorSite(), getEditorInput());
        Composite page = new Composite(getContainer(), SWT.NONE);
        // FillLayout makes the diagram control fill the whole page.
        page.setLayout(new FillLayout());
        bpdEditor.createPartControl(page);
        // Forwarding the diagram's property changes lets the workbench notice when the diagram
        // turns dirty or clean and call isDirty again.
        bpdEditor.addPropertyListener(new IPropertyListener()
        {
            public void propertyChanged(Object source, int propertyId)
            {
                firePropertyChange(propertyId);
            }
        });
        // addPage returns the page index, so pages are numbered in the order added: diagram 0,
        // overview 1, variables 2.
        setPageText(addPage(page), Messages.MPBPDEditor_pageText);
        overviewPage = new BPDOverViewPageView(getContainer(), this);
        setPageText(addPage(overviewPage.getControl()), "Overview");
        variablesPage = new BPDVariablesPageView(getContainer(), this);
        setPageText(addPage(variablesPage), Messages.BPDVariablesPageView_variables);
        // Index 0 is the diagram page added first, so the editor opens on the diagram.
        setActivePage(0);
    }

    public boolean isDirty()
    {
        // The null check covers calls made before createPages has built the diagram page.
        return super.isDirty() || (bpdEditor != null && bpdEditor.isDirty());
    }

    /** The diagram as drawn becomes the BPD's data; the diagram page is no longer dirty. */
    protected void preSave(AbstractLibraryPO po)
    {
        ((BPDTransferDataHelper) po).setDiagram(getBPDAEModel().getDiagram());
        // Runs after the diagram has been copied into the persistence object, so the diagram
        // page's dirty flag is cleared only once its content has been handed over.
        bpdEditor.markSaved();
    }

    /**
     * Offers the BPD's variables in a tree, a pool's variables under its local input, output and
     * private variables (BPDVariablesAdapter), each with its type; the one picked (among those
     * whose "tw.local.name" starts with the filter) is handed on as a binding.
     */
    public DragableBinding openAndSelectVariable(Control anchor, final String filter)
    {
        // One tree root per pool of the model's diagram; the dialog's input is this list.
        List<BPDVariablesAdapter> roots = new ArrayList<BPDVariablesAdapter>();
        for (Object pool : getBPDAEModel().getDiagram().getPools())
        {
            roots.add(new BPDVariablesAdapter((BPDPoolImpl) pool, true));
        }
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getSite().getShell(), new LabelProvider()
        {
            public String getText(Object element)
            {
                // Any element that is not a local variable must be an IWorkbenchAdapter, or this
                // cast throws.
                return element instanceof BPDLocalVariableImpl ? variableLabel((BPDLocalVariableImpl) element)
                    : ((IWorkbenchAdapter) element).getLabel(element);
            }

            // Owns every image that getImage creates, so they are released together when the label
            // provider is disposed.
            private final ResourceManager images = new LocalResourceManager(JFaceResources.getResources());

            public Image getImage(Object element)
            {
                // Elements that are not adapters get no image.
                return element instanceof IWorkbenchAdapter
                    ? images.createImage(((IWorkbenchAdapter) element).getImageDescriptor(element)) : null;
            }

            public void dispose()
            {
                images.dispose();
                super.dispose();
            }
        }, new ITreeContentProvider()
        {
            public Object[] getElements(Object input)
            {
                // The input is the roots list passed to setInput below.
                return ((List) input).toArray();
            }

            public Object[] getChildren(Object element)
            {
                List<Object> children = new ArrayList<Object>();
                // Only adapters have children; any other element is a leaf.
                for (Object child : element instanceof IWorkbenchAdapter ? ((IWorkbenchAdapter) element).getChildren(element) : new Object[0])
                {
                    // With no filter everything is kept, and nodes that are not variables are
                    // always kept; a variable is kept only when its binding starts with the
                    // filter. For example, the filter "tw.local.cu" keeps "customer"
                    // ("tw.local.customer") and drops "order".
                    if (filter == null || !(child instanceof BPDLocalVariableImpl)
                        || new VariableBinding((BPDLocalVariableImpl) child).getBinding().startsWith(filter))
                    {
                        children.add(child);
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
                // Counts the filtered children, so a group whose variables are all filtered out
                // shows as a leaf.
                return getChildren(element).length > 0;
            }

            public void dispose()
            {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
            {
            }
        });
        dialog.setTitle(Messages.MPBPDEditor_selectVariable);
        dialog.setMessage(Messages.MPBPDEditor_selectVariable);
        dialog.setInput(roots);
        dialog.setAllowMultiple(false);
        dialog.setValidator(new ISelectionStatusValidator()
        {
            public IStatus validate(Object[] selection)
            {
                // Only a single local variable gives OK; a pool or group gives an error status,
                // which keeps the dialog's OK button disabled.
                return selection.length == 1 && selection[0] instanceof BPDLocalVariableImpl ? new Status(IStatus.OK, AEPlugin.getAEPlugin().getBundle().getSymbolicName(), "")
                    : new Status(IStatus.ERROR, AEPlugin.getAEPlugin().getBundle().getSymbolicName(), Messages.MPBPDEditor_selectVariable);
            }
        });
        // Cancel yields null; on OK the validator has ensured the first result is a local
        // variable.
        return dialog.open() == Window.OK ? new VariableBinding((BPDLocalVariableImpl) dialog.getFirstResult()) : null;
    }

    /** A variable's name with its type's name, as the BPD's library sees it, and its list marker. */
    String variableLabel(BPDLocalVariableImpl variable)
    {
        // The type is looked up only when the variable has a class id, in the repository within
        // this editor's versioning context; if none is found the label carries no type.
        TWLibraryItem type = variable.getClassId() == null ? null : AlraNoLibraryModel.getRepositoryServerNode()
            .findLibraryItem(getEditorLibraryItem().getVersioningContext(), variable.getClassId());
        // For example, a variable "amount" whose type displays as "Decimal" becomes "amount
        // (Decimal)".
        String label = type == null ? variable.getName() : variable.getName() + " (" + type.getDisplayName() + ")";
        // A null array flag counts as false; the list marker goes after the type.
        return Boolean.TRUE.equals(variable.getIsArrayOf()) ? label + Messages.ServiceVariableParameterAdapter_label_list : label;
    }

    /** A variable of the BPD as a binding. */
    private static class VariableBinding implements DragableBinding
    {
        private final BPDLocalVariableImpl variable;

        VariableBinding(BPDLocalVariableImpl variable)
        {
            this.variable = variable;
        }

        public String getBinding()
        {
            // An array variable named "orders" gives "tw.local.orders[]"; a single one gives
            // "tw.local.orders".
            return "tw.local." + variable.getName() + (isArrayOf() ? "[]" : "");
        }

        public String getName()
        {
            return variable.getName();
        }

        /** The BPD holds only the reference to the variable's type, not its tree of properties. */
        public TWClassTreeElement getTWClass()
        {
            return null;
        }

        public boolean isArrayOf()
        {
            // A null flag counts as not an array.
            return Boolean.TRUE.equals(variable.getIsArrayOf());
        }
    }

    public boolean isSaveAsAllowed()
    {
        // Save As is never offered for this editor.
        return false;
    }

    public void dispose()
    {
        // The diagram page may not exist if createPages never ran; it is disposed before the base
        // editor.
        if (bpdEditor != null)
        {
            bpdEditor.dispose();
        }
        super.dispose();
    }
}
