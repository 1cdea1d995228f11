/*
 * Adapts a list of environment variables to a table editor whose columns are key, type, default
 * value and one value column per environment type. The constructor loads every environment type
 * and environment variable type and sorts both by numeric id. It then builds the column headers
 * and the labels for the type combo box from those sorted lists. getText and getValue read cells,
 * and setValue writes a cell back into the variable and reports the change to property change
 * listeners. The cell editors also report each key release through the same listeners.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.EnvironmentVariableTypeFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EnvironmentVariableSetTableModel implements TWTableModel {

  /**
   * Rows of the table; the row index passed to setValue is a position in this list, in the same
   * order getTableItems returns.
   */
  private List<EnvironmentVariable> data;

  /**
   * Sorted by id; the type at position i supplies the values of column ENVTYPE_VALUE_COLUMN_START
   * + i.
   */
  private List<EnvironmentType> envTypes;

  /**
   * Sorted by id; a position here is both the combo box index and the index that getVarTypeLabel
   * looks up.
   */
  private List<EnvironmentVariableType> envVarTypes;

  /**
   * Receives the cell change events from setValue and the key release events from the cell
   * editors.
   */
  PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);

  private String[] columnNames;

  /**
   * Combo box items in the same order as envVarTypes, so combo index i stands for
   * envVarTypes.get(i).
   */
  String[] varTypeNames;

  private static final int ENVTYPE_VALUE_COLUMN_START = 3;

  private static final int ENVVAR_TYPE_COLUMN = 1;

  List<EnvironmentType> getEnvTypes() {
    return envTypes;
  }

  List<EnvironmentVariableType> getEnvVarTypes() {
    return envVarTypes;
  }

  /**
   * A lookup failure is rethrown unchecked, so the model cannot be built without both type lists.
   */
  public EnvironmentVariableSetTableModel() {
    data = CollectionsFactory.newArrayList();
    envTypes = CollectionsFactory.newArrayList();
    envVarTypes = CollectionsFactory.newArrayList();
    try {
      envTypes = EnvironmentTypeFactory.getInstance().findAll();
      // We'll use the persisted id value as the index
      // into our list, so sort them.
      envVarTypes = EnvironmentVariableTypeFactory.getInstance().findAll();
    } catch (AlraNoException e) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }

    // Ids compare by numeric value, so an id of 10 sorts after an id of 2.
    Collections.sort(envTypes, new Comparator<EnvironmentType>() {

      public int compare(EnvironmentType o1, EnvironmentType o2) {
        return ID.getBigDecimal(o1.getId()).compareTo(ID.getBigDecimal(o2.getId()));
      }
    });

    Collections.sort(envVarTypes, new Comparator<EnvironmentVariableType>() {

      public int compare(EnvironmentVariableType o1, EnvironmentVariableType o2) {
        return ID.getBigDecimal(o1.getId()).compareTo(ID.getBigDecimal(o2.getId()));
      }
    });

    // Three fixed columns plus one per environment type; with two environment types there are five
    // columns and column 4 shows envTypes.get(1).
    columnNames = new String[envTypes.size() + 3];
    columnNames[0] = Messages.Table_column_key;
    columnNames[1] = Messages.Table_column_type;
    columnNames[2] = Messages.Table_column_default;
    for (int i = 0; i < envTypes.size(); i++) {
      columnNames[ENVTYPE_VALUE_COLUMN_START + i] = LibraryItemUtils.getDescription((AbstractPO) envTypes.get(i));
    }

    varTypeNames = new String[envVarTypes.size()];
    for (int i = 0; i < envVarTypes.size(); i++) {
      varTypeNames[i] = getVarTypeLabel(envVarTypes.get(i));
    }

  }

  /**
   * The integer value of the variable's type id is used directly as the index into the sorted
   * envVarTypes, and a missing id counts as 0, so an id of 2 reads envVarTypes.get(2); the id
   * value must be below the list size.
   */
  public String getVarTypeLabel(EnvironmentVariable envVar) {
    ID<POType.EnvironmentVariableType> envVarTypeId = envVar.getEnvVarTypeId();
    int typeNum = envVarTypeId == null ? 0 : ID.getBigDecimal(envVarTypeId).intValue();
    return getVarTypeLabel(envVarTypes.get(typeNum));
  }

  /**
   * A type whose own type id has the value 0 gets an empty label; any other type shows its
   * description.
   */
  private String getVarTypeLabel(EnvironmentVariableType envVarType) {
    String label = "";
    ID<POType.EnvironmentVariableType> envVarTypeId = envVarType.getEnvVarTypeId();
    int typeNum = ID.getBigDecimal(envVarTypeId).intValue();
    if (typeNum != 0) {
      label = LibraryItemUtils.getDescription((AbstractPO) envVarType);
    }
    return label;
  }

  /**
   * Returns a new array each call, and an empty one when no data has been set.
   */
  public Object[] getTableItems() {
    if (data != null) {
      return data.toArray();
    }
    else return new Object[0];
  }

  public String[] getColumns() {
    return this.columnNames;
  }

  public Image getColumnIcon(int column) {
    return null;
  }

  public Object getColumnWidth(int column) {
    // Every column gets the same weight of 100, a minimum width of 70 and can be resized.
    return new ColumnWeightData(100, 70, true);
  }

  /**
   * The type column is edited with a combo box and all other columns with free text. Both editors
   * fire "KEY_PRESSED" with a null old value, so PropertyChangeSupport always delivers the event.
   */
  public CellEditor getColumnEditor(int column) {
    if (column == ENVVAR_TYPE_COLUMN) {
      ComboBoxCellEditor cellEditor = new ComboBoxCellEditor() {

        @Override
        protected void keyReleaseOccured(KeyEvent keyEvent) {
          beanSupport.firePropertyChange("KEY_PRESSED", null, keyEvent.character);
          super.keyReleaseOccured(keyEvent);
        }

        public void activate() {
          // Reloads the items from varTypeNames each time editing starts.
          setItems(varTypeNames);
        }

        protected Control createControl(Composite parent) {
          final CCombo control = (CCombo) super.createControl(parent);
          control.addSelectionListener(new SelectionAdapter() {

          public void widgetSelected(SelectionEvent e) {
            // While the drop-down list is open the edit stays open; a selection made with the list
            // closed calls focusLost, which applies the value and ends editing at once.
            if (!control.getListVisible()) {
              focusLost();
            }
          }
        });
        return control;
        }
      };
      // Only the listed type names can be chosen; typed text is not accepted.
      cellEditor.setStyle(SWT.READ_ONLY);
      return cellEditor;
    }
    else {
      return new TextCellEditor() {

      @Override
      protected void keyReleaseOccured(KeyEvent keyEvent) {
        beanSupport.firePropertyChange("KEY_PRESSED", null, keyEvent.character);
        super.keyReleaseOccured(keyEvent);
      }
    };
    }
  }

  public String getText(Object item, int column) {
    String text = "";
    switch (column) {
      case 0:
        text = ((EnvironmentVariable) item).getName();
        break;
      case 1:
        text = getVarTypeLabel((EnvironmentVariable) item);
        break;
      case 2:
        text = ((EnvironmentVariable) item).getDefaultValue();
        break;
      default:
        // Environment columns map back to an environment type by subtracting the three fixed
        // columns, e.g. column 3 reads envTypes.get(0).
        text = ((EnvironmentVariable) item).getDefaultForEnvironment(envTypes.get(column - ENVTYPE_VALUE_COLUMN_START));
    }
    return text;
  }

  public Object getValue(Object item, int column) {
    if (column == ENVVAR_TYPE_COLUMN) {
      ID<POType.EnvironmentVariableType> envVarTypeId = ((EnvironmentVariable) item).getEnvVarTypeId();
      // The combo box editor works with an item index, so the type id's integer value is returned
      // as that index, 0 when no id is set.
      return envVarTypeId == null ? 0 : ID.getBigDecimal(envVarTypeId).intValue();
    }
    else return getText(item, column);
  }

  public void setValue(int row, int column, Object value) {
    Object oldVal = null;
    EnvironmentVariable envVar = data.get(row);
    String propName;
    switch (column) {
      case 0:
        propName = "name";
        oldVal = envVar.getName();
        envVar.setName((String) value);
        break;
      case ENVVAR_TYPE_COLUMN:
        propName = "envVarTypeId";
        // The combo box delivers an Integer index, -1 when nothing is selected; an index outside
        // envVarTypes returns without changing the variable or firing an event.
        int pos = (Integer) value;
        if (pos < 0 || pos >= envVarTypes.size()) return;
        oldVal = envVar.getEnvVarTypeId();
        ID<POType.EnvironmentVariableType> newValue = envVarTypes.get(pos).getEnvVarTypeId();
        envVar.setEnvVarTypeId(newValue);
        // The event then carries the old and new type ids rather than the combo index.
        value = newValue;
        break;
      case 2:
        propName = "defaultValue";
        oldVal = envVar.getDefaultValue();
        envVar.setDefaultValue((String) value);
        break;
      default:
        propName = "TODO";
        oldVal = envVar.getDefaultForEnvironment(envTypes.get(column - ENVTYPE_VALUE_COLUMN_START));
        envVar.setDefaultForEnvironment((String) value, envTypes.get(column - ENVTYPE_VALUE_COLUMN_START));
    }
    // PropertyChangeSupport drops the event when the old and new values are equal and non-null, so
    // an unchanged edit notifies no one.
    beanSupport.firePropertyChange(propName, oldVal, value);
  }

  public Image getImage(Object item, int column) {
    return null;
  }

  public void setModelData(Object modelData) {
    // Keeps the given list itself; its elements are cast to EnvironmentVariable when read and
    // written.
    data = (List) modelData;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    beanSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    beanSupport.removePropertyChangeListener(listener);
  }

}
