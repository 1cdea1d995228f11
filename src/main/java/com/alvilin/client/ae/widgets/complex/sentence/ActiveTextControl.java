/*
 * A canvas that paints its image at its top-left corner on each paint event and sizes itself to
 * that image, so it can take the place of text in a sentence.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A small control drawn inside a sentence in place of text: its image.
 */
public class ActiveTextControl extends Canvas
{
    private Image image;

    public ActiveTextControl(Composite parent)
    {
        super(parent, SWT.NONE);
        addListener(SWT.Paint, new Listener()
        {
            public void handleEvent(Event event)
            {
                // A disposed image is skipped, so a paint after the image was freed draws nothing
                // instead of failing.
                if (image != null && !image.isDisposed())
                {
                    event.gc.drawImage(image, 0, 0);
                }
            }
        });
    }

    public void setImage(Image image)
    {
        this.image = image;
        redraw();
    }

    public Image getImage()
    {
        return image;
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        // The hints are ignored; with no image, or a disposed one, a 16 by 16 square is kept.
        Rectangle bounds = image == null || image.isDisposed() ? new Rectangle(0, 0, 16, 16) : image.getBounds();
        return new Point(bounds.width, bounds.height);
    }
}
