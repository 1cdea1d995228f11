/*
 * The copied settings carry a private one-column model, so the superclass builds its table from
 * that model; an optional sorter is then applied and the header hidden. The model turns whatever
 * value it is given into an array of rows and asks the label provider for each row's text and
 * image. When no provider was set, it falls back to String.valueOf with no image. Selection
 * listeners are added straight to the table viewer, so they hear every selection change of the
 * table.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.TWTableModel;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A list of objects (an array or a collection) shown one a row in a table of one column, each
 * row as the setting localLabelProvider names it, ordered by tableSorter when one is given.
 * Its buttons (addButton, removeButton, upButton, downButton) are acted on by the caller.
 */
public class ObjectListEditor extends LabelTableEditor
{
    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        // The copy keeps the caller's map free of the tableModel entry; a tableModel already in
        // the settings is replaced in the copy only.
        Map withModel = new HashMap(settings);
        // A missing localLabelProvider gives null here, which ListModel treats as having no
        // provider.
        withModel.put("tableModel", new ListModel((ILabelProvider) settings.get("localLabelProvider")));
        super.createControl(parent, toolkit, withModel);
        // This runs after super.createControl, so the sorter and header change act on the table
        // built there.
        if (settings.get("tableSorter") != null)
        {
            getTableViewer().setSorter((ViewerSorter) settings.get("tableSorter"));
        }
        // The single column has an empty title, so a header would only show an empty strip.
        getTableViewer().getTable().setHeaderVisible(false);
    }

    /** The button of the TWTable bit (ADD 2, REMOVE 8, UP 16, DOWN 32). */
    public Button getTableButton(int bit)
    {
        return getStandardButton(bit);
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        getTableViewer().addSelectionChangedListener(listener);
    }

    private static class ListModel implements TWTableModel
    {
        private final ILabelProvider labels;
        /**
         * Starts empty, so getTableItems returns an empty array, not null, before any
         * setModelData.
         */
        private Object[] items = new Object[0];

        ListModel(ILabelProvider labels)
        {
            this.labels = labels;
        }

        public Object[] getTableItems()
        {
            return items;
        }

        public String[] getColumns()
        {
            return new String[] {""};
        }

        public Image getColumnIcon(int column)
        {
            return null;
        }

        public Object getColumnWidth(int column)
        {
            // A weight of 100 on the one column gives it all the table's width.
            return new ColumnWeightData(100);
        }

        public CellEditor getColumnEditor(int column)
        {
            return null;
        }

        public String getText(Object item, int column)
        {
            // Without a provider a row shows String.valueOf(item), so a null row shows as "null".
            return labels == null ? String.valueOf(item) : labels.getText(item);
        }

        public Object getValue(Object item, int column)
        {
            // The cell value is the row object itself.
            return item;
        }

        public void setValue(int row, int column, Object value)
        {
        }

        public Image getImage(Object item, int column)
        {
            return labels == null ? null : labels.getImage(item);
        }

        public void setModelData(Object modelData)
        {
            // An array is used as it is, with no copy; a Collection is turned into a new array, so
            // a list of three gives three rows. Null or any other type gives no rows.
            items = modelData instanceof Object[] ? (Object[]) modelData
                : modelData instanceof Collection ? ((Collection) modelData).toArray() : new Object[0];
        }

        public void addPropertyChangeListener(PropertyChangeListener listener)
        {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener)
        {
        }
    }
}
