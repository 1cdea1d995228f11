package com.alvilin.processadmin.client.tools;

import com.google.gwt.user.client.ui.FlowPanel;

/**
 * A tool of the admin console, known by its id (the name the navigation tree gives it).
 */
public abstract class ToolPanel extends FlowPanel
{
    private final String id;

    protected ToolPanel(String id)
    {
        this.id = id;
        setStyleName("toolPanel");
    }

    public String getId()
    {
        return id;
    }
}
