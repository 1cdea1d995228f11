/*
 * Hands a click on the popup's OK to its submit, which does the sending; the constructor is
 * package-private, so only classes of this package can make one.
 */
package com.alvilin.processadmin.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;

/**
 * The OK of the send-tracking-definitions popup: sends them.
 */
public class SendTrackingDefinitionsOkListener implements ClickListener
{
    private final SendTrackingDefinitionsPopup popup;

    SendTrackingDefinitionsOkListener(SendTrackingDefinitionsPopup popup)
    {
        this.popup = popup;
    }

    public void onClick(Widget sender)
    {
        popup.submit();
    }
}
