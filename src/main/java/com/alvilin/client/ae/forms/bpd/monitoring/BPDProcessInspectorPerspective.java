package com.alvilin.client.ae.forms.bpd.monitoring;

import com.alvilin.client.ae.RepositoryPerspective;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.forms.inspector.ExecutionStateView;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The process inspector: the instances of the library's processes on the debug server, with the
 * tasks and tokens of the one selected, above the editors, beside the execution state of what the
 * instance lists select (a service stopped at a breakpoint: its variables, resume).
 */
public class BPDProcessInspectorPerspective implements IPerspectiveFactory
{
    public static final String PERSPECTIVE_ID = "com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective";

    public void createInitialLayout(IPageLayout layout)
    {
        layout.addView(BPDInstanceList.ID, IPageLayout.TOP, 0.5f, layout.getEditorArea());
        layout.addView(ExecutionStateView.class.getName(), IPageLayout.RIGHT, 0.6f, BPDInstanceList.ID);
        layout.addPerspectiveShortcut(RepositoryPerspective.PERSPECTIVE_ID);
    }
}
