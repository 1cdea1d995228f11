package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.TWToolkit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A list property shown as a table (setting tableModel: its TWTableModel; linesVisible; addButton
 * and removeButton "false" leave those buttons out; upButton and downButton "true" add those). The model's rows are the property's list; a
 * cell the user edits is set by the table model, and its change is handed on to the editor's
 * listeners with the editor as source.
 */
public class TableEditor extends AbstractPropertyEditor
{
    private TWTable table;
    private TWTableModel model;

    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        model = (TWTableModel) settings.get("tableModel");
        int buttons = ("false".equals(settings.get("addButton")) ? 0 : TWTable.ADD)
            | ("false".equals(settings.get("removeButton")) ? 0 : TWTable.REMOVE)
            | ("true".equals(settings.get("upButton")) ? TWTable.UP : 0) | ("true".equals(settings.get("downButton")) ? TWTable.DOWN : 0);
        table = new TWTable(parent, toolkit, model, buttons, "true".equals(settings.get("linesVisible")));
        boolean fill = "true".equals(settings.get("fillVertical"));
        table.setLayoutData(new GridData(SWT.FILL, fill ? SWT.FILL : SWT.BEGINNING, true, fill, 3, 1));
        model.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                for (PropertyChangeListener listener : changeListeners())
                {
                    listener.propertyChange(new PropertyChangeEvent(TableEditor.this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
                }
            }
        });
        table.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                table.updateButtons();
            }
        });
    }

    @Override
    public Control getControl()
    {
        return table;
    }

    /** The model of the table's rows and cells, as the settings named it. */
    public TWTableModel getTableModel()
    {
        return model;
    }

    public TWTable getTWTable()
    {
        return table;
    }

    public TableViewer getTableViewer()
    {
        return table.getTableViewer();
    }

    public Button getStandardButton(int bit)
    {
        return table.getStandardButton(bit);
    }

    /** The row selected; null when none is. */
    public Object getSelectedValue()
    {
        return ((IStructuredSelection) table.getTableViewer().getSelection()).getFirstElement();
    }

    public void setSelectedValue(Object value)
    {
        table.getTableViewer().setSelection(value == null ? StructuredSelection.EMPTY : new StructuredSelection(value), true);
    }

    /** The list the property holds becomes the table's rows. */
    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (table != null && !table.isDisposed())
        {
            model.setModelData(value);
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
