package com.alvilin.processadmin.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;

/**
 * Asks, in a popup, whether to send the tracking definitions of the panel's snapshot.
 */
public class SendTrackingDefinitionsClickListener implements ClickListener
{
    final SnapshotConfigPanel panel;

    public SendTrackingDefinitionsClickListener(SnapshotConfigPanel panel)
    {
        this.panel = panel;
    }

    public void onClick(Widget sender)
    {
        new SendTrackingDefinitionsPopup(this).showCentered();
    }
}
