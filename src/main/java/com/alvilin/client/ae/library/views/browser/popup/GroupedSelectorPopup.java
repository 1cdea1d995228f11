package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.draw2d.figures.NumberFigure;
import com.alvilin.client.ae.draw2d.figures.ToolbarFigure;
import com.alvilin.client.ae.draw2d.popup.ShellDragger;
import com.alvilin.client.ae.draw2d.popup.SimplePopup;
import com.alvilin.client.ae.draw2d.popup.TypeAheadChangeListener;
import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemEventAdapter;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.library.views.common.GroupingFigure;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWThemeResources;

/**
 * Base class for a popup which shows a selectable tree grouped into categories.
 * 
 * @param <G> group class
 * @param <I> item class
 * 
 */
public abstract class GroupedSelectorPopup<G, I> extends SimplePopup implements TypeAheadChangeListener {

    /**
     * Created in createContents. Null until the popup contents have been built.
     */
    private TypeAheadControl tree;
    private final String title;
    private Collection<PopupListener<I>> listeners = CollectionsFactory.newArrayList();
    private Class<I> itemClass;

    /**
     * Constructor
     * 
     * @param title
     * @param itemClass
     */
    public GroupedSelectorPopup(String title, Class<I> itemClass) {
        this.title = title;
        this.itemClass = itemClass;
    }

