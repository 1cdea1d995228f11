package com.alvilin.client.ae.widgets.complex;

import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * The rows and columns of a TWTable: the model data (a list) gives the rows; a cell the user edits
 * is set through setValue, and the model tells its listeners.
 */
public interface TWTableModel
{
    Object[] getTableItems();

    String[] getColumns();

    Image getColumnIcon(int column);

    /** A ColumnLayoutData (weight or pixels) of the column. */
    Object getColumnWidth(int column);

    /** The cell editor of the column; null when its cells are not edited. */
    CellEditor getColumnEditor(int column);

    String getText(Object item, int column);

    Object getValue(Object item, int column);

    void setValue(int row, int column, Object value);

    Image getImage(Object item, int column);

    void setModelData(Object modelData);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
