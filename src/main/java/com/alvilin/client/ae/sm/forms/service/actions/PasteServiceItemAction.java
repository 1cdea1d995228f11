/*
 * Pastes the diagram clipboard into a service diagram at a chosen point. run takes the first
 * selected edit part as the paste target. It turns the stored mouse position, or the current
 * cursor position when none was given, into an offset inside that target's figure. It then
 * executes a PasteServiceItemCommand on the editor's command stack. When an editor was supplied,
 * run also refreshes its cut/copy/paste actions.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.PasteServiceItemCommand;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.WorkbenchImages;

public class PasteServiceItemAction extends Action
{
   private static final Category logger = Category.getInstance(PasteServiceItemAction.class);
   
   private EditPartViewer viewer;
   /**
    * Screen coordinates, or null to use the cursor location at the moment run is called.
    */
   private final Point mouseLocation;
   /**
    * Null when the two-argument constructor is used, which skips the action refresh after pasting.
    */
   private ServiceEditor editor;
   
   public PasteServiceItemAction(Point mouseLocation, EditPartViewer viewer)
   {
      this(mouseLocation, viewer, null);
   }

   public PasteServiceItemAction(Point mouseLocation, EditPartViewer viewer, ServiceEditor editor)
   {
      super(Messages.Menu_paste,
            WorkbenchImages.getImageDescriptor("IMG_TOOL_PASTE")); //$NON-NLS-1$
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
      setActionDefinitionId("org.eclipse.ui.edit.paste"); //$NON-NLS-1$
      this.editor = editor;
   }
   
   @Override
   public void run()
   {
      if ( logger.isDebugEnabled() )
         logger.debug("BEGIN: run()");

      IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
      
      // Nothing is pasted when the selection is empty.
      if ( sel.getFirstElement() != null )
      {
         // the toDisplay(0, 0) invocation produces the screen coordinates of
         // the upper-left-hand corner of the diagram composite
         org.eclipse.swt.graphics.Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
         if ( logger.isDebugEnabled() )
         {
            logger.debug("mouseLocation = " + mouseLocation);
            logger.debug("viewerOrigin = " + viewerOrigin);
         }

         org.eclipse.swt.graphics.Point mp = mouseLocation;
         if ( mp == null )
         { // no mouse location given, use the current cursor location
            mp = Display.getDefault().getCursorLocation();
         }
         
         //we want the location of the paste in relation to the container
         org.eclipse.draw2d.geometry.Point point = new org.eclipse.draw2d.geometry.Point(Math.max(mp.x - viewerOrigin.x, 0), Math.max(mp.y - viewerOrigin.y, 0));
         
         TWAbstractGraphicalEditPart targetObjectEditPart = (TWAbstractGraphicalEditPart) sel.getFirstElement();
         if ( logger.isDebugEnabled() )
            logger.debug("point = " + point);
         // translateToRelative moves the point into the target figure's coordinate system.
         // Subtracting the figure's bounds origin then gives an offset inside the target. For
         // example, (230,140) with bounds at (200,100) becomes (30,40).
         targetObjectEditPart.getFigure().translateToRelative(point);  // point is relative to this composite
         point.x -= targetObjectEditPart.getFigure().getBounds().x;  // convert into a relative by this figure
         point.y -= targetObjectEditPart.getFigure().getBounds().y;  // convert into a relative by this figure
         
         PasteServiceItemCommand command = new PasteServiceItemCommand(viewer);

         if (point != null)
         {
            command.setMouseLocationRelativeInTargetObject(point);
         }
         
         ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);
         if (editor != null)
         {
            editor.updateCutCopyPasteActions(true);
         }
      }
   }
}
