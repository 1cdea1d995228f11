/*
 * Adds a bendpoint to the selected service connection at a given mouse position. run turns the
 * screen position into figure coordinates and snaps it onto the nearest segment of the
 * connection's route with adjustPoint. findIndexForNewControlPoint then finds where it belongs
 * among the model's existing control points, and a CreateNewServiceBendpointCommand is run through
 * the editor. The geometry helpers treat every route segment as either horizontal or vertical.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.gef.controller.TWAbstractConnectionEditPart;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.command.CreateNewServiceBendpointCommand;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;

import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

public class CreateServiceConnectionControlPointAction extends Action {
    private static final org.apache.log4j.Category logger = Category
            .getInstance(CreateServiceConnectionControlPointAction.class);

    private EditPartViewer viewer;
    /**
     * Position in display (screen) coordinates, fixed when the action is created.
     */
    private final Point mouseLocation;

    public CreateServiceConnectionControlPointAction(Point mouseLocation, EditPartViewer viewer) {
        super(Messages.CreateServiceConnectionControlPointAction_actionName);
        this.mouseLocation = mouseLocation;
        this.viewer = viewer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
        }
        // Only the first selected element is used, and it must be a TWAbstractConnectionEditPart.
        // With an empty selection, nothing happens.
        IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
        if (currentSelection.getFirstElement() != null) {
            CreateNewServiceBendpointCommand command = new CreateNewServiceBendpointCommand();
            TWAbstractConnectionEditPart editPart = (TWAbstractConnectionEditPart) currentSelection.getFirstElement();
            command.setConnection((TWProcessConnection) editPart.getModel());
            // This is the control's top-left corner in display coordinates. Example: mouse
            // (500,300) and origin (420,200) give the control-relative point (80,100).
            Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
            if (logger.isDebugEnabled()) {
                logger.debug("mouseLocation = " + mouseLocation);
                logger.debug("viewerOrigin = " + viewerOrigin);
            }
            org.eclipse.draw2d.geometry.Point controlPointLocation = new org.eclipse.draw2d.geometry.Point(mouseLocation.x - viewerOrigin.x,
                    mouseLocation.y - viewerOrigin.y);
            if (logger.isDebugEnabled()) {
                logger.debug("point = " + controlPointLocation);
            }
            // Converts from control coordinates into the figure's coordinate system, which takes
            // in the viewer's scrolling and zoom.
            editPart.getFigure().translateToRelative(controlPointLocation);
            // Snapping must come before the index lookup, because that lookup compares coordinates
            // with segments by exact equality.
            adjustPoint((Connection) editPart.getFigure(), controlPointLocation);

            int index = findIndexForNewControlPoint(editPart, controlPointLocation);
            if (logger.isDebugEnabled()) {
                logger.debug("index = " + index);
            }
            command.setIndex(index);
            command.setLocation(controlPointLocation);
            ((ServiceGraphicalViewer) viewer).getEditor().executeCommand(command);
        }
    }

    /**
     * For each segment, distance is the perpendicular offset from its infinite line; the point is
     * moved onto the closest line, keeping its coordinate along that line. Example: segments
     * (0,0)-(100,0) and (100,0)-(100,80) with point (97,30) give distances 30 and 3, so the result
     * is (100,30). Ties keep the earlier segment, and a route with fewer than two points leaves
     * the point unchanged.
     */
    private void adjustPoint(Connection connection, org.eclipse.draw2d.geometry.Point point) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: adjustPoint(), point = " + point);
        }
        PointList points = connection.getPoints();
        org.eclipse.draw2d.geometry.Point currentPoint = new org.eclipse.draw2d.geometry.Point();
        org.eclipse.draw2d.geometry.Point nextPoint = new org.eclipse.draw2d.geometry.Point();
        org.eclipse.draw2d.geometry.Point adjustedPoint = new org.eclipse.draw2d.geometry.Point(point.x, point.y);
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            points.getPoint(currentPoint, i);
            points.getPoint(nextPoint, i + 1);
            int temp = calculateDistance(currentPoint, nextPoint, point);
            if (minDistance > temp) {
                minDistance = temp;
                // Equal y means horizontal; every other segment, even a diagonal one, is handled
                // as vertical.
                boolean isHorizontal = currentPoint.y == nextPoint.y;
                if (isHorizontal) {
                    adjustedPoint.x = point.x;
                    adjustedPoint.y = currentPoint.y;
                }
                else {
                    adjustedPoint.x = currentPoint.x;
                    adjustedPoint.y = point.y;
                }
            }
        }
        // The result is written back into the caller's point, which run relies on.
        point.x = adjustedPoint.x;
        point.y = adjustedPoint.y;
        if (logger.isDebugEnabled()) {
            logger.debug("END: adjustPoint(), point = " + point);
        }
    }

    /**
     * Only l1's coordinate is used, so the result is the distance to the whole infinite line, not
     * to the stretch between l1 and l2.
     */
    private int calculateDistance(org.eclipse.draw2d.geometry.Point l1, org.eclipse.draw2d.geometry.Point l2, org.eclipse.draw2d.geometry.Point p) {
        boolean isHorizontal = l1.y == l2.y;
        if (isHorizontal) {
            return Math.abs(p.y - l1.y);
        }
        return Math.abs(p.x - l1.x);
    }

    /**
     * Walks the route's segments in order while tracking the next unmatched model control point,
     * and returns the insert position in that list. Example: route (0,0),(100,0),(100,80),(200,80)
     * with control points (100,0),(100,80) and location (100,30). The first segment holds only the
     * first control point, so the index becomes 1. The second holds both the location and
     * (100,80), which is 80 from the segment start against 30 for the location, so the result is
     * 1.
     */
    private int findIndexForNewControlPoint(TWAbstractConnectionEditPart editPart, org.eclipse.draw2d.geometry.Point location) {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: findIndexForNewControlPoint(), location = " + location);
        }
        Connection conn = (Connection) editPart.getFigure();
        PointList points = conn.getPoints();
        List controlPoints = ((TWProcessConnection) editPart.getModel()).getLayoutData().getControlPoints();
        // With no control points, the new one always goes first.
        if (controlPoints == null || controlPoints.size() == 0) {
            return 0;
        }

        int index = 0;
        org.eclipse.draw2d.geometry.Point currentControlPoint = new org.eclipse.draw2d.geometry.Point();
        assignControlPoint(currentControlPoint, controlPoints, index);

        for (int i = 0; i < points.size() - 1; i++) {
            org.eclipse.draw2d.geometry.Point currentPoint = points.getPoint(i);
            org.eclipse.draw2d.geometry.Point nextPoint = points.getPoint(i + 1);
            boolean isLocationOnTheLine = isPointOnTheLine(currentPoint, nextPoint, location);

            boolean isCurrentControlPointOnTheLine = isPointOnTheLine(currentPoint, nextPoint, currentControlPoint);
            if (isLocationOnTheLine && isCurrentControlPointOnTheLine) {

                double locationDistance = Geometry.calculateDistanceBetweenPoints(currentPoint.x, currentPoint.y, location.x, location.y);
                if (logger.isDebugEnabled()) {
                    logger.debug("controlPoints = " + controlPoints);
                    logger.debug("currentPoint = " + currentPoint);
                    logger.debug("currentControlPoint = " + currentControlPoint);
                }

                // Skips control points on this segment that lie nearer its start than the
                // location. Once the list runs out, the current point becomes null, which ends the
                // loop with index equal to the list size.
                while (currentControlPoint != null &&
                       locationDistance > Geometry.calculateDistanceBetweenPoints(currentPoint.x, currentPoint.y,
                               currentControlPoint.x, currentControlPoint.y) &&
                       index < controlPoints.size() &&
                       isPointOnTheLine(currentPoint, nextPoint, currentControlPoint)) {

                    index++;
                    if (index < controlPoints.size()) {
                        assignControlPoint(currentControlPoint, controlPoints, index);
                    }
                    else {
                        currentControlPoint = null;
                    }
                }
                return index;
            }
            else if (isLocationOnTheLine) {
                // The location is on this segment but the pending control point is not, so the new
                // point goes before it.
                return index;
            }
            else if (isCurrentControlPointOnTheLine) {
                // Passing the last control point means the new point goes at the end of the list.
                if (index == controlPoints.size() - 1) {
                    return index + 1;
                }
                index++;
                assignControlPoint(currentControlPoint, controlPoints, index);
            }
        }
        // Reached when the location matched no segment; the result is the number of control points
        // passed.
        return index;
    }

    /**
     * Copies the model point's coordinates into the reused draw2d point; index must be within the
     * list.
     */
    private void assignControlPoint(org.eclipse.draw2d.geometry.Point to, List controlPoints, int index) {
        TWProcessLinkControlPoint controlPoint = (TWProcessLinkControlPoint) controlPoints.get(index);
        to.x = controlPoint.getX();
        to.y = controlPoint.getY();
    }

    /**
     * Tests against the segment's infinite line, not its end points: equal x means vertical and
     * only x is compared, otherwise only y is compared.
     */
    private boolean isPointOnTheLine(org.eclipse.draw2d.geometry.Point a, org.eclipse.draw2d.geometry.Point b,
            org.eclipse.draw2d.geometry.Point pointToBeTested) {
        if (a.x == b.x) {
            // it's vertical
            return pointToBeTested.x == a.x;
        }
        else {
            // horizontal
            return pointToBeTested.y == a.y;
        }

    }
}
