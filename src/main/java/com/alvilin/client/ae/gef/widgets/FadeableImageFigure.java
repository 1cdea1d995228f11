package com.alvilin.client.ae.gef.widgets;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.swt.graphics.Image;

/**
 * An image figure that can be shown faded (half transparent), as the markers of a step are while
 * the step itself is faded.
 */
public class FadeableImageFigure extends ImageFigure
{
    private static final int FADED_ALPHA = 80;

    private boolean faded;

    public FadeableImageFigure(Image image)
    {
        super(image);
    }

    public boolean isFaded()
    {
        return faded;
    }

    public void setFaded(boolean faded)
    {
        this.faded = faded;
        repaint();
    }

    protected void paintFigure(Graphics graphics)
    {
        if (faded)
        {
            graphics.setAlpha(FADED_ALPHA);
        }
        super.paintFigure(graphics);
    }
}
