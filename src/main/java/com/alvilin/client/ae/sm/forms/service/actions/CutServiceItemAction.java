/*
 * Cut variant of the shared cut-or-copy action: it passes false as the copy flag so run deletes
 * the copied items, and binds the standard Eclipse cut command id and workbench cut icon.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.ui.internal.WorkbenchImages;

public class CutServiceItemAction extends CutOrCopyServiceItemAction
{
   public CutServiceItemAction(EditPartViewer viewer)
   {
      super(Messages.Menu_cut, WorkbenchImages.getImageDescriptor("IMG_TOOL_CUT"), viewer, false);
      setActionDefinitionId("org.eclipse.ui.edit.cut");    //$NON-NLS-1$
   }
}
