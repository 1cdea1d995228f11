package com.alvilin.client.ae.widgets.complex;

import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a cell's text on its background with the grid's lines: a KTableRichText of a
 * GridContainerModel in its own colors, other content as text in the list colors (headers gray).
 */
public class KTableStandardCellRenderer implements KTableCellRenderer
{
    public void drawCell(GC gc, Rectangle rect, int col, int row, Object content, boolean focus, boolean fixed,
        KTableModel model)
    {
        Object cell = cellContent(col, row, content, model);
        Display display = Display.getCurrent();
        Color foreground, background;
        String text;
        if (cell instanceof KTableRichText)
        {
            KTableRichText rich = (KTableRichText) cell;
            foreground = rich.getForeground(focus);
            background = rich.getBackground(focus);
            text = rich.getText();
        }
        else
        {
            foreground = display.getSystemColor(focus ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_LIST_FOREGROUND);
            background = display.getSystemColor(fixed ? SWT.COLOR_WIDGET_BACKGROUND
                : focus ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_LIST_BACKGROUND);
            text = cell == null ? "" : cell.toString();
        }
        drawBackground(gc, rect, background);
        gc.setForeground(foreground);
        gc.drawText(text, rect.x + 3, rect.y + Math.max(0, (rect.height - gc.getFontMetrics().getHeight()) / 2), true);
    }

    /** What the model holds in the cell beyond its text, when it is a GridContainerModel. */
    protected static Object cellContent(int col, int row, Object content, KTableModel model)
    {
        return model instanceof GridContainerModel ? ((GridContainerModel) model).getGridContentAt(col, row) : content;
    }

    /** Fills the cell and draws its right and bottom grid lines. */
    protected static void drawBackground(GC gc, Rectangle rect, Color background)
    {
        gc.setBackground(background);
        gc.fillRectangle(rect);
        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
        gc.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
        gc.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
    }
}
