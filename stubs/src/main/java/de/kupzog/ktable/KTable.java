// Stand-in for the KTable grid widget (de.kupzog.ktable, not served by any registry): draws the
// cells of a KTableModel on an SWT canvas through the model's renderers (header rows stay on top),
// selects a cell (or its row, with SWT.FULL_SELECTION) by a click or the arrow keys and tells its
// listeners, opens the model's cell editor on the signals the editor asks for, scrolls.
// Columns are not resized by dragging.
package de.kupzog.ktable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

public class KTable extends Canvas
{
    private KTableModel model;
    private final boolean fullSelection;
    private int focusCol = -1, focusRow = -1;
    private int scrollX, scrollY;
    private KTableCellEditor openEditor;
    private final List<KTableCellSelectionListener> selectionListeners = new ArrayList<KTableCellSelectionListener>();

    public KTable(Composite parent, int style)
    {
        super(parent, style | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
        // Of the style bits only SWT.FULL_SELECTION is read, and there is no multi-cell selection
        // like the one KTable offers with SWT.MULTI, so one cell or one row is selected at a time.
        fullSelection = (style & SWT.FULL_SELECTION) != 0;
        addListener(SWT.Paint, new Listener()
        {
            public void handleEvent(Event e)
            {
                paint(e.gc);
            }
        });
        addListener(SWT.MouseDown, new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.button == 1)
                {
                    clicked(e.x, e.y, e.stateMask, false);
                }
            }
        });
        addListener(SWT.MouseDoubleClick, new Listener()
        {
            public void handleEvent(Event e)
            {
                if (e.button == 1)
                {
                    clicked(e.x, e.y, e.stateMask, true);
                }
            }
        });
        addListener(SWT.KeyDown, new Listener()
        {
            public void handleEvent(Event e)
            {
                keyPressed(e);
            }
        });
        addListener(SWT.Traverse, new Listener()
        {
            public void handleEvent(Event e)
            {
                e.doit = e.detail != SWT.TRAVERSE_RETURN;
            }
        });
        addListener(SWT.Resize, new Listener()
        {
            public void handleEvent(Event e)
            {
                updateScrollBars();
            }
        });
        if (getVerticalBar() != null)
        {
            getVerticalBar().addListener(SWT.Selection, new Listener()
            {
                public void handleEvent(Event e)
                {
                    scrollY = getVerticalBar().getSelection();
                    closeEditor();
                    redraw();
                }
            });
        }
        if (getHorizontalBar() != null)
        {
            getHorizontalBar().addListener(SWT.Selection, new Listener()
            {
                public void handleEvent(Event e)
                {
                    scrollX = getHorizontalBar().getSelection();
                    closeEditor();
                    redraw();
                }
            });
        }
    }

    public void setModel(KTableModel model)
    {
        closeEditor();
        this.model = model;
        focusCol = focusRow = -1;
        updateScrollBars();
        redraw();
    }

    public KTableModel getModel()
    {
        return model;
    }

    public void addCellSelectionListener(KTableCellSelectionListener listener)
    {
        selectionListeners.add(listener);
    }

    public void removeCellSelectionListener(KTableCellSelectionListener listener)
    {
        selectionListeners.remove(listener);
    }

    public int getFocusRow()
    {
        return focusRow;
    }

    public int getFocusColumn()
    {
        return focusCol;
    }

    /** Selects the cell (scrolled into view when scroll is set) without telling the listeners. */
    public void setSelection(int col, int row, boolean scroll)
    {
        focusCol = col;
        focusRow = row;
        if (scroll && model != null && row >= model.getFixedHeaderRowCount() && row < model.getRowCount())
        {
            int top = rowTop(row) - headerHeight();
            int visible = getClientArea().height - headerHeight();
            if (top < scrollY)
            {
                scrollY = top;
            }
            else if (top + model.getRowHeight(row) > scrollY + visible)
            {
                scrollY = top + model.getRowHeight(row) - visible;
            }
            updateScrollBars();
        }
        redraw();
    }

    /** The cell (x: column, y: row) under a point of the table, -1 where there is none. */
    public Point calcColumnNum(int x, int y)
    {
        Point cell = new Point(-1, -1);
        if (model == null)
        {
            return cell;
        }
        int left = -scrollX;
        for (int col = 0; col < model.getColumnCount(); col++)
        {
            int width = model.getColumnWidth(col);
            if (x >= left && x < left + width)
            {
                cell.x = col;
                break;
            }
            left += width;
        }
        int fixedRows = Math.min(model.getFixedHeaderRowCount(), model.getRowCount());
        for (int row = 0; row < model.getRowCount(); row++)
        {
            int top = row < fixedRows ? rowTop(row) : rowTop(row) - scrollY;
            if (row >= fixedRows && top < headerHeight())
            {
                continue;
            }
            if (y >= top && y < top + model.getRowHeight(row))
            {
                cell.y = row;
                break;
            }
        }
        if (cell.x < 0 || cell.y < 0)
        {
            cell.x = cell.y = -1;
        }
        return cell;
    }

    /** Sets the column's width to that of its widest text. */
    public void resizeColumnOptimal(int col)
    {
        if (model == null || col < 0 || col >= model.getColumnCount() || !model.isColumnResizable(col))
        {
            return;
        }
        GC gc = new GC(this);
        try
        {
            // Only String contents are measured, as their text width plus 12 pixels with a floor
            // of 20, rather than asking each cell's renderer for its optimal width as KTable does.
            // A column that holds no strings is set to 20 pixels.
            int width = 20;
            for (int row = 0; row < model.getRowCount(); row++)
            {
                Object content = model.getContentAt(col, row);
                if (content instanceof String)
                {
                    width = Math.max(width, gc.textExtent((String) content).x + 12);
                }
            }
            model.setColumnWidth(col, width);
        }
        finally
        {
            gc.dispose();
        }
        updateScrollBars();
        redraw();
    }

    /** The bounds of a cell in the table's client area (before scrolling for header rows). */
    public Rectangle getCellRect(int col, int row)
    {
        // Every column, fixed header columns included, is shifted by scrollX, so those columns
        // scroll out of view sideways, whereas KTable keeps its fixed columns at the left. Only
        // header rows are held in place here.
        int left = -scrollX;
        for (int c = 0; c < col; c++)
        {
            left += model.getColumnWidth(c);
        }
        int top = row < model.getFixedHeaderRowCount() ? rowTop(row) : rowTop(row) - scrollY;
        return new Rectangle(left, top, model.getColumnWidth(col), model.getRowHeight(row));
    }

    /** Called by an editor that closes. */
    void editorClosed(KTableCellEditor editor)
    {
        if (openEditor == editor)
        {
            openEditor = null;
        }
    }

    /** Closes the cell editor open in the table, if any, handing its value on. */
    protected void closeEditor()
    {
        if (openEditor != null)
        {
            openEditor.close();
        }
    }

    /** Recomputes the scroll ranges after the model's rows or widths changed. */
    protected void updateScrollBars()
    {
        if (model == null)
        {
            return;
        }
        Rectangle area = getClientArea();
        int width = 0;
        for (int col = 0; col < model.getColumnCount(); col++)
        {
            width += model.getColumnWidth(col);
        }
        int height = rowTop(model.getRowCount()) - headerHeight();
        int visible = Math.max(1, area.height - headerHeight());
        scrollX = configure(getHorizontalBar(), width, Math.max(1, area.width), scrollX);
        scrollY = configure(getVerticalBar(), height, visible, scrollY);
    }

    private int configure(ScrollBar bar, int total, int visible, int position)
    {
        int max = Math.max(0, total - visible);
        position = Math.max(0, Math.min(position, max));
        if (bar != null)
        {
            bar.setValues(position, 0, Math.max(total, visible), visible, 10, visible);
            bar.setVisible(total > visible);
        }
        return position;
    }

    private int rowTop(int row)
    {
        int top = 0;
        for (int r = 0; r < row && r < model.getRowCount(); r++)
        {
            top += model.getRowHeight(r);
        }
        return top;
    }

    private int headerHeight()
    {
        return rowTop(Math.min(model.getFixedHeaderRowCount(), model.getRowCount()));
    }

    private void paint(GC gc)
    {
        Rectangle area = getClientArea();
        gc.setBackground(getBackground());
        gc.fillRectangle(area);
        if (model == null)
        {
            return;
        }
        int fixedRows = Math.min(model.getFixedHeaderRowCount(), model.getRowCount());
        int header = headerHeight();
        for (int row = model.getRowCount() - 1; row >= 0; row--)
        {
            boolean fixedRow = row < fixedRows;
            for (int col = 0; col < model.getColumnCount(); col++)
            {
                Rectangle rect = getCellRect(col, row);
                if (!fixedRow && rect.y + rect.height <= header || rect.y >= area.height
                    || rect.x >= area.width || rect.x + rect.width <= 0)
                {
                    continue;
                }
                boolean fixed = fixedRow || col < model.getFixedHeaderColumnCount();
                boolean focus = row == focusRow && (fullSelection || col == focusCol);
                gc.setClipping(fixedRow ? rect : rect.intersection(new Rectangle(0, header, area.width, area.height)));
                KTableCellRenderer renderer = model.getCellRenderer(col, row);
                if (renderer != null)
                {
                    renderer.drawCell(gc, rect, col, row, model.getContentAt(col, row), focus && !fixed, fixed, model);
                }
            }
        }
        gc.setClipping((Rectangle) null);
    }

    private void clicked(int x, int y, int stateMask, boolean doubleClick)
    {
        closeEditor();
        setFocus();
        Point cell = calcColumnNum(x, y);
        if (cell.x < 0)
        {
            return;
        }
        if (cell.y < model.getFixedHeaderRowCount() || cell.x < model.getFixedHeaderColumnCount())
        {
            for (KTableCellSelectionListener listener : new ArrayList<KTableCellSelectionListener>(selectionListeners))
            {
                listener.fixedCellSelected(cell.x, cell.y, stateMask);
            }
            return;
        }
        if (!doubleClick)
        {
            select(cell.x, cell.y, stateMask);
        }
        openEditor(cell.x, cell.y, doubleClick ? KTableCellEditor.DOUBLECLICK : KTableCellEditor.SINGLECLICK, (char) 0);
    }

    private void select(int col, int row, int stateMask)
    {
        setSelection(col, row, true);
        for (KTableCellSelectionListener listener : new ArrayList<KTableCellSelectionListener>(selectionListeners))
        {
            listener.cellSelected(col, row, stateMask);
        }
    }

    private void openEditor(int col, int row, int signal, char typed)
    {
        KTableCellEditor editor = model.getCellEditor(col, row);
        if (editor != null && (editor.getActivationSignals() & signal) != 0)
        {
            openEditor = editor;
            editor.open(this, col, row, getCellRect(col, row), typed);
        }
    }

    private void keyPressed(Event e)
    {
        if (model == null || focusRow < 0)
        {
            return;
        }
        int col = Math.max(focusCol, model.getFixedHeaderColumnCount()), row = focusRow;
        // Only the arrow keys, Return and printable characters are handled. Home, End, Page Up and
        // Page Down leave the focus where it is, whereas KTable moves it.
        switch (e.keyCode)
        {
            case SWT.ARROW_UP:
                row = Math.max(model.getFixedHeaderRowCount(), row - 1);
                break;
            case SWT.ARROW_DOWN:
                row = Math.min(model.getRowCount() - 1, row + 1);
                break;
            case SWT.ARROW_LEFT:
                col = Math.max(model.getFixedHeaderColumnCount(), col - 1);
                break;
            case SWT.ARROW_RIGHT:
                col = Math.min(model.getColumnCount() - 1, col + 1);
                break;
            case SWT.CR:
            case SWT.KEYPAD_CR:
                openEditor(col, row, KTableCellEditor.KEY_RETURN, (char) 0);
                return;
            default:
                if (e.character >= ' ' && e.character != SWT.DEL)
                {
                    openEditor(col, row, KTableCellEditor.KEY_TYPED, e.character);
                }
                return;
        }
        if (col != focusCol || row != focusRow)
        {
            select(col, row, e.stateMask);
        }
    }
}
