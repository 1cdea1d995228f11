package com.alvilin.client.ae.draw2d.treelist;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Composite;

import com.gartaro.langutil.collections.CollectionsFactory;

/**
 * A scrolled list of item figures shown as a tree: each item sits below its parent item, indented
 * by its depth. Items are selected by their identifiers.
 */
public class TreeListControl extends FigureCanvas {

    private static final int INDENT = 12;

    private final RootFigure rootFigure;
    private final ItemFigure<Object> rootItem = new ItemFigure<Object>();
    private final Set<Object> selection = new LinkedHashSet<Object>();

    public TreeListControl(Composite composite) {
        super(composite);
        rootFigure = createRootFigure();
        setContents(rootFigure);
    }

    /** The figure that holds the rows, one below the other. */
    protected class RootFigure extends Figure {
        public RootFigure() {
            ToolbarLayout layout = new ToolbarLayout();
            layout.setStretchMinorAxis(true);
            setLayoutManager(layout);
            setOpaque(true);
        }
    }

    protected RootFigure createRootFigure() {
        return new RootFigure();
    }

    public IFigure getFigure() {
        return rootFigure;
    }

    /** The invisible item the top-level items are children of. */
    public ItemFigure<Object> getRootItem() {
        return rootItem;
    }

    public void addChildItem(ItemFigure<?> parent, ItemFigure<?> child) {
        int depth = 0;
        for (ItemFigure<?> p = parent; p != rootItem; p = p.getParentItem()) {
            depth++;
        }
        ItemFigure<?> last = parent;
        while (!last.getChildItems().isEmpty()) {
            last = last.getChildItems().get(last.getChildItems().size() - 1);
        }
        int index = last == rootItem ? rootFigure.getChildren().size() : rootFigure.getChildren().indexOf(last) + 1;
        child.setParentItem(parent);
        child.setTreeListControl(this);
        parent.getChildItems().add(child);
        if (depth > 0) {
            child.setBorder(new MarginBorder(0, depth * INDENT, 0, 0));
        }
        rootFigure.add(child, index);
    }

    /** Removes the items under parent, with theirs, and unselects them. */
    public void clearChildItems(ItemFigure<?> parent) {
        for (ItemFigure<?> child : parent.getChildItems()) {
            clearChildItems(child);
            selection.remove(child.getIdentifier());
            rootFigure.remove(child);
        }
        parent.getChildItems().clear();
    }

    public void select(Object identifier, boolean select) {
        boolean changed = select ? selection.add(identifier) : selection.remove(identifier);
        if (changed) {
            for (ItemFigure<?> item : getItems()) {
                if (identifier.equals(item.getIdentifier())) {
                    item.itemStateChanged("selected"); //$NON-NLS-1$
                }
            }
        }
    }

    public void clearSelection() {
        for (Object identifier : CollectionsFactory.newArrayList(selection)) {
            select(identifier, false);
        }
    }

    /** The identifiers of the selected items. */
    public Collection<Object> getSelection() {
        return selection;
    }

    /** The selected identifiers of the given class. */
    public <T> Collection<T> getSelection(Class<T> cls) {
        List<T> rc = CollectionsFactory.newArrayList();
        for (Object identifier : selection) {
            if (cls.isInstance(identifier)) {
                rc.add(cls.cast(identifier));
            }
        }
        return rc;
    }

    public boolean isItemSelected(ItemFigure<?> item) {
        return item.getIdentifier() != null && isSelected(item.getIdentifier());
    }

    /** Whether the item's child rows are shown. */
    public boolean isItemExpanded(ItemFigure<?> item) {
        for (ItemFigure<?> child : item.getChildItems()) {
            if (!child.isHidden()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSelected(Object identifier) {
        return selection.contains(identifier);
    }

    /** The items right under parent. */
    public List<ItemFigure<?>> getItemChildren(ItemFigure<?> parent) {
        return parent.getChildItems();
    }

    /** All items in the order they are shown. */
    @SuppressWarnings("unchecked")
    public List<ItemFigure<?>> getItems() {
        return (List<ItemFigure<?>>) rootFigure.getChildren();
    }

    /**
     * The first item after (or, going up, before) from, or from the first (last) item when from is
     * null, whose identifier equals identifier, or, when identifier is null, is of class cls.
     */
    public ItemFigure findNextFigure(ItemFigure from, boolean down, Class<?> cls, Object identifier, boolean visibleOnly) {
        List<ItemFigure<?>> items = getItems();
        int step = down ? 1 : -1;
        int i = from == null ? (down ? 0 : items.size() - 1) : items.indexOf(from) + step;
        for (; i >= 0 && i < items.size(); i += step) {
            ItemFigure<?> item = items.get(i);
            Object id = item.getIdentifier();
            boolean matches = identifier != null ? identifier.equals(id) : cls != null && cls.isInstance(id);
            if (matches && (!visibleOnly || !item.isHidden())) {
                return item;
            }
        }
        return null;
    }

    /** Scrolls so that the item is in view. */
    public void ensureItemVisible(ItemFigure<?> item) {
        getViewport().validate();
        Rectangle bounds = item.getBounds();
        int top = getViewport().getViewLocation().y;
        int height = getViewport().getClientArea().height;
        if (bounds.y < top) {
            scrollToY(bounds.y);
        } else if (bounds.bottom() > top + height) {
            scrollToY(bounds.bottom() - height);
        }
    }
}
