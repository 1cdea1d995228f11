package com.alvilin.client.ae.widgets.complex;

import de.kupzog.ktable.KTable;

import org.eclipse.swt.widgets.Composite;

/**
 * The designer's grid (a KTable): its owner calls structureChanged when rows or columns of the
 * model were added or removed.
 */
public class TWKTable extends KTable
{
    public TWKTable(Composite parent, int style)
    {
        super(parent, style);
    }

    /**
     * Takes the model's new rows and columns: an open cell editor is closed, the selection kept
     * within the rows, the scroll ranges computed again and the table drawn.
     */
    public void structureChanged()
    {
        closeEditor();
        if (getModel() != null && getFocusRow() >= getModel().getRowCount())
        {
            setSelection(getFocusColumn(), getModel().getRowCount() - 1, false);
        }
        updateScrollBars();
        redraw();
    }
}
