/*
 * Drags a shell by mouse moves over a canvas. activate registers this listener for press, move and
 * release, and handleEvent keeps the last pointer position in display coordinates while a drag
 * runs.
 */
package com.alvilin.client.ae.draw2d.popup;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves a shell when the user drags on a canvas, where the press falls on no figure that takes
 * mouse events itself.
 */
public class ShellDragger implements Listener {

    private final FigureCanvas canvas;
    private final Shell shell;
    private Point pressedAt;

    private ShellDragger(FigureCanvas canvas, Shell shell) {
        this.canvas = canvas;
        this.shell = shell;
    }

    public static ShellDragger forNonMouseEventFigures(FigureCanvas canvas, Shell shell) {
        return new ShellDragger(canvas, shell);
    }

    public void activate() {
        canvas.addListener(SWT.MouseDown, this);
        canvas.addListener(SWT.MouseMove, this);
        canvas.addListener(SWT.MouseUp, this);
    }

    public void handleEvent(Event e) {
        if (e.type == SWT.MouseDown && e.button == 1) {
            IFigure target = canvas.getContents().findMouseEventTargetAt(e.x, e.y);
            // A left press on no mouse-taking figure, or on the contents figure itself, starts a
            // drag. A left press on any other figure clears it.
            pressedAt = target == null || target == canvas.getContents() ? canvas.toDisplay(e.x, e.y) : null;
        } else if (e.type == SWT.MouseMove && pressedAt != null) {
            Point now = canvas.toDisplay(e.x, e.y);
            Point location = shell.getLocation();
            // Display coordinates stay fixed as the shell moves: pressed at (100, 50) and moved to
            // (110, 55), the shell shifts by (10, 5), and the new point becomes the base for the
            // next move.
            shell.setLocation(location.x + now.x - pressedAt.x, location.y + now.y - pressedAt.y);
            pressedAt = now;
        } else if (e.type == SWT.MouseUp) {
            pressedAt = null;
        }
    }
}
