/*
 * Builds a ul in which each child widget sits in its own li. The add method wraps a widget in a
 * new li before attaching it, and remove takes that li out after detaching the widget.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A list (ul) whose widgets are its items (li).
 */
public class ListPanel extends ComplexPanel
{
    public ListPanel()
    {
        setElement(DOM.createElement("ul"));
    }

    public void add(Widget widget)
    {
        Element item = DOM.createElement("li");
        DOM.appendChild(getElement(), item);
        // The li is appended first because it becomes the container the widget is attached under.
        add(widget, item);
    }

    public boolean remove(Widget widget)
    {
        // The li is read before super.remove, because detaching the widget takes its element out
        // of the li.
        Element item = widget.getParent() == this ? DOM.getParent(widget.getElement()) : null;
        boolean removed = super.remove(widget);
        if (removed && item != null)
            DOM.removeChild(getElement(), item);
        return removed;
    }
}
