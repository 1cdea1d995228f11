/*
 * Tree row for a library item that can add an expander and a favorite star on its left and shifts
 * the label right when it does. The tree sends state strings ("mouseover", "selected", "expanded",
 * STATE_FAVORITE) to itemStateChanged, which refreshes the star and the expander. The inner star's
 * look depends on three things: the item's favorite flag, whether the pointer is on the star, and
 * whether it is on the row. Clicking the star flips the favorite on the repository server node and
 * fires STATE_FAVORITE so the row redraws.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.draw2d.figures.ExpanderButtonFigure;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.LibraryItemUtils;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.TWThemeResources;

/**
 * The position and representation of a single library item in a tree.
 */
public class LibraryItemFigure extends NameFilteredFigure<TWLibraryItem> {

    /**
     * The state of the favorite widget
     */
    public static final String STATE_FAVORITE = "favorite";

    /**
     * Shown whenever the item is a favorite.
     */
    private static final Image FAVORITE_SELECTED = AEPlugin.getAEPlugin().getImage(
            AEConstants.IMAGE_VB_SMARTFOLDER_CATEGORY_STAR_YELLOW);
    /**
     * Shown only during hover, to invite marking the item.
     */
    private static final Image FAVORITE_NONSELECTED = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_NOT_FAVORITE);

    /**
     * Pixels the label is shifted right when a left widget is added.
     */
    private static final int CENTER_FIGURE_X_OFFSET = 22;

    /**
     * Stays null unless showFavorite is true; every use checks for null first.
     */
    private FavoriteFigure favoriteFigure;

    private ExpanderButtonFigure expander;


    /**
     * Constructor
     * 
     * @param libraryItem TWLibraryItem to be shown
     * @param showFavorite whether to show the favorite widget
     * @param showExpander whether to show the expander widget
     */
    public LibraryItemFigure(TWLibraryItem libraryItem, boolean showFavorite, boolean showExpander) {
        // Display name as the text, NLS name (or null) as the tooltip, and the item's type image
        // as the icon.
        super(LibraryItemUtils.getDisplayName(libraryItem), LibraryItemUtils.getNLSNameOrNull(libraryItem), libraryItem.getTypeImage());
        // getLibraryItem reads this identifier back.
        setIdentifier(libraryItem);

        // draw the expander so that it looks recessed
        expander = new ExpanderButtonFigure() {
            @Override
            public void paintFigure(Graphics graphics) {
                // The shape is painted twice, one pixel lower in the part background colour, then
                // in place in the alternate text colour, so the lower copy shows as an edge.
                graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND));
                graphics.translate(0, 1);
                super.paintFigure(graphics);
                graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
                graphics.translate(0, -1);
                super.paintFigure(graphics);
            }
        };

        if (showExpander) {
            expander = new ExpanderButtonFigure() {
                @Override
                public void paintFigure(Graphics graphics) {
                    graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND));
                    graphics.translate(0, 1);
                    super.paintFigure(graphics);
                    graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
                    graphics.translate(0, -1);
                    super.paintFigure(graphics);
                }
            };
            // Only here is the expander attached to the row.
            setLeftFigure(expander, false);
            setCenterFigureXOffset(CENTER_FIGURE_X_OFFSET);
        }

        if (showFavorite) {
            // The star uses the same 22 px label offset as the expander.
            setLeftFigure(favoriteFigure = new FavoriteFigure(), true);
            setCenterFigureXOffset(CENTER_FIGURE_X_OFFSET);
        }
    }

    @Override
    public void itemStateChanged(String state) {
        // The superclass recolours the row fill for hover and selection.
        super.itemStateChanged(state);
        // change the favorite image and tone down if necessary when mouse over
        if (favoriteFigure != null && (state.equals("mouseover") || state.equals(STATE_FAVORITE))) {
            // Row hover, star hover and favorite toggles can each change the star's icon or alpha.
            favoriteFigure.update();
        }
        // change the expander image when navigated to
        if (expander != null && state.equals("expanded")) {
            // Mirrors the tree control's expanded state for this row.
            expander.setExpanded(getTreeListControl().isItemExpanded(LibraryItemFigure.this));
        }

    }

    /**
     * Counting the star keeps the row highlighted while the pointer is on the star.
     */
    @Override
    public boolean isMouseOver() {
        // the mouse being over the favorite widget also counts
        return super.isMouseOver() || (favoriteFigure != null && favoriteFigure.isMouseOver());
    }

    /**
     * Returns the library item being shown.
     * 
     * @return the library item
     */
    public TWLibraryItem getLibraryItem() {
        return getIdentifier();
    }

    /*
     * Displays the favorite status and allows it to be changed.
     */
    private class FavoriteFigure extends Label implements MouseMotionListener, MouseListener {

        /**
         * Opacity from 0 to 255 applied while painting.
         */
        private int alpha;
        /**
         * Set only by the star's own enter and exit events.
         */
        private boolean mouseOver;

        public FavoriteFigure() {
            addMouseMotionListener(this);
            addMouseListener(this);
            // Sets the first icon, or hides the star, before any mouse event arrives.
            update();
        }

        @Override
        protected void paintFigure(Graphics graphics) {
            graphics.setAlpha(alpha);
            super.paintFigure(graphics);
        }

        public void update() {
            // Checked in order: favorite, then star hover, then row hover. For example, a
            // non-favorite item whose row is hovered but not its star gets the unselected icon at
            // alpha 50.
            if (getLibraryItem().isFavorite()) {
                // big, solid favorite star
                setVisible(true);
                setIcon(FAVORITE_SELECTED);
                setAlpha(255);
            } else if (mouseOver) {
                // big, solid invite star
                setVisible(true);
                setIcon(FAVORITE_NONSELECTED);
                setAlpha(255);
            } else if (LibraryItemFigure.this.isMouseOver()) {
                // small transparent invite star
                setVisible(true);
                setIcon(FAVORITE_NONSELECTED);
                setAlpha(50);
            } else {
                setVisible(false);
            }
        }

        private void setAlpha(int alpha) {
            // Repaints only when the value changes.
            if (this.alpha != alpha) {
                this.alpha = alpha;
                repaint();
            }
        }

        @Override
        public void mousePressed(MouseEvent event) {
            // The star's own update happens when the fired state reaches itemStateChanged.
            AlraNoLibraryModel.getRepositoryServerNode().setFavorite(getLibraryItem(), !getLibraryItem().isFavorite());
            fireItemStateChanged(STATE_FAVORITE);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
        }

        @Override
        public void mouseDoubleClicked(MouseEvent event) {
        }

        @Override
        public void mouseDragged(MouseEvent event) {
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            // allow the large star to be clicked to turn into the selected one
            mouseOver = true;
            update();
            // Firing "mouseover" also makes the row recompute its fill, because its isMouseOver
            // includes the star.
            fireItemStateChanged("mouseover");
        }

        @Override
        public void mouseExited(MouseEvent event) {
            mouseOver = false;
            update();
            fireItemStateChanged("mouseover");
        }

        @Override
        public void mouseHover(MouseEvent event) {
        }

        @Override
        public void mouseMoved(MouseEvent event) {
        }


        public boolean isMouseOver() {
            return mouseOver;
        }

    }
}
