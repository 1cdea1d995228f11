/*
 * Base edit part that marks its widget when the process item model carries non-blank pre- or
 * post-assignment scripts. activate registers a property listener and a structure listener on the
 * model, and deactivate removes both. Any object added to or removed from the model calls
 * refreshVisuals. refreshVisuals clears both markers and then re-adds each one whose script list
 * has content.
 */
package com.alvilin.component.common;

import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemPrePost;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.math.BigDecimal;
import java.util.List;

public abstract class ServiceItemAE extends ServiceItemEditPart {

  /**
   * Redraws on every child added to or removed from the model.
   */
  protected TWModelObjectStructureChangeListener activityStructureListener = new TWModelObjectStructureChangeListener() {

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      refreshVisuals();
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      refreshVisuals();
    }
  };

  protected ServiceItemAE() {
  }

  protected void refreshVisuals() {
    super.refreshVisuals();
    // The cast requires the figure from createFigure to be a ServiceItemWidget; any other figure
    // throws ClassCastException here.
    ServiceItemWidget serviceItemWidget = (ServiceItemWidget) getFigure();

    // Both markers are removed first so that a repeated refresh shows only the current scripts. A
    // model that is not a TWProcessItem is left with neither marker.
    serviceItemWidget.removePreImage();
    serviceItemWidget.removePostImage();

    Object model = getModel();
    if (model instanceof TWProcessItem) {
      TWProcessItem processItem = (TWProcessItem) model;

      if (hasScript(processItem, TWProcessItemPrePost.PRE_ASSIGNMENT)) {
        serviceItemWidget.addPreImage();
      }

      if (hasScript(processItem, TWProcessItemPrePost.POST_ASSIGNMENT)) {
        serviceItemWidget.addPostImage();
      }
    }
  }

  public TWModelObject getServiceItemModel() {
    return (TWModelObject) getModel();
  }

  public void activate() {
    super.activate();
    getServiceItemModel().addPropertyChangeListener(getDefaultPropertyChangeListener());
    // The structure listener is a single field instance, so deactivate removes exactly the
    // listener added here.
    getServiceItemModel().addStructureChangeListener(activityStructureListener);
  }

  public void deactivate() {
    super.deactivate();
    getServiceItemModel().removePropertyChangeListener(getDefaultPropertyChangeListener());
    getServiceItemModel().removeStructureChangeListener(activityStructureListener);
  }

  /**
   * Any location other than PRE_ASSIGNMENT is treated as post-assignment. The method returns true
   * at the first entry that is non-null and whose script is non-empty after trim, and false for an
   * empty list. For example, scripts "  " then "x=1" fail on the first, which trims to length 0,
   * and succeed on the second.
   */
  private boolean hasScript(TWProcessItem processItem, BigDecimal location) {
    boolean hasScript = false;
    if (TWProcessItemPrePost.PRE_ASSIGNMENT.equals(location)) {
      if (processItem.hasPreAssignmentScript()) {
        List scripts = processItem.getPreAssignmentScripts();
        for (int i = 0; i < scripts.size(); i++) {
          TWProcessItemPrePost prePost = (TWProcessItemPrePost) scripts.get(i);
          if (prePost != null && prePost.getScript() != null && prePost.getScript().trim().length() > 0) {
            hasScript = true;
            break;
          }
        }
      }
    } else {
      if (processItem.hasPostAssignmentScript()) {
        List scripts = processItem.getPostAssignmentScripts();
        for (int i = 0; i < scripts.size(); i++) {
          TWProcessItemPrePost prePost = (TWProcessItemPrePost) scripts.get(i);
          if (prePost != null && prePost.getScript() != null && prePost.getScript().trim().length() > 0) {
            hasScript = true;
            break;
          }
        }
      }
    }
    return hasScript;
  }
}
