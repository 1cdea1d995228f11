/*
 * Context-menu action that moves the selected lane up. It builds a MoveUpLaneCommand for the
 * lane's view model and runs it through the diagram editor of the viewer. When the selection is
 * empty, run does nothing.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.MoveUpLaneCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

public class MoveUpLaneAction extends Action
   {
   private static final Category logger = Category.getInstance(MoveUpLaneAction.class);

   private EditPartViewer viewer;
   private final Point mouseLocation;

   //-------------------------------------------------------------------------

   public MoveUpLaneAction(Point mouseLocation, EditPartViewer viewer)
      {
      // Menu label comes from the localized message bundle.
      super(Messages.Action_name_moveUpLane);
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
      }

   //-------------------------------------------------------------------------

   public void run()
      {
      if(logger.isDebugEnabled())
         logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
      // Only the first selected element counts, and it must be a BPDLaneEditPart or the cast
      // throws ClassCastException.
      IStructuredSelection currentSelection = (IStructuredSelection)viewer.getSelection();
      if(currentSelection.getFirstElement() != null)
         {
         MoveUpLaneCommand command = new MoveUpLaneCommand();
         // The command receives the lane's view model, taken from the edit part.
         command.setLane((BPDViewLane)((BPDLaneEditPart)currentSelection.getFirstElement()).getModel());
         ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);
         }
      }

   //-------------------------------------------------------------------------

   }
