package com.alvilin.processadmin.client.tools;

/**
 * Makes the tool of an id (the tool class's name, as the navigation tree gives it).
 */
public class ToolPanelFactory
{
    public static ToolPanel createPanel(String id)
    {
        if (GroupManagement.ID.equals(id))
            return new GroupManagement();
        if (ManageEPVsTool.ID.equals(id))
            return new ManageEPVsTool();
        throw new IllegalArgumentException("No tool " + id);
    }
}
