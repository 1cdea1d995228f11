/*
 * Context-menu action that moves the selected pool down. It builds a MoveDownPoolCommand for the
 * pool's view model and hands it to the diagram editor that owns the viewer. When the selection is
 * empty, run does nothing.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.MoveDownPoolCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.resource.Messages;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

public class MoveDownPoolAction extends Action
   {
   private static final Category logger = Category.getInstance(MoveDownPoolAction.class);

   private EditPartViewer viewer;
   private final Point mouseLocation;

   //-------------------------------------------------------------------------

   public MoveDownPoolAction(Point mouseLocation, EditPartViewer viewer)
      {
      // Menu label comes from the localized message bundle.
      super(Messages.Action_name_moveDownPool);
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
      }

   //-------------------------------------------------------------------------

   public void run()
      {
      if(logger.isDebugEnabled())
         logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
      // Only the first selected element is used, and it must be a BPDPoolEditPart or the cast
      // below throws ClassCastException.
      IStructuredSelection currentSelection = (IStructuredSelection)viewer.getSelection();
      if(currentSelection.getFirstElement() != null)
         {
         if(logger.isDebugEnabled())
            logger.debug("currentSelection.getFirstElement(): " + currentSelection.getFirstElement());
         MoveDownPoolCommand command = new MoveDownPoolCommand();
         // The command receives the pool's view model, not the edit part.
         command.setPool((BPDViewPool)((BPDPoolEditPart)currentSelection.getFirstElement()).getModel());
         ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);
         }
      }

   //-------------------------------------------------------------------------

   }
