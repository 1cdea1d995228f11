/*
 * Pastes into the first selected edit part at a point inside that part. The point comes from the
 * mouse location given at construction, or from the current cursor position when that location is
 * null, as it is for a keyboard paste. The point is converted into the coordinate system of the
 * part's figure and then made relative to its content area or bounds. A PasteCommand carrying that
 * point runs through the diagram editor, and when a BPDEditor was supplied, its cut/copy/paste
 * actions are refreshed afterwards.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.PasteCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class PasteAction extends Action
   {
   private static final Logger logger = Logger.getLogger(PasteAction.class);

   private EditPartViewer viewer;
   private final Point mouseLocation;
   private BPDEditor editor;

   /**
    * Without an editor, the cut/copy/paste actions are not refreshed after a paste.
    */
   public PasteAction(Point mouseLocation, EditPartViewer viewer)
      {
      this(mouseLocation, viewer, null);
      }

   //-------------------------------------------------------------------------

   public PasteAction(Point mouseLocation, EditPartViewer viewer, BPDEditor editor)
      {
      super(Messages.Action_name_paste);
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
      // Ties the action to the workbench's standard paste command id, so the Ctrl+V key binding
      // can run it.
      setActionDefinitionId("org.eclipse.ui.edit.paste");
      this.editor = editor;
      }

   //-------------------------------------------------------------------------

   public void run()
      {
      if(logger.isDebugEnabled())
         logger.debug("BEGIN: run()");

      IStructuredSelection sel = (IStructuredSelection)viewer.getSelection();
      if(sel.getFirstElement() != null)
         {
         // compute the point of the mouse location wrt the graphical viewer
         Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
         if(logger.isDebugEnabled())
            {
            logger.debug("mouseLocation = " + mouseLocation);
            logger.debug("viewerOrigin = " + viewerOrigin);
            }
         Point mp = mouseLocation;
         if(mp == null)
            {
            // paste action was triggered from the CTRL+V keypress
            mp = Display.getDefault().getCursorLocation();
            }
         // Subtracts the viewer origin and clamps each coordinate at 0. For example, mouse (500,
         // 300) with origin (420, 310) gives (80, 0).
         org.eclipse.draw2d.geometry.Point point = new org.eclipse.draw2d.geometry.Point(Math.max(
            mp.x - viewerOrigin.x, 0), Math.max(mp.y - viewerOrigin.y, 0));
         // The first selected element must be a TWAbstractGraphicalEditPart, or the cast throws
         // ClassCastException.
         TWAbstractGraphicalEditPart targetObjectEditPart = (TWAbstractGraphicalEditPart) sel
            .getFirstElement();
         if(logger.isDebugEnabled())
            {
            logger.debug("point = " + point);
            }
         // get the relative point wrt to the target editpart
         targetObjectEditPart.getFigure().translateToRelative(point);

         // refine the point hit wrt certain graphics
         if(targetObjectEditPart instanceof BPDLaneEditPart)
            {
            // For a lane, subtracting the content rectangle's origin makes the point relative to
            // the lane's content area. For example, a content x of 30 turns point x 80 into 50.
            BPDLaneWidget widget = (BPDLaneWidget)targetObjectEditPart.getFigure();
            // point.x is already relative
            point.x -= widget.getContentRectangle().getBounds().x;
            // point.y is already relative
            point.y -= widget.getContentRectangle().getBounds().y;
            }
         else if(targetObjectEditPart instanceof BPDPoolEditPart)
            {
            // For a pool, the point is likewise made relative to the pool's content area.
            BPDPoolWidget widget = (BPDPoolWidget)targetObjectEditPart.getFigure();
            // point.x is already relative
            point.x -= widget.getContentRectangle().getBounds().x;
            // point.y is already relative
            point.y -= widget.getContentRectangle().getBounds().y;
            }
         else
            {
            // point.x is already relative
            point.x -= targetObjectEditPart.getFigure().getBounds().x;
            // point.y is already relative
            point.y -= targetObjectEditPart.getFigure().getBounds().y;
            }

         // The command gets the viewer and the computed point, and is run through the editor that
         // owns the viewer.
         PasteCommand command = new PasteCommand(viewer);
         command.setMouseLocationRelativeInTargetObject(point);
         ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);
         // true is passed to the editor's updateCutCopyPasteActions after the paste has run.
         if (editor!=null)
            editor.updateCutCopyPasteActions(true);
         }
      }

   //-------------------------------------------------------------------------

   }
