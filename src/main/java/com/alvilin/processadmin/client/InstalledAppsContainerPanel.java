/*
 * Shows the installed snapshots in a list panel and switches to the configuration panel of the one
 * selected. The container listens to its own selection events, which carry the chosen snapshot, or
 * null to return to the list.
 */
package com.alvilin.processadmin.client;

import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.ISelectionListener;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * The installed apps tab: the list of installed snapshots, and the configuration of the one
 * selected.
 */
public class InstalledAppsContainerPanel extends AbstractContainerPanel implements ISelectionListener
{
    public static final String SNAPSHOT_CONFIG_PANEL_KEY = "SNAPSHOT_CONFIG_PANEL";

    /**
     * Kept from initPanels so that selectionChanged can hand the chosen snapshot to the same panel
     * the container holds under SNAPSHOT_CONFIG_PANEL_KEY.
     */
    private SnapshotConfigPanel configPanel;

    public InstalledAppsContainerPanel()
    {
        addSelectionListener(this);
    }

    protected Map<String, AbstractRepositoryPanel> initPanels()
    {
        Map<String, AbstractRepositoryPanel> result = new HashMap<String, AbstractRepositoryPanel>();
        result.put(LIST_PANEL_KEY, new InstalledAppsPanel(this));
        configPanel = new SnapshotConfigPanel(this);
        result.put(SNAPSHOT_CONFIG_PANEL_KEY, configPanel);
        return result;
    }

    /** Shows the configuration of the snapshot, or the list for null. */
    public void selectionChanged(AbstractClientObject theObject)
    {
        if (theObject == null)
        {
            setCurrent(LIST_PANEL_KEY);
        }
        else
        {
            getCurrentPanel();
            // The cast assumes that every non-null selection is an installed snapshot; any other
            // client object throws ClassCastException here.
            configPanel.setSnapshot((ClientInstalledSnapshot) theObject);
        }
    }
}
