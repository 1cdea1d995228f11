/*
 * Both computeSize and layout choose the child through shown, so the preferred size and the child
 * that is displayed come from the same control. The only state is showControl, which
 * setShowControl stores and then relays out at once. A control that is not a child of the
 * composite is ignored, and the first child is used in its place.
 */
package com.alvilin.client.ae.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Shows one child of the composite at a time, filling it (the control given to setShowControl,
 * else the first child); the others are hidden. The composite takes the size of the shown child.
 */
public class TWOneFillLayout extends Layout
{
    private Control showControl;

    public void setShowControl(Control control)
    {
        showControl = control;
        // A null or disposed control is still stored but triggers no layout, so the first child
        // shows only when the composite is next laid out.
        if (control != null && !control.isDisposed())
        {
            // Passing true flushes cached sizes, so the chosen control is measured again.
            control.getParent().layout(true);
        }
    }

    public Control getShowControl()
    {
        return showControl;
    }

    private Control shown(Composite composite)
    {
        Control[] children = composite.getChildren();
        for (Control child : children)
        {
            if (child == showControl)
            {
                return child;
            }
        }
        // An empty composite gives null, which computeSize turns into 0 by 0 and layout passes
        // over.
        return children.length > 0 ? children[0] : null;
    }

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache)
    {
        Control control = shown(composite);
        Point size = control == null ? new Point(0, 0) : control.computeSize(wHint, hHint, flushCache);
        // A hint other than SWT.DEFAULT overrides the child's own size: wHint 200, hHint DEFAULT
        // and a child wanting 150 by 40 give 200 by 40.
        return new Point(wHint == SWT.DEFAULT ? size.x : wHint, hHint == SWT.DEFAULT ? size.y : hHint);
    }

    @Override
    protected void layout(Composite composite, boolean flushCache)
    {
        Control control = shown(composite);
        Rectangle area = composite.getClientArea();
        for (Control child : composite.getChildren())
        {
            // Each layout hides every other child, so the previously shown control disappears.
            child.setVisible(child == control);
            if (child == control)
            {
                child.setBounds(area);
            }
        }
    }
}
