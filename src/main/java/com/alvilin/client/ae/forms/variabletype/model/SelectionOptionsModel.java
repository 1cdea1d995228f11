/*
 * Serves a list of Option objects as a one-column table: each item is an Option, its value is
 * shown and edited as text, and a committed edit is only announced. setValue leaves the Option
 * unchanged and fires a "value" change whose source is that Option, so the registered listeners
 * must apply it. setModelData must come before any row is edited.
 */
package com.alvilin.client.ae.forms.variabletype.model;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.core.Option;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * The options of a selection type, one row an option; a value typed into a cell is told to the
 * listeners as a change of the option's value (the editor makes it an operation).
 */
public class SelectionOptionsModel implements TWTableModel
{
    /**
     * Only one column exists, so every method below ignores its column argument.
     */
    private static final String[] columns = { Messages.Table_column_value };

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Set by setModelData and kept by reference, not copied; it stays null until then.
     */
    private List<Option> options;

    public Object[] getTableItems()
    {
        // A null list is shown as an empty table rather than failing.
        return options == null ? new Object[0] : options.toArray();
    }

    public String[] getColumns()
    {
        return columns;
    }

    public Image getColumnIcon(int column)
    {
        return null;
    }

    public Object getColumnWidth(int column)
    {
        // Weight 100 with a 70-pixel minimum width, and the column is resizable.
        return new ColumnWeightData(100, 70, true);
    }

    public CellEditor getColumnEditor(int column)
    {
        // A new TextCellEditor is made on each call.
        return new TextCellEditor();
    }

    public String getText(Object item, int column)
    {
        return ((Option) item).getValue();
    }

    public Object getValue(Object item, int column)
    {
        String value = ((Option) item).getValue();
        // TextCellEditor works on strings, so an option without a value is given to the cell as
        // the empty string.
        return value == null ? "" : value;
    }

    public void setValue(int row, int column, Object value)
    {
        Option option = options.get(row);
        // Only a real change is announced: committing "Red" over an existing "Red" fires nothing,
        // and neither does a null value.
        if (value != null && !value.equals(option.getValue()))
        {
            changeSupport.firePropertyChange(new PropertyChangeEvent(option, "value", option.getValue(), value));
        }
    }

    public Image getImage(Object item, int column)
    {
        return null;
    }

    @SuppressWarnings("unchecked")
    public void setModelData(Object modelData)
    {
        // The cast is unchecked; a list holding anything other than Option fails later, when
        // getText or getValue casts an item.
        options = (List<Option>) modelData;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }
}
