package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;

/**
 * Applies a grouped tree's type-ahead filter: items whose name lacks the filter are hidden, and so
 * are groups left with no item shown.
 */
public class GroupedTreeHelper {

    /**
     * @param selectFirst whether, when the selection is no longer shown, the first item shown is
     *            selected (so that Enter takes it)
     */
    public static void updateHiddenItems(TypeAheadControl tree, boolean selectFirst) {
        String filter = tree.getFilterString();
        ItemFigure<?> firstShown = null;
        boolean selectionShown = false;
        for (ItemFigure<?> group : tree.getRootItem().getChildItems()) {
            boolean anyShown = false;
            for (ItemFigure<?> item : group.getChildItems()) {
                if (item instanceof NameFilteredFigure) {
                    ((NameFilteredFigure<?>) item).setNameFilter(filter);
                }
                if (!item.isHidden()) {
                    anyShown = true;
                    selectionShown |= tree.isItemSelected(item);
                    if (firstShown == null) {
                        firstShown = item;
                    }
                }
            }
            group.setHidden(filter != null && filter.length() > 0 && !anyShown);
        }
        if (selectFirst && !selectionShown) {
            tree.clearSelection();
            if (firstShown != null) {
                tree.select(firstShown.getIdentifier(), true);
                tree.ensureItemVisible(firstShown);
            }
        }
        tree.getFigure().revalidate();
    }
}
