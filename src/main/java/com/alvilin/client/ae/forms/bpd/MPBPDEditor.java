package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.BPDTransferDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The BPD editor, the editor of the library's BPDs: its diagram page (BPDEditor). A save writes
 * the diagram into the BPD and hands it to the library.
 */
public class MPBPDEditor extends TWAbstractMPEditor
{
    private BPDEditor bpdEditor;

    public BPDEditor getBPDEditor()
    {
        return bpdEditor;
    }

    public TWBPDAEModel getBPDAEModel()
    {
        return (TWBPDAEModel) getAEEditorModel();
    }

    public MultiPageActionHelper getMultiPageActionHelper()
    {
        return new MultiPageActionHelper();
    }

    protected void createPages()
    {
        super.createPages();
        bpdEditor = new BPDEditor(this);
        bpdEditor.init(getEditorSite(), getEditorInput());
        Composite page = new Composite(getContainer(), SWT.NONE);
        page.setLayout(new FillLayout());
        bpdEditor.createPartControl(page);
        bpdEditor.addPropertyListener(new IPropertyListener()
        {
            public void propertyChanged(Object source, int propertyId)
            {
                firePropertyChange(propertyId);
            }
        });
        setPageText(addPage(page), Messages.MPBPDEditor_pageText);
        setActivePage(0);
    }

    public boolean isDirty()
    {
        return super.isDirty() || (bpdEditor != null && bpdEditor.isDirty());
    }

    /** The diagram as drawn becomes the BPD's data; the diagram page is no longer dirty. */
    protected void preSave(AbstractLibraryPO po)
    {
        ((BPDTransferDataHelper) po).setDiagram(getBPDAEModel().getDiagram());
        bpdEditor.markSaved();
    }

    /**
     * Offers the BPD's variables (the input, output and private variables of its pools) as
     * "tw.local.name" in a list the user filters and picks from.
     */
    public DragableBinding openAndSelectVariable(Control anchor, String filter)
    {
        List<VariableBinding> bindings = new ArrayList<VariableBinding>();
        for (Object pool : getBPDAEModel().getDiagram().getPools())
        {
            BPDPoolImpl bpdPool = (BPDPoolImpl) pool;
            for (List variables : Arrays.asList(bpdPool.getInputParameters(), bpdPool.getOutputParameters(),
                bpdPool.getPrivateVariables()))
            {
                for (Object variable : variables)
                {
                    VariableBinding binding = new VariableBinding((BPDLocalVariableImpl) variable);
                    if (filter == null || binding.getBinding().startsWith(filter))
                    {
                        bindings.add(binding);
                    }
                }
            }
        }
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(getSite().getShell(), new LabelProvider()
        {
            public String getText(Object element)
            {
                return ((DragableBinding) element).getBinding();
            }
        });
        dialog.setTitle(Messages.MPBPDEditor_selectVariable);
        dialog.setMessage(Messages.MPBPDEditor_selectVariable);
        dialog.setElements(bindings.toArray());
        return dialog.open() == Window.OK ? (DragableBinding) dialog.getFirstResult() : null;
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
            return Boolean.TRUE.equals(variable.getIsArrayOf());
        }
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void dispose()
    {
        if (bpdEditor != null)
        {
            bpdEditor.dispose();
        }
        super.dispose();
    }
}
