package com.alvilin.client.ae.widgets.propertyeditors.common.lists;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * A list property whose members refer to library items, shown as a table ("tableModel", a
 * LibraryElementListModel): add picks an item of the model's type from the library, remove, up
 * and down change the list; each change hands on the whole new list. Settings: addButton,
 * removeButton, upButton, downButton ("true" shows the button), fillVertical.
 */
public class LibraryElementListEditor extends AbstractPropertyEditor
{
    /** The table model of a list of references to library items. */
    public interface LibraryElementListModel extends TWTableModel
    {
        /** The type of the items a member refers to. */
        POType getLibraryType();

        /** A new member referring to the item. */
        Object newElement(Reference reference);

        /** The list after a change, its members numbered as they now stand. */
        void listChanged(List members);
    }

    private TWTable table;
    private LibraryElementListModel model;

    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        model = (LibraryElementListModel) settings.get("tableModel");
        int buttons = ("true".equals(settings.get("addButton")) ? TWTable.ADD : 0) | ("true".equals(settings.get("removeButton")) ? TWTable.REMOVE : 0)
            | ("true".equals(settings.get("upButton")) ? TWTable.UP : 0) | ("true".equals(settings.get("downButton")) ? TWTable.DOWN : 0);
        table = new TWTable(parent, toolkit, model, buttons, true);
        boolean fill = "true".equals(settings.get("fillVertical"));
        table.setLayoutData(new GridData(SWT.FILL, fill ? SWT.FILL : SWT.BEGINNING, true, fill, 3, 1));
        listen(TWTable.ADD, 0);
        listen(TWTable.REMOVE, 0);
        listen(TWTable.UP, -1);
        listen(TWTable.DOWN, 1);
    }

    private void listen(final int bit, final int move)
    {
        Button button = table.getStandardButton(bit);
        if (button != null)
        {
            button.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    if (bit == TWTable.ADD)
                    {
                        add();
                    }
                    else
                    {
                        change(bit == TWTable.REMOVE, move);
                    }
                }
            });
        }
    }

    /** The library's items of the model's type. */
    public List<TWLibraryItem> getSelectableItems()
    {
        return new ArrayList<TWLibraryItem>(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(model.getLibraryType()));
    }

    private void add()
    {
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(table.getShell(), new TWWorkbenchLabelProvider());
        dialog.setElements(getSelectableItems().toArray());
        dialog.setTitle((String) settings.get("display"));
        if (dialog.open() == ElementListSelectionDialog.OK && dialog.getFirstResult() != null)
        {
            addElement(((TWLibraryItem) dialog.getFirstResult()).getReferenceFromRoot());
        }
    }

    /** Adds a member referring to the item at the end of the list. */
    public void addElement(Reference reference)
    {
        List members = members();
        members.add(model.newElement(reference));
        handOn(members);
    }

    /** Removes the selected member, or moves it up (-1) or down (1). */
    private void change(boolean remove, int move)
    {
        Object selected = ((IStructuredSelection) table.getTableViewer().getSelection()).getFirstElement();
        List members = members();
        int index = members.indexOf(selected);
        if (index < 0 || (!remove && (index + move < 0 || index + move >= members.size())))
        {
            return;
        }
        if (remove)
        {
            members.remove(index);
        }
        else
        {
            Collections.swap(members, index, index + move);
        }
        handOn(members);
    }

    private List members()
    {
        return getValue() == null ? new ArrayList() : new ArrayList((List) getValue());
    }

    private void handOn(List members)
    {
        model.listChanged(members);
        fireEditingStarted();
        valueChanged(members);
        fireEditingEnded();
    }

    @Override
    public Control getControl()
    {
        return table;
    }

    public TWTable getTWTable()
    {
        return table;
    }

    /** The members as they stand (a copy: a change hands on a new list and keeps this one as the old value). */
    @Override
    public void setValue(Object value)
    {
        super.setValue(value == null ? null : new ArrayList((List) value));
        if (table != null && !table.isDisposed())
        {
            model.setModelData(getValue());
            table.update();
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        if (table != null && !table.isDisposed())
        {
            table.setEnabled(enabled && !readOnly);
            table.updateButtons();
        }
    }
}
