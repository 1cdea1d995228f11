package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.draw2d.figures.SubstringHighlightLabel;
import com.alvilin.client.ae.library.views.common.BasicLibraryFigure;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.TWThemeResources;

/**
 * A library figure whose name can be filtered and highlighted.
 * 
 */
public class NameFilteredFigure<T> extends BasicLibraryFigure<T> {

    /**
     * Default row height in pixels, used when no height is given.
     */
    private static final int HEIGHT = 24;

    private SubstringHighlightLabel label;

    /**
     * Creates a filtered figure.
     * 
     * @param name label to display
     * @param icon icon to display (may be null)
     */
    public NameFilteredFigure(String name, Image icon) {
        this(name, icon, HEIGHT);
    }

    /**
     * Creates a filtered figure.
     * 
     * @param name label to display
     * @param tooltip tooltip to display, may be null
     * @param icon icon to display (may be null)
     */
    public NameFilteredFigure(String name, String tooltip, Image icon) {
        this(name, icon, HEIGHT, tooltip);
    }

    /**
     * Creates a filtered figure.
     * 
     * @param name label to display
     * @param icon icon to display (may be null)
     * @param height of the figure in pixels
     */
    public NameFilteredFigure(String name, Image icon, int height) {
        this(name, icon, height, null);
    }

    /**
     * Creates a filtered figure.
     * 
     * @param name label to display
     * @param icon icon to display (may be null)
     * @param height of the figure in pixels
     * @param tooltip tooltip to display, may be null
     */
    public NameFilteredFigure(String name, Image icon, int height, String tooltip) {
        super(height);
        label = new SubstringHighlightLabel(name);
        label.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_MARK_COLOR));

        // add the icon
        label.setIcon(icon);
        label.setLabelAlignment(PositionConstants.LEFT);
        if (tooltip != null) {
            label.setToolTip(new Label(tooltip));
        }
        setCenterFigure(label);
    }

    @Override
    public void itemStateChanged(String state) {
        if (state.equals("mouseover") || state.equals("selected")) {
            // Selection takes precedence over hover. When neither applies the colour stays null,
            // which clears the fill.
            Color fillColor = null;
            if (getTreeListControl().isItemSelected(this)) {
                fillColor = TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_SELECTCOLOR);
            } else if (isMouseOver()) {
                fillColor = TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_HIGHLIGHT_SELECTCOLOR);
            }
            setFillColor(fillColor);
        }
    }

    /**
     * @param filter
     */
    public void setNameFilter(String filter) {
        // A null or empty filter shows the item and removes any highlight.
        if (filter == null || filter.length() == 0) {
            // turn off the highlight
            label.setHighlight(0, 0);
            setHidden(false);
        } else {
            // hide items that don't match the filter, and show those that do
            // along with the highlighted value.
            int from = label.getText().toLowerCase().indexOf(filter);
            if (from < 0) {
                // A hidden item keeps whatever highlight it had. It is reset the next time it
                // matches.
                setHidden(true);
            } else {
                setHidden(false);
                label.setHighlight(from, filter.length());
            }
        }
    }

    /**
     * @return label
     */
    public SubstringHighlightLabel getLabel() {
        return label;
    }

}
