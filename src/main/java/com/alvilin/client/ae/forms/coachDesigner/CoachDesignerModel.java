/*
 * Keeps a service's coach steps as CoachFormData objects, plus the one selected, and reports
 * changes to listeners as property change events named "coaches" and "selectedCoach". The
 * constructor reads the steps once. Each refresh() rebuilds the list from the service's process
 * items and reuses the object already held for an item seen before. It then sorts the list, fires
 * "coaches", and drops the selection when the selected coach is no longer listed.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The coaches of a service, as the coach designer lists them, and the one selected
 * (property "selectedCoach").
 */
public class CoachDesignerModel {
  private static final Logger logger = Logger.getLogger(CoachDesignerModel.class);

  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final TWProcess service;
  private final List<CoachFormData> coaches = new ArrayList<CoachFormData>();
  private CoachFormData selectedCoach;

  public CoachDesignerModel(TWProcess service) {
    this.service = service;
    refresh();
  }

  /** Reads the service's coach steps again, keeping the data of those already read. */
  public void refresh() {
    // The new list is built apart from coaches, so find() can still look up the objects read last
    // time while the loop runs.
    List<CoachFormData> read = new ArrayList<CoachFormData>();
    for (TWProcessItem item : service.getProcessItems()) {
      // A step already read keeps its CoachFormData object, so any state held in it survives a
      // refresh.
      CoachFormData known = find(item);
      if (known != null) {
        read.add(known);
        continue;
      }
      try {
        // Only steps whose component is a Coach are added. A step whose component cannot be read
        // is logged and skipped, and the rest of the refresh goes on.
        if (item.getTWComponentPO() instanceof Coach) {
          read.add(new CoachFormData(item));
        }
      } catch (AlraNoException e) {
        logger.error("Cannot read the step " + item.getName(), e);
      }
    }
    // Sorting uses CoachFormData's natural order, so the list order does not depend on the order
    // of the process items.
    Collections.sort(read);
    coaches.clear();
    coaches.addAll(read);
    // Since the old value is null, PropertyChangeSupport fires this event on every refresh, even
    // when the list did not change.
    changes.firePropertyChange("coaches", null, coaches);
    // contains() compares with equals(). A coach whose step was removed is no longer in the list,
    // so the selection is cleared and "selectedCoach" fires with a null new value.
    if (selectedCoach != null && !coaches.contains(selectedCoach)) {
      setSelectedCoach(null);
    }
  }

  /**
   * Items are matched by identity (==), not by equals(), so only the same TWProcessItem instance
   * counts as known.
   */
  private CoachFormData find(TWProcessItem item) {
    for (CoachFormData coach : coaches) {
      if (coach.getItem() == item) {
        return coach;
      }
    }
    return null;
  }

  public TWProcess getService() {
    return service;
  }

  /**
   * This is the live list, not a copy. Each refresh() clears and refills this same list object.
   */
  public List<CoachFormData> getCoaches() {
    return coaches;
  }

  public CoachFormData getSelectedCoach() {
    return selectedCoach;
  }

  public void setSelectedCoach(CoachFormData selectedCoach) {
    CoachFormData old = this.selectedCoach;
    this.selectedCoach = selectedCoach;
    // PropertyChangeSupport sends nothing when the old and new coach are equal and not null, so
    // selecting the same coach again notifies no one.
    changes.firePropertyChange("selectedCoach", old, selectedCoach);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changes.removePropertyChangeListener(listener);
  }
}
