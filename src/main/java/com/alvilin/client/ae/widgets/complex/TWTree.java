package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * A tree of the designer's forms over a tree model (its content and labels: a tree content
 * provider that is a label provider too), with the standard buttons at the side (ADD, REMOVE, UP,
 * DOWN: the bits 2, 8, 16, 32, as the table's) and custom buttons below them.
 */
public class TWTree extends Composite
{
    private final Object model;
    private final TreeViewer viewer;
    private final Composite buttons;
    private final TWToolkit toolkit;
    private final Map<Integer, ButtonFacade> standardButtons = new LinkedHashMap<Integer, ButtonFacade>();

    public TWTree(Composite parent, TWToolkit toolkit, Object model, int standardButtonBits)
    {
        super(parent, SWT.NONE);
        this.model = model;
        this.toolkit = toolkit;
        toolkit.adapt(this);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        Tree tree = toolkit.createTree(this, SWT.SINGLE | SWT.BORDER);
        GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
        treeData.heightHint = 120;
        tree.setLayoutData(treeData);
        viewer = new TreeViewer(tree);
        viewer.setContentProvider((IContentProvider) model);
        viewer.setLabelProvider((IBaseLabelProvider) model);
        // A model that keeps its own data (the tree is refreshed when it changes) is the input until a property value is.
        viewer.setInput(model);
        viewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateButtons();
            }
        });

        buttons = toolkit.createComposite(this);
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        GridLayout buttonLayout = new GridLayout(1, true);
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttons.setLayout(buttonLayout);
        addStandardButton(standardButtonBits, TWTable.ADD, Messages.TWTable_Button_Add);
        addStandardButton(standardButtonBits, TWTable.REMOVE, Messages.TWTable_Button_Remove);
        addStandardButton(standardButtonBits, TWTable.UP, Messages.TWTable_Button_Up);
        addStandardButton(standardButtonBits, TWTable.DOWN, Messages.TWTable_Button_Down);
        updateButtons();
    }

    private void addStandardButton(int bits, int bit, String label)
    {
        if ((bits & bit) != 0)
        {
            standardButtons.put(bit, createButton(label));
        }
    }

    /** A button at the end of the button column. */
    public ButtonFacade createButton(String label)
    {
        ButtonFacade button = new ButtonFacade(toolkit.createButton(buttons, label, SWT.PUSH));
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return button;
    }

    public TreeViewer getTreeViewer()
    {
        return viewer;
    }

    public Object getModel()
    {
        return model;
    }

    /** The standard button of the bit; null when the tree has none. */
    public ButtonFacade getStandardButton(int bit)
    {
        return standardButtons.get(bit);
    }

    /** Remove, up and down need a selected node. */
    public void updateButtons()
    {
        boolean selected = !viewer.getSelection().isEmpty();
        for (Map.Entry<Integer, ButtonFacade> entry : standardButtons.entrySet())
        {
            entry.getValue().setEnabled(isEnabled() && (entry.getKey() == TWTable.ADD || selected));
        }
    }
}
