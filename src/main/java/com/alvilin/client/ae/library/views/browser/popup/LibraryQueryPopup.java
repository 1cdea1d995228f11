/*
 * Lets the user pick one library item from a query's result in a popup list. createViewer shows
 * the items as a flat single-selection tree, optionally sorted by display name. open places the
 * shell below an anchor, or above it when it would run past the display's bottom edge, then
 * applies the initial selection and the filter focus. In modal mode open runs the SWT event loop
 * until the shell is disposed; gotoSelectedElement records the chosen item and then disposes the
 * shell, so that item becomes open's result.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Picks library items of a query: the items listed by name under a filter text; open shows the
 * popup and returns once an item is chosen (its selection) or the popup is closed (null).
 * Options: the items sorted by name; the popup modal (open waits); the filter text focused.
 */
public class LibraryQueryPopup extends ViewerPopup
{
    private final LibraryQuery query;
    private final boolean sorted;
    private final boolean modal;
    /**
     * Takes effect only when open is asked to focus; false keeps the focus off the filter text
     * even then.
     */
    private boolean focusFilter = true;
    private TWLibraryItem initialSelection;
    /**
     * Set only by gotoSelectedElement and read by open once the modal loop ends.
     */
    private TWLibraryItem chosen;

    public LibraryQueryPopup(LibraryQuery query, boolean sorted, boolean modal)
    {
        // The filter text gets the focus by default.
        this(query, sorted, modal, true);
    }

    public LibraryQueryPopup(LibraryQuery query, boolean sorted, boolean modal, boolean focusFilter)
    {
        this.query = query;
        this.sorted = sorted;
        this.modal = modal;
        this.focusFilter = focusFilter;
        // The shell is built at once on the active shell at the origin; open moves it later.
        createControls(Display.getDefault().getActiveShell(), 0, 0);
        // open reads the shell's height, 360 here, to choose between placing it below or above the
        // anchor.
        setSize(300, 360);
    }

    public StructuredViewer createViewer(Composite parent, int style)
    {
        TreeViewer viewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER | style);
        viewer.setContentProvider(new ItemsProvider());
        viewer.setLabelProvider(new TWWorkbenchLabelProvider());
        // The query's list is sorted in place before it becomes the input. String.valueOf turns a
        // null display name into the text "null", so it sorts as that text instead of failing.
        // Example: "order", "Approve", "Invoice" show as Approve, Invoice, order.
        List<TWLibraryItem> items = query.getItems();
        if (sorted)
        {
            Collections.sort(items, new Comparator<TWLibraryItem>()
            {
                public int compare(TWLibraryItem a, TWLibraryItem b)
                {
                    return String.valueOf(a.getDisplayName()).compareToIgnoreCase(String.valueOf(b.getDisplayName()));
                }
            });
        }
        viewer.setInput(items);
        return viewer;
    }

    public void setInitialSelection(TWLibraryItem item)
    {
        initialSelection = item;
    }

    public IStructuredSelection open(boolean activate, boolean focus)
    {
        // The cursor serves as both anchors: the top left goes at the cursor, or the bottom left
        // goes there when the popup does not fit below.
        Point cursor = Display.getDefault().getCursorLocation();
        return open(cursor, cursor, activate, focus);
    }

    /** Opens below the control, or above it where the display ends below. */
    public IStructuredSelection open(Control below, boolean activate, boolean focus)
    {
        // Example: a control whose top left is at display y 500 and which is 20 high, with the
        // popup 360 high on an 800-high display, gives 520 + 360 > 800, so the popup's bottom sits
        // at 500 and its top at 140.
        Point top = below.toDisplay(0, 0);
        return open(top, new Point(top.x, top.y + below.getSize().y), activate, focus);
    }

    /**
     * Opens with its top left corner at downTopLeft, or with its bottom left corner at upBottomLeft
     * where the display ends below.
     */
    public IStructuredSelection open(Point upBottomLeft, Point downTopLeft, boolean activate, boolean focus)
    {
        setActivateOnOpen(activate);
        if (initialSelection != null)
        {
            // Applied before showing and with reveal set, so the item is scrolled into view.
            fViewer.setSelection(new StructuredSelection(initialSelection), true);
        }
        int height = fShell.getSize().y;
        // Compared against the bounds of the whole display, not of one monitor.
        boolean fitsBelow = downTopLeft.y + height <= fShell.getDisplay().getBounds().height;
        open(fitsBelow ? downTopLeft : new Point(upBottomLeft.x, upBottomLeft.y - height), new Point(0, 0));
        if (focus && focusFilter)
        {
            fFilterText.setFocus();
        }
        // A non-modal popup returns at once; a later choice is still stored in chosen.
        if (!modal)
        {
            return null;
        }
        // Standard SWT loop that dispatches pending events and sleeps when there are none; it ends
        // when the choice or a close disposes the shell.
        while (!fShell.isDisposed())
        {
            if (!fShell.getDisplay().readAndDispatch())
            {
                fShell.getDisplay().sleep();
            }
        }
        // Null when no item was chosen.
        return chosen == null ? null : new StructuredSelection(chosen);
    }

    protected boolean gotoSelectedElement()
    {
        Object selected = getSelectedElement();
        // When nothing is selected or the selection is not a library item, the method answers
        // false and the popup stays open.
        if (!(selected instanceof TWLibraryItem))
        {
            return false;
        }
        chosen = (TWLibraryItem) selected;
        dispose();
        return true;
    }

    protected Object getElementParent(Object element)
    {
        // Items have no parent, since the list is flat.
        return null;
    }

    /** The query's items, as a flat tree. */
    private static class ItemsProvider extends ArrayContentProvider implements ITreeContentProvider
    {
        /**
         * ArrayContentProvider gives the list's elements as the roots, and none of them has
         * children.
         */
        public Object[] getChildren(Object element)
        {
            return new Object[0];
        }

        public Object getParent(Object element)
        {
            return null;
        }

        public boolean hasChildren(Object element)
        {
            return false;
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }
    }
}
