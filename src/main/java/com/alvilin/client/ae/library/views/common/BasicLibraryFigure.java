package com.alvilin.client.ae.library.views.common;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;

import com.alvilin.client.ae.draw2d.treelist.ItemFigure;

/**
 * A library row of a fixed height: its center figure (the name), with optional figures at the
 * left (in a slot as wide as the center figure's offset, so the name stays put while the left
 * figure hides) and at the right.
 */
public class BasicLibraryFigure<T> extends ItemFigure<T> {

    private final int height;
    private IFigure centerFigure;
    private IFigure rightFigure;
    private IFigure leftFigure;
    private boolean rightFigureOnMouseOverOnly;
    private boolean leftFigureOnMouseOverOnly;
    private Figure leftSlot;
    private Dimension leftSlotSize;

    public BasicLibraryFigure(int height) {
        this.height = height;
        setLayoutManager(new BorderLayout());
    }

    public void setCenterFigure(IFigure figure) {
        if (centerFigure != null) {
            remove(centerFigure);
        }
        centerFigure = figure;
        add(figure, BorderLayout.CENTER);
    }

    /**
     * @param showOnMouseOverOnly whether the figure shows only while the mouse is over the row
     */
    public void setRightFigure(IFigure figure, boolean showOnMouseOverOnly) {
        if (rightFigure != null) {
            remove(rightFigure);
        }
        rightFigure = figure;
        rightFigureOnMouseOverOnly = showOnMouseOverOnly;
        figure.setVisible(!showOnMouseOverOnly);
        add(figure, BorderLayout.RIGHT);
    }

    /**
     * @param showOnMouseOverOnly whether the figure shows only while the mouse is over the row
     */
    public void setLeftFigure(IFigure figure, boolean showOnMouseOverOnly) {
        if (leftSlot == null) {
            leftSlot = new Figure();
            leftSlot.setLayoutManager(new StackLayout());
            if (leftSlotSize != null) {
                leftSlot.setPreferredSize(leftSlotSize);
            }
            add(leftSlot, BorderLayout.LEFT);
        }
        leftSlot.removeAll();
        leftFigure = figure;
        leftFigureOnMouseOverOnly = showOnMouseOverOnly;
        figure.setVisible(!showOnMouseOverOnly);
        leftSlot.add(figure);
    }

    /** Shows the figures set to show only on mouse over while the mouse is over the row. */
    @Override
    public void itemStateChanged(String state) {
        if (state.equals("mouseover")) { //$NON-NLS-1$
            if (rightFigureOnMouseOverOnly) {
                rightFigure.setVisible(isMouseOver());
            }
            if (leftFigureOnMouseOverOnly) {
                leftFigure.setVisible(isMouseOver());
            }
        }
    }

    /** Places the center figure this many pixels from the row's left edge. */
    public void setCenterFigureXOffset(int offset) {
        leftSlotSize = new Dimension(offset, height);
        if (leftSlot != null) {
            leftSlot.setPreferredSize(leftSlotSize);
        }
    }

    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension size = super.getPreferredSize(wHint, hHint);
        return isHidden() ? size : new Dimension(size.width, height);
    }
}
