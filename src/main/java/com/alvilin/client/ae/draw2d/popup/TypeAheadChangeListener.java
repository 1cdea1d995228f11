package com.alvilin.client.ae.draw2d.popup;

/**
 * Told when the type-ahead filter of a TypeAheadControl changes (null once type-ahead is disabled).
 */
public interface TypeAheadChangeListener {

    void typeAheadChanged(String filter);
}
