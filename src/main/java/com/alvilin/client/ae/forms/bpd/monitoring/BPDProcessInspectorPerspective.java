package com.alvilin.client.ae.forms.bpd.monitoring;

import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The process inspector: the instances of the library's processes on the debug server, with the
 * tasks and tokens of the one selected, above the editors.
 */
public class BPDProcessInspectorPerspective implements IPerspectiveFactory
{
    public static final String PERSPECTIVE_ID = "com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective";

    public void createInitialLayout(IPageLayout layout)
    {
        layout.addView(BPDInstanceList.ID, IPageLayout.TOP, 0.5f, layout.getEditorArea());
    }
}
