package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * Told that the choices of a dynamic content provider changed.
 */
public interface ContentChangeListener
{
    void contentChanged();
}
