package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.jobs.DebugServiceJob;

/**
 * Debug Service (the service editor's action): the service, saved first as the playback
 * preference says, runs on the debug server in debug mode and stops at the user's breakpoints.
 */
public class DebugServiceActionDelegate extends AbstractServicePlaybackActionDelegate
{
    protected void performPlaybackOperation()
    {
        ServiceModelerPlugin.getServiceModelerPlugin().listenToDebugEvents();
        new DebugServiceJob(getEditor().getEditorLibraryItem().getVersioningContext(), getServiceAEModel().getService().getId()).schedule();
    }
}
