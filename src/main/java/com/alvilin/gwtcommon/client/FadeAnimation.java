package com.alvilin.gwtcommon.client;

import com.google.gwt.animation.client.Animation;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.UIObject;

/**
 * Fades an element from its current opacity to another over a time, then runs a command.
 */
public class FadeAnimation extends Animation
{
    private final Element element;
    private double from;
    private double to;
    private Command done;

    public FadeAnimation(UIObject object)
    {
        this(object.getElement());
    }

    public FadeAnimation(Element element)
    {
        this.element = element;
    }

    public void fadeTo(double opacity, int duration)
    {
        fadeTo(opacity, duration, null);
    }

    /** opacity from 0 to 1 (a value over 1 is taken as a percentage). */
    public void fadeTo(double opacity, int duration, Command done)
    {
        String current = element.getStyle().getOpacity();
        from = current == null || current.length() == 0 ? 1 : Double.parseDouble(current);
        to = opacity > 1 ? opacity / 100 : opacity;
        this.done = done;
        run(duration);
    }

    protected void onUpdate(double progress)
    {
        element.getStyle().setOpacity(from + (to - from) * progress);
    }

    protected void onComplete()
    {
        super.onComplete();
        if (done != null)
            done.execute();
    }
}
