/*
 * A small canvas that paints the workbench's shared error-task icon at its top left while it holds
 * at least one validation error. It shows every message, one per line, as its tooltip. addError
 * appends an error and reveals the mark; cleanValidation empties the list and hides it.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * The mark beside a property editor's label that shows the validation errors of its property:
 * the error (or warning) image, with the messages as its tooltip.
 */
public class LabelPropertyModifierCanvas extends Canvas
{
    private final List<ValidationError> errors = new ArrayList<ValidationError>();

    public LabelPropertyModifierCanvas(Composite parent, int style)
    {
        super(parent, style);
        addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                Image image = getImage();
                if (image != null)
                {
                    e.gc.drawImage(image, 0, 0);
                }
            }
        });
    }

    private Image getImage()
    {
        // Nothing is drawn with no errors, or outside a running workbench, where the shared images
        // cannot be asked for.
        if (errors.isEmpty() || !PlatformUI.isWorkbenchRunning())
        {
            return null;
        }
        // The workbench owns the shared image, so it must not be disposed here.
        return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
    }

    public void addError(ValidationError error)
    {
        errors.add(error);
        StringBuilder tooltip = new StringBuilder();
        for (ValidationError e : errors)
        {
            // The tooltip is rebuilt from the whole list each time: messages "A" and "B" give
            // "A\nB", with the newline only between messages.
            tooltip.append(tooltip.length() > 0 ? "\n" : "").append(e.getMessage());
        }
        setToolTipText(tooltip.toString());
        setVisible(true);
        redraw();
    }

    /** Takes the errors away and hides the mark. */
    public void cleanValidation()
    {
        errors.clear();
        setToolTipText(null);
        setVisible(false);
        redraw();
    }
}
