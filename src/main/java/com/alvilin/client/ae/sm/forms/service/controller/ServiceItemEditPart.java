/*
 * Provides the shared GEF edit part for steps drawn in a service diagram: process items, the start
 * point and the global exception handler. The model's layout data drives placement: activate
 * attaches a listener that calls refresh, and refreshVisuals then updates the name, breakpoint
 * icon, token icon, child ports and layout constraint. getModelChildren collects the link ports
 * attached to this step, so connections can end on named ports. translateToPorts maps a point to
 * the nearest port id using a static offset table. activate and deactivate must run in pairs so
 * the listeners they add are removed again.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.gef.controller.TWAbstractStepEditPart;
import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceComponentEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemLayoutPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceItemSelectionEditPolicy;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.util.ThreadUtils;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.widgets.Display;

public abstract class ServiceItemEditPart extends TWAbstractStepEditPart implements NodeEditPart, SnapshotCreatedListener
{
  private static final Category logger = Category.getInstance(ServiceItemEditPart.class);

  /**
   * Reacts to any property change on the model's layout data by calling refresh, so moving a step
   * redraws it. activate adds this same instance and deactivate removes it.
   */
  protected PropertyChangeListener locationPropertyListener = new PropertyChangeListener()
  {

    public void propertyChange(PropertyChangeEvent event)
    {
      refresh();
    }
  };

  /**
   * Pixel offsets for the port tables below. Ports sit on an activity box of ACTIVITY_IMAGE_WIDTH
   * x ACTIVITY_IMAGE_HEIGHT, and the ARC offsets move the corner ports inward past the rounded
   * corners.
   */
  private static final int ACTIVITY_PORT_X_OFFSET = 0;
  private static final int ACTIVITY_PORT_Y_OFFSET = 0;
  static final int ACTIVITY_IMAGE_WIDTH = 95;
  static final int ACTIVITY_IMAGE_HEIGHT = 70;
  private static final int ACTIVITY_ARC_X_OFFSET = 17;
  private static final int ACTIVITY_ARC_Y_OFFSET = 17;
  private static final int GATEWAY_PORTS_BOUNDARY_WIDTH = 44;
  private static final int GATEWAY_PORTS_BOUNDARY_HEIGHT = 40;
  private static final int EVENT_PORTS_BOUNDARY_WIDTH = 32;
  private static final int EVENT_PORTS_BOUNDARY_HEIGHT = 30;
  private static final int BOUNDARY_OFFSET = 2;
  private static final int PORTS_BOUNDARY_OFFSET = 6;
  private TWServiceModel serviceAEModel;
  /**
   * Port id to offset tables, static and shared by every instance. Changing an entry changes port
   * placement in all diagrams. The offsets are relative to the figure's ports rectangle, and
   * translateToPorts adds that rectangle's origin.
   */
  protected static final Map activity_portsLocationIdToPoint = new HashMap();
  protected static final Map gateway_portsLocationIdToPoint;
  protected static final Map event_portsLocationIdToPoint;

  static
  {
    // Activity ports in a 95x70 box, with integer division: topLeft (17,0), topCenter (47,0),
    // topRight (78,0), rightTop (95,17), rightCenter (95,35), rightBottom (95,53), and the bottom
    // and left rows mirror these.
    activity_portsLocationIdToPoint.put("topLeft", new Point(
        ACTIVITY_ARC_X_OFFSET + ACTIVITY_PORT_X_OFFSET, ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("topCenter",
        new Point(ACTIVITY_IMAGE_WIDTH / 2 + ACTIVITY_PORT_X_OFFSET, ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("topRight",
        new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_ARC_X_OFFSET - ACTIVITY_PORT_X_OFFSET, ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("rightTop", new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_PORT_X_OFFSET,
        ACTIVITY_ARC_Y_OFFSET));
    activity_portsLocationIdToPoint.put("rightCenter", new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_PORT_X_OFFSET,
        ACTIVITY_IMAGE_HEIGHT / 2));
    activity_portsLocationIdToPoint.put("rightBottom", new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_PORT_X_OFFSET,
        ACTIVITY_IMAGE_HEIGHT - ACTIVITY_ARC_Y_OFFSET - ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("bottomLeft", new Point(ACTIVITY_ARC_X_OFFSET + ACTIVITY_PORT_X_OFFSET,
        ACTIVITY_IMAGE_HEIGHT - ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("bottomCenter", new Point(ACTIVITY_IMAGE_WIDTH / 2 + ACTIVITY_PORT_X_OFFSET,
        ACTIVITY_IMAGE_HEIGHT - ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("bottomRight", new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_ARC_X_OFFSET - ACTIVITY_PORT_X_OFFSET, ACTIVITY_IMAGE_HEIGHT - ACTIVITY_PORT_Y_OFFSET));
    activity_portsLocationIdToPoint.put("leftTop", new Point(ACTIVITY_PORT_X_OFFSET, ACTIVITY_ARC_Y_OFFSET));
    activity_portsLocationIdToPoint.put("leftCenter", new Point(ACTIVITY_PORT_X_OFFSET, ACTIVITY_IMAGE_HEIGHT / 2));
    activity_portsLocationIdToPoint.put("leftBottom", new Point(ACTIVITY_PORT_X_OFFSET, ACTIVITY_IMAGE_HEIGHT - ACTIVITY_ARC_Y_OFFSET
        - ACTIVITY_PORT_Y_OFFSET));

    // Gateway ports in a 44x40 boundary: topCenter 44/2+2 = (24,0), rightCenter (44,20),
    // bottomCenter (24,38), leftCenter (6,22).
    gateway_portsLocationIdToPoint = new HashMap();
    gateway_portsLocationIdToPoint.put("topCenter", new Point(GATEWAY_PORTS_BOUNDARY_WIDTH / 2 + BOUNDARY_OFFSET, 0));
    gateway_portsLocationIdToPoint.put("rightCenter", new Point(GATEWAY_PORTS_BOUNDARY_WIDTH, GATEWAY_PORTS_BOUNDARY_HEIGHT / 2));
    gateway_portsLocationIdToPoint.put("bottomCenter", new Point(GATEWAY_PORTS_BOUNDARY_WIDTH / 2 + BOUNDARY_OFFSET, GATEWAY_PORTS_BOUNDARY_HEIGHT - BOUNDARY_OFFSET));
    gateway_portsLocationIdToPoint.put("leftCenter", new Point(PORTS_BOUNDARY_OFFSET, GATEWAY_PORTS_BOUNDARY_HEIGHT / 2 + BOUNDARY_OFFSET));

    // Event ports in a 32x30 boundary: topCenter 32/2-2 = (14,0), rightCenter (32-6, 15-2) =
    // (26,13), bottomCenter (14,28), leftCenter (0,15).
    event_portsLocationIdToPoint = new HashMap();
    event_portsLocationIdToPoint.put("topCenter", new Point(EVENT_PORTS_BOUNDARY_WIDTH / 2 - BOUNDARY_OFFSET, 0));
    event_portsLocationIdToPoint.put("rightCenter", new Point(EVENT_PORTS_BOUNDARY_WIDTH - PORTS_BOUNDARY_OFFSET, EVENT_PORTS_BOUNDARY_HEIGHT / 2 - BOUNDARY_OFFSET));
    event_portsLocationIdToPoint.put("bottomCenter", new Point(EVENT_PORTS_BOUNDARY_WIDTH / 2 - BOUNDARY_OFFSET, EVENT_PORTS_BOUNDARY_HEIGHT - BOUNDARY_OFFSET));
    event_portsLocationIdToPoint.put("leftCenter", new Point(ACTIVITY_PORT_X_OFFSET, EVENT_PORTS_BOUNDARY_HEIGHT / 2));
  }

  /**
   * Builds the child list from the ports this step owns as an endpoint. These are the from or to
   * ports of process links, the target port of other items' error handler links, and the start
   * link and global exception link when this item is their target. It ends with the item's own
   * error handler. A link whose from and to item are both this step adds two ports. Items are
   * compared by identity (==), not equals.
   */
  protected List getModelChildren()
  {
    List result = new ArrayList();
    TWProcessItem item = (TWProcessItem) getModel();
    TWProcess service = item.getParent();

    // When the item has no parent service, every link scan is skipped and only the error handler,
    // if any, can be returned.
    if (service != null && service.getProcessLinks() != null)
    {
      Iterator linksIterator = service.getProcessLinks().iterator();

      while (linksIterator.hasNext())
      {
        TWModelObject current = (TWModelObject) linksIterator.next();
        TWProcessLink currentLink = (TWProcessLink) current;
        if (currentLink.getFromItem() == item)
        {
          result.add(currentLink.getFromItemPort());
        }
        if (currentLink.getToItem() == item)
        {
          result.add(currentLink.getToItemPort());
        }
      }
    }
    if (service != null)
    {
      Iterator itemsIter = service.getProcessItems().iterator();
      while (itemsIter.hasNext())
      {
        TWProcessItem currentItem = (TWProcessItem) itemsIter.next();
        // Another item's error handler link adds a port here only when that item's error handler
        // item is this step.
        if (currentItem.getErrorHandlerLink() != null && currentItem.getErrorHandlerItem() == item)
        {
          result.add(currentItem.getErrorHandlerLink().getToItemPort());
        }
      }
    }
    if (service != null && service.getStartProcessItem() == item)
    {
      // Assumes the service has a start link whenever this item is its start item.
      result.add(service.getStartLink().getToItemPort());
    }

    if (service != null && service.getErrorHandlerItem() == item)
    {
      result.add(service.getGlobalExceptionLink().getToItemPort());
    }

    if (logger.isDebugEnabled())
      logger.debug("END: getModelChildren(), result = " + result);

      // The item's own error handler goes last, after all link ports.
      if (item.getErrorHandler() != null)
      {
          result.add(item.getErrorHandler());
      }

    return result;
  }

  public void setModel(Object model)
  {
    super.setModel(model);
  }

  protected void createEditPolicies()
  {
    // Installs the selection, connection, component and layout behaviour under GEF role keys.
    // Installing another policy with the same key replaces the one set here.
    installEditPolicy("Selection Feedback", new ServiceItemSelectionEditPolicy());

    installEditPolicy("GraphicalNodeEditPolicy", new ServiceItemEditPolicy());

    installEditPolicy("ComponentEditPolicy", new ServiceComponentEditPolicy());

    installEditPolicy("LayoutEditPolicy", new ServiceItemLayoutPolicy());

  }

  /**
   * Chooses the label by model type. Process items use LibraryItemUtils' display name, and the
   * start point and global exception handler use fixed message strings. Label visibility comes
   * from isNameVisible, which subclasses can override.
   */
  protected void refreshName()
  {
    ServiceItemWidget widget = (ServiceItemWidget) getFigure();
    if (getModel() instanceof TWProcessItem)
    {
      TWProcessItem serviceItem = (TWProcessItem) getModel();
      widget.setName(LibraryItemUtils.getDisplayName(serviceItem));
    }
    else if (getModel() instanceof TWProcessStartPoint)
    {
      widget.setName(Messages.ServiceTemplate_startNode);
    }
    else if (getModel() instanceof TWProcessGlobalExceptionHandler)
    {
      widget.setName(Messages.service_GlobalExceptionHandler_name);
    }
    widget.showLabel(isNameVisible());
  }

  protected boolean isNameVisible()
  {
    return true;
  }

  /**
   * All four anchor methods return a new ChopboxAnchor on the whole figure. Connections therefore
   * end where the line toward the figure's centre crosses its bounds, whatever the request or
   * connection.
   */
  public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
  {
    return new ChopboxAnchor(getFigure());
  }

  public ConnectionAnchor getSourceConnectionAnchor(Request request)
  {
    return new ChopboxAnchor(getFigure());
  }

  public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
  {
    return new ChopboxAnchor(getFigure());
  }

  public ConnectionAnchor getTargetConnectionAnchor(Request request)
  {
    return new ChopboxAnchor(getFigure());
  }

  /**
   * Returns only the model's x and y. Width and height are -1, which draw2d's XYLayout takes as
   * the figure's preferred size. An item error handler uses its parent's position. Any other model
   * type throws.
   */
  protected Rectangle getItemLocation()
  {
    Rectangle constraints;
    if (getModel() instanceof TWProcessItem)
    {
      TWProcessItem model = (TWProcessItem) getModel();
      constraints = new Rectangle(model.getLayoutData().getX(), model.getLayoutData().getY(), -1, -1);
    }
    else if (getModel() instanceof TWProcessStartPoint)
    {
      TWProcessStartPoint model = (TWProcessStartPoint) getModel();
      constraints = new Rectangle(model.getLayoutData().getX(), model.getLayoutData().getY(), -1, -1);
    }
    else if (getModel() instanceof TWProcessItemErrorHandler)
    {
      TWProcessItemErrorHandler model = (TWProcessItemErrorHandler) getModel();
      constraints = new Rectangle(model.getParent().getLayoutData().getX(), model.getParent().getLayoutData().getY(), -1, -1);
    }
    else
    {
      throw new RuntimeException("Unknown model");
    }
    return constraints;
  }

  /**
   * Refreshes the name, breakpoint icon and child ports, then the token marker. The layout
   * constraint is computed here and applied later on the UI thread. Because the Runnable captures
   * this final rectangle, a position changed after this point needs another refresh.
   */
  protected void refreshVisuals()
  {
    super.refreshVisuals();
    refreshName();
    refreshBreakpoints();
    refreshChildren();

    if (serviceAEModel != null)
    {
      // The token icon shows only on the process item whose id equals the service model's
      // item-with-token id. When no service model is set, the icon state is left unchanged.
      ID<POType.ProcessItem> currentTokenId = serviceAEModel.getItemWithToken();
      if (getModel() instanceof TWProcessItem)
      {
        ServiceItemWidget widget = (ServiceItemWidget) getFigure();
        if (currentTokenId != null && currentTokenId.equals(((TWProcessItem) getModel()).getId()))
        {
          widget.showTokenIcon(true);
        }
        else if (widget.isShowToken())
        {
          // The icon is hidden only if it is currently shown, so the widget is not redrawn for
          // nothing.
          widget.showTokenIcon(false);
        }
      }
    }

    final Rectangle constraints = getItemLocation();
    ThreadUtils.runAsyncOnUIThread(new Runnable()
    {

      @UIThread
      public void run()
      {
        ((GraphicalEditPart) getParent()).setLayoutConstraint(ServiceItemEditPart.this, getFigure(), constraints);

      }
    });

  }

  /**
   * Shows the breakpoint icon when any breakpoint in the shared BreakpointsModel matches both the
   * process id and the process item id of this item. The loop stops at the first match. A null
   * list, or a model that is not a process item, leaves the icon hidden or untouched.
   */
  private void refreshBreakpoints()
  {
    if (getModel() instanceof TWProcessItem)
    {
      List breakpoints = BreakpointsModel.getInstance().getBreakpoints();
      TWProcessItem item = (TWProcessItem) getModel();
      boolean visible = false;
      if (breakpoints != null)
      {
        for (Iterator iterator = breakpoints.iterator(); iterator.hasNext();)
        {
          Breakpoint current = (Breakpoint) iterator.next();
          if (current.getProcessId().equals(item.getProcessId()) && current.getProcessItemId().equals(item.getProcessItemId()))
          {
            visible = true;
            break;
          }
        }
      }
      ServiceItemWidget widget = (ServiceItemWidget) getFigure();
      widget.getBreakpointsIcon().setVisible(visible);
    }
  }
  
  /**
   * Rechecks the whole breakpoint list on every change, so the removed flag is not needed to get
   * the right icon state.
   */
  public void breakpointChanged(boolean removed)
  {
    refreshBreakpoints();
  }

  public TWServiceModel getServiceAEModel()
  {
    return serviceAEModel;
  }

  public void setServiceAEModel(TWServiceModel serviceAEModel)
  {
    this.serviceAEModel = serviceAEModel;
  }

  protected TWProcessItem getItem()
  {
    return (TWProcessItem) getModel();
  }

  /**
   * Registers for repository snapshot events only when the item wraps a SubProcess. It also
   * attaches the location listener to the layout data of each supported model type. Other model
   * types throw after super.activate has already run.
   */
  public void activate()
  {
    super.activate();
    if (getModel() instanceof TWProcessItem)
    {
      TWProcessItem processItem = (TWProcessItem) getModel();
      if (processItem.getTWComponentPO() instanceof SubProcess)
      {
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
      }
      processItem.getLayoutData().addPropertyChangeListener(locationPropertyListener);
    }
    else if (getModel() instanceof TWProcessStartPoint)
    {
      ((TWProcessStartPoint) getModel()).getLayoutData().addPropertyChangeListener(locationPropertyListener);
    }
    else if (getModel() instanceof TWProcessGlobalExceptionHandler)
    {
      ((TWProcessGlobalExceptionHandler) getModel()).getLayoutData()
          .addPropertyChangeListener(locationPropertyListener);
    }
    else
    {
      throw new RuntimeException("Unknown model");
    }
  }

  /**
   * Mirrors activate by removing the same listeners under the same conditions, so each
   * registration made there is undone here.
   */
  public void deactivate()
  {
    super.deactivate();
    if (getModel() instanceof TWProcessItem)
    {
      TWProcessItem processItem = (TWProcessItem) getModel();
      if (processItem.getTWComponentPO() instanceof SubProcess)
      {
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
      }
      processItem.getLayoutData().removePropertyChangeListener(locationPropertyListener);
    }
    else if (getModel() instanceof TWProcessStartPoint)
    {
      ((TWProcessStartPoint) getModel()).getLayoutData().removePropertyChangeListener(locationPropertyListener);
    }
    else if (getModel() instanceof TWProcessGlobalExceptionHandler)
    {
      ((TWProcessGlobalExceptionHandler) getModel()).getLayoutData()
          .removePropertyChangeListener(locationPropertyListener);
    }
    else
    {
      throw new RuntimeException("Unknown model");
    }
  }

  /**
   * When the repository creates a snapshot, looks up the library item for the subprocess's
   * attached process. If its version summary id differs from the one the subprocess holds, the end
   * states are reloaded from the new element. The reload runs asynchronously on the SWT display
   * thread because it changes model state the diagram shows.
   */
  public void newSnapshotCreated(DetailedSnapshotCreatedEvent event)
  {
    if (getModel() instanceof TWProcessItem)
    {
      TWProcessItem processItem = (TWProcessItem) getModel();
      if (processItem.getTWComponentPO() instanceof SubProcess)
      {
        final SubProcess current = (SubProcess) processItem.getTWComponentPO();
        TWLibraryItem<POType.TWProcess> processTWLibraryItem = AlraNoLibraryModel.getRepositoryServerNode()
            .findLibraryItem(current.getVersioningContext(), current.getAttachedProcessRef());
        if (processTWLibraryItem != null)
        {
          final TWTreeProcessElement newElement = (TWTreeProcessElement) processTWLibraryItem.getElement();
          // A null version summary id on the subprocess also triggers a reload, so a subprocess
          // that was never synced picks up the current end states.
          if (current == null || current.getVersionSummaryId() == null
              || !current.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
          {
            Display.getDefault().asyncExec(new Runnable()
            {

              @UIThread
              public void run()
              {
                current.loadEndStatesFromProcess(newElement);
              }

            });
          }
        }
      }
    }

  }

  /**
   * Activity ports need no extra shift. Subclasses can override this and the port table together.
   */
  @Override
  public Point getPortBoundsOffset()
  {
    return new Point();
  }

  @Override
  public Map getPortsLocationIdToPoint()
  {
    return activity_portsLocationIdToPoint;
  }

  /**
   * With useFigureCenter, the figure's centre is used instead of the given point. For example,
   * location (10,20) with bounds 95x70 becomes (57,55). The result is then matched against ports,
   * skipping any that isPortInUse reports as used.
   */
  public final String findAttachedExceptionLocation(Point location, Rectangle figureBounds, boolean useFigureCenter)
  {
    if (useFigureCenter)
    {
      location = new Point(location.x + figureBounds.width / 2, location.y + figureBounds.height / 2);
    }
    return translateToPorts(location, true);
  }

  // Returns the id of the port nearest to the given point
  public String translateToPorts(Point point, boolean findNotUsedPort)
  {
    // Port offsets are made absolute by adding the figure's ports rectangle origin. With the
    // rectangle at (100,200), activity topCenter lies at (147,200).
    TWAbstractStepFigure flowObjectWidget = (TWAbstractStepFigure) getFigure();
    Rectangle portsRectangle = flowObjectWidget.getPortsRectangle();

    String result = null;

    // Keeps the first port with the strictly smallest distance. On a tie, HashMap iteration order
    // decides. The result is null if the table is empty or every port is skipped.
    double minDistance = Double.MAX_VALUE;
    Map portsLocationIdToPoint = getPortsLocationIdToPoint();
    for (Iterator portsIter = portsLocationIdToPoint.entrySet().iterator(); portsIter.hasNext();)
    {
      Map.Entry mapEntry = (Map.Entry) portsIter.next();
      Point mapEntryPoint = (Point) mapEntry.getValue();
      Point currentPortLocation = new Point(mapEntryPoint.x + portsRectangle.x, mapEntryPoint.y + portsRectangle.y);

      if (findNotUsedPort)
      {
        if (isPortInUse((String) mapEntry.getKey()))
        {
          continue;
        }
      }
      double currentDistance = Geometry.calculateDistanceBetweenPoints(currentPortLocation.x, currentPortLocation.y,
          point.x, point.y);
      if (currentDistance < minDistance)
      {
        minDistance = currentDistance;
        result = (String) mapEntry.getKey();
      }
    }
    return result;
  }

  private boolean isPortInUse(String portLocationId)
  {
    return false;
  }

  /**
   * Handles the model's property events. isErrorHandlerEnabled refreshes this part, then continues
   * into the checks below and reaches super, because it matches neither later name. lastModified
   * is dropped.
   */
  protected void twModelPropertyChanged(PropertyChangeEvent event)
  {
    if (event.getPropertyName().equals("isErrorHandlerEnabled"))
    {
      refresh();
      refreshChildren();
      refreshVisuals();
    }
    if (event.getPropertyName().equals("lastModified"))
    {
      return;
    }
    else if (event.getPropertyName().equals("ERROR_HANDLER_ITEM"))
    {
      // The old and new values are model objects. Their registered edit parts rebuild their
      // children so the error handler link port moves from the previous target to the new one.
      if (event.getOldValue() != null)
      {
        ServiceItemEditPart startEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(event.getOldValue());
        startEditPart.refreshChildren();
      }
      if (event.getNewValue() != null)
      {
        ServiceItemEditPart startEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(event.getNewValue());
        startEditPart.refreshChildren();
      }
      TWProcessItem item = (TWProcessItem) getModel();
      // This item's own error handler edit part is refreshed only if the registry has one for it.
      AbstractGraphicalEditPart errorHandlerEditPart = (AbstractGraphicalEditPart)getViewer().getEditPartRegistry().get(item.getErrorHandler());
      if(errorHandlerEditPart != null)
      {
        errorHandlerEditPart.refresh();
      }
    } else 
    {
      super.twModelPropertyChanged(event);
    }
  }
}
