package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;

import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A property shown as a tree: the property's value is the tree's input, whose nodes the
 * "treeModel" setting gives and labels. Settings: addButton, removeButton ("true" shows the
 * standard button; a tree nodes are added to orders them too, up and down), fillVertical.
 */
public class TreeEditor extends AbstractPropertyEditor
{
    private TWTree tree;

    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        int buttons = ("true".equals(settings.get("addButton")) ? TWTable.ADD : 0)
            | ("true".equals(settings.get("removeButton")) ? TWTable.REMOVE : 0)
            | ("true".equals(settings.get("addButton")) ? TWTable.UP | TWTable.DOWN : 0);
        tree = new TWTree(parent, toolkit, settings.get("treeModel"), buttons);
        boolean fill = "true".equals(settings.get("fillVertical"));
        tree.setLayoutData(new GridData(SWT.FILL, fill ? SWT.FILL : SWT.BEGINNING, true, fill, 3, 1));
    }

    @Override
    public Control getControl()
    {
        return tree;
    }

    public TWTree getTWTree()
    {
        return tree;
    }

    public TreeViewer getTreeViewer()
    {
        return tree.getTreeViewer();
    }

    public ButtonFacade getStandardButton(int bit)
    {
        return tree.getStandardButton(bit);
    }

    /** The node selected; null when none is. */
    public Object getSelectedValue()
    {
        return ((IStructuredSelection) tree.getTreeViewer().getSelection()).getFirstElement();
    }

    /** The nodes selected. */
    public IStructuredSelection getSelectedValues()
    {
        return (IStructuredSelection) tree.getTreeViewer().getSelection();
    }

    public void setSelectedValue(Object value)
    {
        tree.getTreeViewer().setSelection(value == null ? StructuredSelection.EMPTY : new StructuredSelection(value), true);
    }

    /** Selects the node and shows its subtree to that many levels. */
    public void setSelectedValue(Object value, int expandLevels)
    {
        setSelectedValue(value);
        if (value != null)
        {
            tree.getTreeViewer().expandToLevel(value, expandLevels);
        }
    }

    /** The property's value becomes the tree's input. */
    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (tree != null && !tree.isDisposed())
        {
            if (tree.getTreeViewer().getInput() == value && value != null)
            {
                tree.getTreeViewer().refresh();
            }
            else
            {
                tree.getTreeViewer().setInput(value);
            }
            tree.updateButtons();
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        if (tree != null && !tree.isDisposed())
        {
            tree.setEnabled(enabled && !readOnly);
            tree.updateButtons();
        }
    }
}
