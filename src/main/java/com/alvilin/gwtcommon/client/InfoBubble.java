package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

/**
 * A small "i" that shows a text as its tool tip, such as an item's description.
 */
public class InfoBubble extends Composite
{
    private final HTML bubble = new HTML("i");

    public InfoBubble(String text)
    {
        bubble.setStyleName("infoBubble");
        setText(text);
        initWidget(bubble);
    }

    public void setText(String text)
    {
        bubble.setTitle(text == null ? "" : text);
        bubble.setVisible(text != null && text.length() > 0);
    }

    /** The look of a bubble in a snapshot's row. */
    public void setSnapshotStyle()
    {
        bubble.addStyleName("snapshotInfoBubble");
    }
}
