// Stand-in for the KTable grid widget's model interface (de.kupzog.ktable, not served by any
// registry): what the stand-in's KTable asks of a table's model.
package de.kupzog.ktable;

public interface KTableModel
{
    int getColumnCount();

    int getRowCount();

    /** The first rows that stay on top and are drawn as headers. */
    int getFixedHeaderRowCount();

    /** The first columns that are drawn as headers. */
    int getFixedHeaderColumnCount();

    int getColumnWidth(int col);

    void setColumnWidth(int col, int width);

    boolean isColumnResizable(int col);

    int getRowHeight(int row);

    Object getContentAt(int col, int row);

    /** Called by a cell editor with the value the user entered. */
    void setContentAt(int col, int row, Object value);

    /** The editor of the cell, or null when the cell is not edited. */
    KTableCellEditor getCellEditor(int col, int row);

    KTableCellRenderer getCellRenderer(int col, int row);
}
