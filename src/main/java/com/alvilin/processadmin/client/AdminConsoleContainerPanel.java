package com.alvilin.processadmin.client;

import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * The admin tab: the navigation tree of the admin pages and the page chosen in it.
 */
public class AdminConsoleContainerPanel extends AbstractContainerPanel
{
    protected Map<String, AbstractRepositoryPanel> initPanels()
    {
        Map<String, AbstractRepositoryPanel> result = new HashMap<String, AbstractRepositoryPanel>();
        result.put(LIST_PANEL_KEY, new AdminConsoleDisplayPanel());
        return result;
    }
}
