// Stand-in for the KTable grid widget's cell renderer interface (de.kupzog.ktable, not served by
// any registry).
package de.kupzog.ktable;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public interface KTableCellRenderer
{
    /**
     * Draws one cell into rect: content is the model's content of the cell, focus tells that the
     * cell (or its row, in a table of full selection) is selected, fixed that it is a header cell.
     */
    void drawCell(GC gc, Rectangle rect, int col, int row, Object content, boolean focus, boolean fixed,
        KTableModel model);
}
