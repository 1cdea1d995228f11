/*
 * The renderer reuses KTableStandardCellRenderer's background and grid-line drawing and then draws
 * an 11-pixel box in the middle of the cell. The box is checked when the cell content equals
 * Boolean.TRUE, where the content is taken from the GridContainerModel when the model is one.
 */
package com.alvilin.client.ae.widgets.complex;

import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a Boolean cell as a check box in the middle of the cell, checked when the value is true.
 */
public class KTableCheckboxCellRenderer implements KTableCellRenderer
{
    public void drawCell(GC gc, Rectangle rect, int col, int row, Object content, boolean focus, boolean fixed,
        KTableModel model)
    {
        Display display = Display.getCurrent();
        KTableStandardCellRenderer.drawBackground(gc, rect,
            display.getSystemColor(focus ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_LIST_BACKGROUND));
        int size = 11;
        // The box is centred by integer division: a cell at x 100 and 40 wide gives x = 100 + (40
        // - 11) / 2 = 114.
        int x = rect.x + (rect.width - size) / 2, y = rect.y + (rect.height - size) / 2;
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(x, y, size, size);
        gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
        // drawRectangle covers its width plus one pixel, so size - 1 keeps the frame at the 11
        // pixels of the fill.
        gc.drawRectangle(x, y, size - 1, size - 1);
        // Any content other than Boolean.TRUE, null included, leaves the box empty.
        if (Boolean.TRUE.equals(KTableStandardCellRenderer.cellContent(col, row, content, model)))
        {
            gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
            gc.setLineWidth(2);
            gc.drawPolyline(new int[] { x + 2, y + 5, x + 4, y + 8, x + 8, y + 2 });
            // Resets the width so later drawing on this GC uses thin lines again.
            gc.setLineWidth(1);
        }
    }
}