    /**
     * Creates the contents
     * 
     * @param root
     * @param up
     */
    @Override
    protected void createContents(Composite root, boolean up) {
        // put up the title bar
        Composite toolbar = createTitlebar(root);
        toolbar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // create the tree
        tree = new TypeAheadControl(root);
        tree.addTypeAheadChangeListener(this);
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    @Override
    protected void preOpen() {
        super.preOpen();

        // keep the current height and make the popup at least 320 pixels wide
        Point shellSize = getShell().getSize();
        Point prefSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        // Width is at least 320 and the height stays as it is. For example, preferred 250x600 with
        // a shell 400 high gives 320x400.
        prefSize.x = Math.max(prefSize.x, 320);
        prefSize.y = shellSize.y;
        getShell().setSize(prefSize);
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        // Type-ahead is enabled only once the popup is open.
        tree.enableTypeAhead();
    }

    /**
     * The default implementation creates a simple toolbar with a title text on it. The title specified in the constructor is used to set the
     * text.
     * 
     * @param root
     * @return a created title bar
     */
    protected Composite createTitlebar(Composite root) {
        // create the toolbar figure
        FigureCanvas canvas = new FigureCanvas(root);

        // and allow it to be dragged to move the popup
        ShellDragger.forNonMouseEventFigures(canvas, getShell()).activate();
        Figure toolbar = new ToolbarFigure();
        toolbar.setFont(TWThemeResources.defaultFont);
        toolbar.setLayoutManager(new BorderLayout());
        canvas.setContents(toolbar);

        // add some padding and a title
        toolbar.setBorder(new MarginBorder(new Insets(4)));
        Label label = new Label(title);
        label.setForegroundColor(ColorConstants.white);
        label.setFont(TWThemeResources.defaultFontBold);
        toolbar.add(label, BorderLayout.CENTER);
        return canvas;
    }

    /**
     * The grouping figure used to title the group.
     */
    protected GroupingFigure getGroupingFigure(G group, List<I> items) {
        // By default the title is String.valueOf(group), so a null group shows as "null".
        return new GroupingFigure(String.valueOf(group));
    }

    /**
     * @param item
     * @return the default name to be used when running type-ahead commands
     */
    protected String getItemText(I item) {
        return String.valueOf(item);
    }

    /**
     * @param item
     * @return a tool tip for the item
     */
    protected String getItemTooltip(I item) {
        return null;
    }

    /**
     * @param item
     * @return an icon to show for the item
     */
    protected Image getItemIcon(I item) {
        return null;
    }

    /**
     * Sets up the contents of the popup.
     * 
     * @param contents the map of contents
     * @param initialSelection an item to select initially
     */
    protected void setContents(Map<G, List<I>> contents, I initialSelection) {
        // Clear the old contents first, so repeated calls replace the tree instead of appending to
        // it.
        tree.clearChildItems(tree.getRootItem());
        for (Map.Entry<G, List<I>> entry : contents.entrySet()) {
            List<I> groupItems = entry.getValue();
            GroupingFigure headerFigure = getGroupingFigure(entry.getKey(), groupItems);
            // The badge shows the number of items in the group. An empty list shows 0 and an empty
            // group.
            headerFigure.setRightFigure(new NumberFigure(groupItems.size()), false);
            headerFigure.setEventAdapter(headerEventAdapter);
            tree.addChildItem(tree.getRootItem(), headerFigure);
            for (I item : groupItems) {
                NameFilteredFigure<I> child = new NameFilteredFigure<I>(getItemText(item), getItemTooltip(item), getItemIcon(item));
                // The item itself is the identifier. Selection lookups, and the cast in
                // closeWithSelection, depend on this.
                child.setIdentifier(item);
                tree.addChildItem(headerFigure, child);
                child.setEventAdapter(itemEventAdapter);
            }
        }
        if (initialSelection != null) {
            // The initial item is matched by identifier, so it must be the same item object that
            // appears in the map.
            tree.select(initialSelection, true);
        }
        // Run after the tree is rebuilt so the new items take the current filter.
        GroupedTreeHelper.updateHiddenItems(tree, false);
    }

    /**
     * Header presses are swallowed, so groups cannot be picked with the mouse.
     */
    private ItemEventAdapter headerEventAdapter = new ItemEventAdapter() {

        @Override
        public void mousePressed(ItemFigure itemFigure, MouseEvent event) {
            // does nothing
        }
    };

    /**
     * As each item is created it is decorated with this listener.
     */
    private ItemEventAdapter<I> itemEventAdapter = new ItemEventAdapter<I>() {

        @Override
        public void mousePressed(ItemFigure<I> itemFigure, MouseEvent event) {
            // Only button 1 selects and closes. Other buttons are ignored.
            if (event.button == 1) {
                // left select only this one object
                select(itemFigure, true, false);
                closeWithSelection();
            }
        }
    };

    /**
     * Selects the next or previous item of the item class and ensures it is visible.
     * 
     * @param down
     */
    protected void handleArrowKeySelection(boolean down) {

        // don't support shift or ctrl
        if (tree.getSelection().size() < 2) {

            // find the next figure, not caring about selections
            Object currentIdentifier = tree.getSelection().isEmpty() ? null : tree.getSelection().iterator().next();
            // First find the figure of the current selection, which is null when nothing is
            // selected. Then step to the next figure of the item class, so group headers are
            // skipped.
            ItemFigure currentSelection = tree.findNextFigure(null, down, null, currentIdentifier, true);
            ItemFigure newSelection = tree.findNextFigure(currentSelection, down, itemClass, null, true);

            // At either end there is no next figure, and the selection stays unchanged.
            if (newSelection != null) {
                tree.clearSelection();
                tree.select(newSelection.getIdentifier(), true);
                tree.ensureItemVisible(newSelection);
            }
        }
    }

    @Override
    protected void handleUpKey(int stateMask) {
        handleArrowKeySelection(false);
    }

    @Override
    protected void handleDownKey(int stateMask) {
        handleArrowKeySelection(true);
    }

    @Override
    protected void handleEnterKey() {
        // if there's a selection, close the popup and fire callbacks
        if (!tree.getSelection().isEmpty()) {
            closeWithSelection();
        }
    }

    /**
     * Closes the popup and fires off the appropriate calls listener.
     */
    protected void closeWithSelection() {
        // Read the selection before dispose(), because the tree is gone afterwards. The returned
        // selection keeps only item-class objects.
        setReturnedSelection(new StructuredSelection(tree.getSelection(itemClass).toArray()));
        I selectedItem = null;
        // Listeners are notified only when exactly one object is selected.
        if (tree.getSelection().size() == 1) {
            selectedItem = (I) tree.getSelection().iterator().next();
        }
        // Dispose before the callbacks, so the popup is already closed when listeners act on the
        // choice.
        dispose();
        if (selectedItem != null) {
            for (PopupListener<I> listener : listeners) {
                listener.popupItemSelected(selectedItem);
            }
        }
    }

    /**
     * Selects a figure.
     * 
     * @param itemFigure
     * @param select
     * @param preserve
     */
    protected void select(ItemFigure<I> itemFigure, boolean select, boolean preserve) {
        select(Collections.singletonList(itemFigure), select, preserve);
    }

    /**
     * Selects a collection of figures.
     * 
     * @param itemFigures
     * @param select
     * @param preserve
     */
    protected void select(Collection<ItemFigure<I>> itemFigures, boolean select, boolean preserve) {
        // Without preserve, the new figures replace the current selection instead of being added
        // to it.
        if (!preserve) {
            tree.clearSelection();
        }
        for (ItemFigure<I> itemFigure : itemFigures) {
            tree.select(itemFigure.getIdentifier(), select);
        }
    }

    /*
     * Callback from type-ahead when the value changes.
     */
    @Override
    public void typeAheadChanged(String filter) {
        GroupedTreeHelper.updateHiddenItems(tree, true);
    }

    /**
     * Adds a popup listener to be notified of selections
     * 
     * @param listener
     */
    public void addPopupListener(PopupListener<I> listener) {
        // Listeners are kept in a list, so adding the same listener twice means it is notified
        // twice.
        listeners.add(listener);
    }

    /**
     * Removes a popup listener
     * 
     * @param listener
     */
    public void removePopupListener(PopupListener<I> listener) {
        listeners.remove(listener);
    }
}
