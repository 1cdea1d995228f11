package com.alvilin.client.ae;

import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.forms.repository.RepositoryView;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The designer's perspective: the repository view left of the editors; the process inspector is
 * a shortcut of the window's Open Perspective menu.
 */
public class RepositoryPerspective implements IPerspectiveFactory
{
    public static final String PERSPECTIVE_ID = "com.alvilin.client.ae.RepositoryPerspective";

    public void createInitialLayout(IPageLayout layout)
    {
        layout.addView(RepositoryView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
        layout.addPerspectiveShortcut(BPDProcessInspectorPerspective.PERSPECTIVE_ID);
    }
}
