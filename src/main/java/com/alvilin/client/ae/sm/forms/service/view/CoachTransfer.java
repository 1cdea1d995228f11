/*
 * Palette drag-source listener that loads the shared ServiceManagerDrawerPalette.twxfer transfer
 * with data from the selected palette entry when a drag begins. Coach tools supply their own data
 * and type, and variable tools are passed whole with type 4. Any other entry cancels the drag.
 * dragSetData sets only a fixed marker string, so the real payload travels through the shared
 * transfer object.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.dnd.DragSourceEvent;

public class CoachTransfer extends TemplateTransferDragSourceListener {
	public CoachTransfer(PaletteViewer viewer) {
		super(viewer,ServiceManagerDrawerPalette.twxfer);
	}
	public void dragStart(DragSourceEvent event) {
		// Only the first selected edit part is considered.
		EditPart editpart =
			(EditPart)getViewer().getSelectedEditParts().get(0);
		
		Object model = editpart.getModel();
        if (model instanceof CoachTool) {
        		ServiceManagerDrawerPalette.twxfer.setObject(((CoachTool)model).getXferData());
        		ServiceManagerDrawerPalette.twxfer.setType(((CoachTool)model).getXferType());
        		event.doit = true;
        }else if(model instanceof VariableTool) {
            ServiceManagerDrawerPalette.twxfer.setObject(model);
            // transfer type for variables
            ServiceManagerDrawerPalette.twxfer.setType(4);
            event.doit = true;
        }
        else {
            event.doit = false;
        }
    }
    
    public void dragSetData(DragSourceEvent event) {
        // A constant placeholder; drop targets read the object and type from twxfer.
        event.data = "<internal></internal>";
    }
}
