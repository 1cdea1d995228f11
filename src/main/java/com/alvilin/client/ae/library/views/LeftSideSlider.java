/*
 * Header strip that doubles as a vertical resize handle and draws its own border lines and a bold
 * title. A mouse press records the pointer's screen Y. Each move while the button is held shifts
 * the position by the vertical distance dragged, clamped to 0..400, and stores it through
 * setCurrentPosition. A double-click flips the minimized flag. Both paths then call the
 * currentPositionChanged hook, and getCurrentPosition reports 0 while minimized.
 */
package com.alvilin.client.ae.library.views;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import alrano.ae.product.TWThemeResources;

/**
 * Displays a header text and handles resizing.
 */
public class LeftSideSlider extends Composite implements MouseListener, MouseMoveListener, PaintListener {


    /**
     * True from mouseDown until mouseUp; mouseMove only resizes while it is set.
     */
    private boolean mouseIsDown = false;

    /**
     * Pixel size; dragging keeps it within 0..400, but values given to the constructor or setter
     * are stored unclamped.
     */
    int currentPosition = 100;

    /**
     * Screen Y of the last drag point; display coordinates keep the deltas independent of where
     * the control itself sits.
     */
    private int mouseY;

    /**
     * Minimizing keeps currentPosition, so toggling back restores the previous size.
     */
    private boolean minimized = false;


    /**
     * Constructor.
     * 
     * @param parent
     * @param minimized If minimized position.
     * @param currentPosition Current position in pixels.
     */
    public LeftSideSlider(Composite parent, boolean minimized, int currentPosition) {
        super(parent, SWT.NONE);
        this.addMouseListener(this);
        this.addMouseMoveListener(this);
        this.addPaintListener(this);

        // Set the minimized and current size.
        this.minimized = minimized;
        this.currentPosition = currentPosition;

        setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_HEADER));
        setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_SIZENS));
        this.setLayout(new GridLayout(1, true));
    }


    @Override
    public void mouseDoubleClick(MouseEvent e) {
        // Double click toggles minimized state.
        setMinimized(!minimized);
    }


    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        currentPositionChanged();
    }


    /**
     * Only the flag changes, so currentPosition survives the round trip.
     */
    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
        currentPositionChanged();
    }


    public boolean isMinimized() {
        return minimized;
    }


    public int getCurrentPosition() {
        return minimized ? 0 : currentPosition;
    }


    /**
     * Does nothing in this class; it runs after every position or minimized change and is public
     * and non-final, so it can be overridden.
     */
    public void currentPositionChanged() {
    }


    @Override
    public void mouseDown(MouseEvent e) {
        mouseIsDown = true;
        mouseY = toDisplay(0, e.y).y;
    }


    @Override
    public void mouseUp(MouseEvent e) {
        mouseIsDown = false;
    }


    @Override
    public void mouseMove(MouseEvent e) {
        if (mouseIsDown) {
            int newY = toDisplay(0, e.y).y;
            // Dragging upward enlarges the position, e.g. position 100, last Y 500, new Y 480
            // gives 100 - 480 + 500 = 120.
            int newPos = currentPosition - newY + mouseY;

            // Don't let them go below zero.
            if (newPos < 0) {
                newPos = 0;
            }

            // Don't let them go above 400 pixels.
            if (newPos > 400) {
                newPos = 400;
            }

            // Apply the new position.
            setCurrentPosition(newPos);
            // The reference moves to the current point so the next event adds only its own step.
            mouseY = newY;
        }
    }


    @Override
    public void paintControl(PaintEvent e) {
        GC gc = e.gc;
        Rectangle bounds = getBounds();

        // Draw the lines at the top and bottom.
        gc.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_HEADERBORER));
        gc.drawLine(0, 0, bounds.width, 0);
        // height - 1 is the last visible pixel row.
        gc.drawLine(0, bounds.height - 1, bounds.width, bounds.height - 1);

        // Draw the text.
        gc.setForeground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_HEADERTEXT));
        gc.setFont(TWThemeResources.defaultFontBold);
        // Drawn 20 px in and 4 px down; the true flag draws the text with a transparent
        // background.
        gc.drawText(Messages.LeftSideSlider_drawText, 20, 4, true);
    }

}
