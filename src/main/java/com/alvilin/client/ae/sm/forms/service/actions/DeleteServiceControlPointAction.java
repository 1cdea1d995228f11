/*
 * Deletes the bendpoint of the selected service connection that lies nearest the mouse position
 * captured when the action was made. The screen position is converted into the connection figure's
 * coordinates. Control points are scanned for the closest one, and the result is accepted only
 * within a small tolerance. isEnabled runs the same lookup, so the action is enabled only while a
 * bendpoint is near enough. When run finds one, it executes a DeleteServiceBendpointCommand for
 * that connection and index.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceBendpointCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

public class DeleteServiceControlPointAction extends Action
{
   private static final Category logger = Category.getInstance(DeleteServiceControlPointAction.class);
   /**
    * Largest accepted distance, in the connection figure's coordinates. With the mouse at
    * (100,100), a point at (103,104) is exactly 5 away and accepted, while (104,104) is about 5.66
    * away and rejected.
    */
   private static final int MAX_TOLERANCE_DISTANCE = 5;

   private EditPartViewer viewer;
   /**
    * Screen coordinates fixed at construction; every later lookup measures from this same spot,
    * even if the cursor has moved.
    */
   private final Point mouseLocation;
   
   public DeleteServiceControlPointAction(Point mouseLocation, EditPartViewer viewer)
   {
      super(Messages.DeleteServiceControlPointAction_actionName);
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
   }
   
   @Override
   public void run()
   {
      if ( logger.isDebugEnabled() )
         logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());

      IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
      
      // Only the first selected element is used, and it is assumed to be a
      // ServiceConnectionEditPart.
      if ( currentSelection.getFirstElement() != null )
      {
         DeleteServiceBendpointCommand command = new DeleteServiceBendpointCommand();
         ServiceConnectionEditPart editPart = (ServiceConnectionEditPart) currentSelection.getFirstElement();
         // The command is prepared before the checks, but it is only executed when a control point
         // index is found.
         command.setConnection((TWProcessConnection) editPart.getModel());
         
         List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();
         
         // An empty control point list would make findControlPointIndex fail on get(0), so this
         // check must come first.
         if ( controlPoints == null || controlPoints.size() == 0 )
            return;
               
         int index = findControlPointIndex(editPart);
         
         if ( index == -1 )
            return;
         
         command.setIndex(index);
         
         ((ServiceGraphicalViewer) viewer).getEditor().executeCommand(command);
      }
   }
   
   /**
    * Subtracts the viewer control's screen origin from the stored mouse position to get viewer
    * coordinates.
    */
   private org.eclipse.draw2d.geometry.Point getPointRelativeToConnection()
   {
      IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
      ServiceConnectionEditPart editPart = (ServiceConnectionEditPart) currentSelection.getFirstElement();
      // the toDisplay(0, 0) invocation produces the screen coordinates of
      // the upper-left-hand corner of the diagram composite
      org.eclipse.swt.graphics.Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
      org.eclipse.draw2d.geometry.Point point = new org.eclipse.draw2d.geometry.Point(mouseLocation.x - viewerOrigin.x, mouseLocation.y - viewerOrigin.y);
      // Converts from the viewer's absolute coordinates into the figure's own coordinate system,
      // so the control point values can be compared directly.
      editPart.getFigure().translateToRelative(point);  // point is now relative to this connection
      return point;
   }
   
   /**
    * Returns the index of the control point closest to the mouse, or -1 if even that one is more
    * than the tolerance away. The list must not be empty.
    */
   private int findControlPointIndex(ServiceConnectionEditPart editPart)
   {
      org.eclipse.draw2d.geometry.Point location = getPointRelativeToConnection();
      
      if ( logger.isDebugEnabled() )
         logger.debug("point relative to connection = " + location);
      
      List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();
      // Index 0 seeds the minimum so the loop can start at 1.
      TWProcessLinkControlPoint controlPoint = (TWProcessLinkControlPoint) controlPoints.get(0);
      org.eclipse.draw2d.geometry.Point actualPoint = getActualControlPointCoordinates(controlPoint);
      
      if ( logger.isDebugEnabled() )
      {
         logger.debug("controlPoint x = " + controlPoint.getX() + ", y = " + controlPoint.getY());
         logger.debug("actualPoint = " + actualPoint);
      }
      
      double minDistance = Geometry.calculateDistanceBetweenPoints(location.x, location.y, 
                                                                   actualPoint.x, actualPoint.y);
      
      int minIndex = 0;
      
      for ( int i = 1; i < controlPoints.size(); i++ )
      {
         controlPoint = (TWProcessLinkControlPoint) controlPoints.get(i);
         actualPoint = getActualControlPointCoordinates(controlPoint);
         
         if ( logger.isDebugEnabled() )
         {
            logger.debug("controlPoint x = " + controlPoint.getX() + ", y = " + controlPoint.getY());
            logger.debug("actualPoint = " + actualPoint);
         }
         
         double temp = Geometry.calculateDistanceBetweenPoints(location.x, location.y, 
                                                               actualPoint.x, actualPoint.y);
         
         // Strict comparison keeps the lower index when two points are equally close.
         if ( temp < minDistance )
         {
            minDistance = temp;
            minIndex = i;
         }
      }
      
      // Recomputes the distance of the chosen point, which equals minDistance, and checks it
      // against the tolerance.
      TWProcessLinkControlPoint minDistanceControlPoint = (TWProcessLinkControlPoint) controlPoints.get(minIndex);
      org.eclipse.draw2d.geometry.Point minDistanceActualPoint = getActualControlPointCoordinates(minDistanceControlPoint);
      
      // Uses greater-than, so a point exactly 5 away still counts as a hit.
      if ( Geometry.calculateDistanceBetweenPoints(location.x, location.y, 
            minDistanceActualPoint.x, minDistanceActualPoint.y) > MAX_TOLERANCE_DISTANCE )
         return -1;
      
      return minIndex;
   }
   
   /**
    * Model x and y are used directly, so they are treated as lying in the same coordinate space as
    * the translated mouse point.
    */
   private org.eclipse.draw2d.geometry.Point getActualControlPointCoordinates(TWProcessLinkControlPoint controlPoint)
   {
      return new org.eclipse.draw2d.geometry.Point(controlPoint.getX(), controlPoint.getY());
   }

   /**
    * Requires a writable active editor, a selected connection with control points, and one of them
    * within tolerance; each call repeats the whole distance scan.
    */
   @Override
   public boolean isEnabled()
   {
      if (!TWEditorsRegistry.getInstance().isActiveEditorWritable()) return false;

      IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
 
      if ( currentSelection.getFirstElement() == null )
         return false;
      
      ServiceConnectionEditPart editPart = (ServiceConnectionEditPart) currentSelection.getFirstElement();
      List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();
      
      if ( controlPoints == null || controlPoints.size() == 0 )
         return false;
      
      if ( findControlPointIndex(editPart) == -1 )
         return false;
      
      return true;
   }
}
