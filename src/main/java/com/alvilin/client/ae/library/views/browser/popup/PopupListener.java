package com.alvilin.client.ae.library.views.browser.popup;

/**
 * Told of the item picked in a selector popup.
 */
public interface PopupListener<I> {

    void popupItemSelected(I item);
}
