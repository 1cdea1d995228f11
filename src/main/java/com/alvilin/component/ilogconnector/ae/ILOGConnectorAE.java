/*
 * Edit part for the ILOG connector item. Its figure is an ILOGConnectorWidget, and its port layout
 * comes from the inherited activity port map with a zero offset.
 */
package com.alvilin.component.ilogconnector.ae;

import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

public class ILOGConnectorAE extends ServiceItemAE {

  protected IFigure createFigure() {
    ILOGConnectorWidget widget = new ILOGConnectorWidget(this);
    return widget;
  }

  public Map getPortsLocationIdToPoint() {
    return activity_portsLocationIdToPoint;
  }

  public Point getPortBoundsOffset() {
    return new Point();
  }
}
