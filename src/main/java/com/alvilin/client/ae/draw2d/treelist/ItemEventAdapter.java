package com.alvilin.client.ae.draw2d.treelist;

import org.eclipse.draw2d.MouseEvent;

/**
 * Receives the mouse presses on an item of a TreeListControl.
 */
public class ItemEventAdapter<T> {

    public void mousePressed(ItemFigure<T> itemFigure, MouseEvent event) {
    }
}
