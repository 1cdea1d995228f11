package com.alvilin.processadmin.client;

import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Entry point of the process admin console: shows the admin console panel in the page.
 */
public class ProcessAdmin implements EntryPoint
{
    private static AdminConsolePanel panel = null;

    public void onModuleLoad()
    {
        AbstractRepositoryPopup.preloadImages();
        panel = new AdminConsolePanel();
        CommonUtils.addAutomationId(panel, "processadmin.client.processAdmin.adminConsolePanel_0");
        RootPanel.get().clear();
        RootPanel.get().add(panel);
    }

    /** Null until the module has loaded. */
    public static AdminConsolePanel getAdminConsolePanel()
    {
        return panel;
    }
}
