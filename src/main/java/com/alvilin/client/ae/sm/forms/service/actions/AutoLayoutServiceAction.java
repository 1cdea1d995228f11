/*
 * Menu action that lays out a service diagram automatically by running an AutoLayoutServiceCommand
 * through the owning ServiceEditor. It does nothing when the viewer given at construction is not a
 * ServiceGraphicalViewer.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.command.AutoLayoutServiceCommand;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;

public class AutoLayoutServiceAction extends Action {
    /**
     * The editor is reached only through this viewer, at run time.
     */
    private EditPartViewer viewer;

    public AutoLayoutServiceAction(EditPartViewer viewer) {
        super(Messages.AutoLayoutServiceAction_actionName);
        this.viewer = viewer;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
        if (viewer instanceof ServiceGraphicalViewer) {
            ServiceEditor editor = ((ServiceGraphicalViewer) viewer).getEditor();
            editor.executeCommand(new AutoLayoutServiceCommand(editor));
        }
    }
}
