/*
 * Adapts a list of TrackedVariable objects to the TWTableModel contract so a table widget can show
 * and edit them. setModelData stores the list, getTableItems hands it out as an array, and getText
 * and getValue render each cell. setValue writes an edit back into the list element and then
 * notifies every registered PropertyChangeListener, with the element as the event source. No data
 * is copied, so edits change the same TrackedVariable instances that the caller passed in.
 */
package com.alvilin.client.ae.forms.trackinggroup.model;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.TrackedVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class TrackedFieldTableModel implements TWTableModel {
  private static final Logger logger = Logger.getLogger(TrackedFieldTableModel.class);
  private static final String[] columns = {Messages.Table_column_name};
  /**
   * Indexed by column number in setValue to name the changed property: 0 gives "name" and 1 gives
   * "type".
   */
  private static final String[] propertyNames = {"name", "type"};
  /**
   * Null until setModelData is called, and while it is null getTableItems returns an empty array.
   */
  private List trackedFields;
  private Set changeListeners = new HashSet();

  public Object[] getTableItems() {
    if (trackedFields == null) {
      if (logger.isDebugEnabled()) {
        logger.debug("trackedFields is null, returning empty item array");
      }      
      return new Object[0];
    }
    if (logger.isDebugEnabled()) {
      logger.debug("trackedFields = " + trackedFields);
    }
    return trackedFields.toArray();
  }

  public String[] getColumns() {
    return columns;
  }

  public Image getColumnIcon(int column) {
    return null;
  }

  /**
   * Columns 0 and 1 get weight 100 with a 70-pixel minimum, and any other index gets weight 10
   * with minimum 10; all are resizable.
   */
  public Object getColumnWidth(int column) {
    switch (column) {
      case 0:
          return new ColumnWeightData(100, 70, true);

      case 1:
          return new ColumnWeightData(100, 70, true);
    }
    return new ColumnWeightData(10, 10, true);
  }

  public CellEditor getColumnEditor(int column) {
    return null;
  }

  public String getText(Object item, int column) {
    TrackedVariable trackedField = (TrackedVariable)item;
    switch (column) {
      case 0:
          // Shows the name followed by the trimmed type in parentheses, e.g. name "total" with
          // type "string  " gives "total (string)", and a null type gives "total ()".
          return trackedField.getName() + " (" +
            (trackedField.getType() != null ? trackedField.getType().trim() : "") + ")";
      case 1:
          return trackedField.getType();
    }
    // Any other column returns the localized label with the index appended.
    return Messages.Table_column_unknownColumn + column;
  }

  public Object getValue(Object item, int column) {
    return getText(item, column);
  }

  public void setValue(int row, int column, Object value) {
    TrackedVariable trackedField = (TrackedVariable) trackedFields.get(row);
    // The old value is read before the setter runs so that listeners receive both the old and the
    // new value.
    Object oldValue = null;
    switch (column) {
      case 0:
          oldValue = trackedField.getName();
          trackedField.setName((String)value);
          break;
      case 1:
          oldValue = trackedField.getType();
          trackedField.setType((String)value);
          break;
    }
    for (Iterator it = changeListeners.iterator(); it.hasNext();) {
      PropertyChangeListener listener = (PropertyChangeListener) it.next();
      listener.propertyChange(new PropertyChangeEvent(trackedField, propertyNames[column], oldValue, value));
    }
  }

  public Image getImage(Object item, int column) {
    return null;
  }

  public void setModelData(Object modelData) {
    if (logger.isDebugEnabled()) {
      logger.debug("Setting trackedFields to modelData = " + modelData);
    }
    trackedFields = (List) modelData;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeListeners.add(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeListeners.remove(listener);
  }
}
