package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.FlowPanel;

/**
 * The contents of a console panel, which the panel rebuilds on a refresh.
 */
public abstract class RefreshablePanel extends FlowPanel
{
    /** Rebuilds what the panel shows; by default nothing. */
    public void refresh()
    {
    }
}
