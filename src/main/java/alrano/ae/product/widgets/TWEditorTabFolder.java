package alrano.ae.product.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TypedListener;

/**
 * The tab folder of the multi-page editors: a row of tabs above the pages, whose controls are
 * children of the folder; the control of the selected tab fills the rest, the others are hidden.
 * Choosing a tab selects it and tells the selection listeners, with the tab as the event's item.
 */
public class TWEditorTabFolder extends Composite
{
    private final ToolBar tabs;
    private final List<TWEditorTabItem> items = new ArrayList<TWEditorTabItem>();
    private int selection = -1;

    public TWEditorTabFolder(Composite parent, int style)
    {
        super(parent, style);
        tabs = new ToolBar(this, SWT.FLAT | SWT.HORIZONTAL);
        setLayout(new Layout()
        {
            protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
            {
                Point size = tabs.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                Control page = getSelectedControl();
                if (page != null)
                {
                    Point pageSize = page.computeSize(wHint, SWT.DEFAULT);
                    size = new Point(Math.max(size.x, pageSize.x), size.y + pageSize.y);
                }
                return size;
            }

            protected void layout(Composite composite, boolean flushCache)
            {
                Rectangle area = getClientArea();
                int tabsHeight = tabs.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
                tabs.setBounds(area.x, area.y, area.width, tabsHeight);
                Control page = getSelectedControl();
                if (page != null)
                {
                    page.setBounds(area.x, area.y + tabsHeight, area.width, Math.max(0, area.height - tabsHeight));
                }
            }
        });
    }

    ToolBar getTabs()
    {
        return tabs;
    }

    void addItem(TWEditorTabItem item, int index)
    {
        items.add(index, item);
        if (selection >= index)
        {
            selection++;
        }
    }

    void removeItem(TWEditorTabItem item)
    {
        int index = items.indexOf(item);
        items.remove(item);
        if (index == selection)
        {
            selection = -1;
        }
        else if (index < selection)
        {
            selection--;
        }
        layout(true);
    }

    /** The page shown, or null when no tab is selected. */
    private Control getSelectedControl()
    {
        Control page = selection < 0 ? null : items.get(selection).getControl();
        return page == null || page.isDisposed() ? null : page;
    }

    public void addSelectionListener(SelectionListener listener)
    {
        addListener(SWT.Selection, new TypedListener(listener));
    }

    public int indexOf(TWEditorTabItem item)
    {
        return items.indexOf(item);
    }

    public TWEditorTabItem getItem(int index)
    {
        return items.get(index);
    }

    public int size()
    {
        return items.size();
    }

    public int getSelectionIndex()
    {
        return selection;
    }

    /** Shows the page of the tab at the index. */
    public void setSelection(int index)
    {
        selection = index;
        for (int i = 0; i < items.size(); i++)
        {
            items.get(i).showSelected(i == index);
        }
        layout(true);
    }

    /** A tab the user chose: it is selected and the selection listeners are told. */
    void select(TWEditorTabItem item)
    {
        setSelection(items.indexOf(item));
        Event event = new Event();
        event.item = item;
        notifyListeners(SWT.Selection, event);
    }
}
