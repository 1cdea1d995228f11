package com.alvilin.client.ae.widgets.complex;

/**
 * A table model whose cells hold more than their text: the renderers draw what
 * getGridContentAt gives (a KTableRichText with its colors, a Boolean) where the table itself
 * asks only for the text.
 */
public interface GridContainerModel
{
    Object getGridContentAt(int col, int row);
}
