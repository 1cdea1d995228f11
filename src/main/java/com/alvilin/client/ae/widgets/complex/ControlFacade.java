package com.alvilin.client.ae.widgets.complex;

/**
 * A control of a view that is no property editor (a link, a button) but follows the view's
 * read-only state.
 */
public interface ControlFacade
{
    void setReadOnly(boolean readOnly);
}
