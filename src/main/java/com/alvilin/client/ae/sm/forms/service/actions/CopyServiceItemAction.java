/*
 * Copy action built on the cut-or-copy base, with the workbench copy image and true as the final
 * flag.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.ui.internal.WorkbenchImages;

public class CopyServiceItemAction extends CutOrCopyServiceItemAction {

    public CopyServiceItemAction(EditPartViewer serviceEditor) {
        super(Messages.Menu_copy, WorkbenchImages.getImageDescriptor("IMG_TOOL_COPY"), serviceEditor, true);

        // This ties the action to the workbench's standard copy command, so that command's key
        // binding triggers it.
        setActionDefinitionId("org.eclipse.ui.edit.copy"); //$NON-NLS-1$
    }
}
