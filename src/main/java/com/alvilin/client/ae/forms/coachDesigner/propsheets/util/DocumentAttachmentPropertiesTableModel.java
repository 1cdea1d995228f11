/*
 * Backs a two-column table that edits the name and value of each Property in a
 * DocumentAttachmentProperties object. Rows come from the data set by setModelData. getText and
 * getValue read a property's name or value by column, and setValue writes back and notifies
 * PropertyChangeListeners, using the column title as the property name. When an editor has been
 * set, every column gets a JavaScript cell editor.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptCellEditor;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.data.ICIDataType;
import com.alvilin.schema.coachdesigner.DocumentAttachmentProperties;
import com.alvilin.schema.coachdesigner.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class DocumentAttachmentPropertiesTableModel implements TWTableModel {

    private Set<PropertyChangeListener> changeListeners = new HashSet<PropertyChangeListener>();
    private JavaScriptTableEditor editor;
    private DocumentAttachmentProperties data;
    
    /**
     * Titles in column-index order: 0 is the name and 1 is the value.
     */
    private static final String[] columns = new String[] { Messages.Table_column_name, Messages.Table_column_value } ;
    
    public String[] getColumns() {
        return columns;
    }

    protected DocumentAttachmentProperties getData() {
        return data;
    }
        
    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        // Every column gets weight 100 and a minimum width of 70, so columns share the width
        // equally and can be resized.
        return new ColumnWeightData(100, 70, true);
    }

    public void setEditor(JavaScriptTableEditor editor) {
        this.editor = editor;
    }

    public CellEditor getColumnEditor(int column) {
        // Without an editor this returns null, so no cell editor is offered.
        if ( null != editor) {
            return new JavaScriptCellEditor(editor, true);
        }
        return null;
    }

    public String getText(Object item, int column) {
        Property pr = (Property) item;
        switch (column) {
            case 0:
                return pr.getName();
            case 1:
                return pr.getValue();
            default:
                // Any column index other than 0 or 1 shows the unknown-column text.
                return Messages.Table_column_text_unknow;
        }
    }

    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    /**
     * The row index is used directly as the position in the property array; with no data set this
     * returns null.
     */
    protected Property getProperty(int index) {
        if ( null != data ) {
            return data.getPropertyArray(index);
        }
        return null;        
    }
    
    public void setValue(int row, int column, Object value) {
        // Requires data and a valid row, since the property found here is used without a null
        // check.
        Property pr = getProperty(row);
        Object oldValue = null;

        switch (column) {
            case 0:
                oldValue = pr.getName();
                pr.setName((String) value);
                break;
            case 1:
                oldValue = pr.getValue();
                String datatypeName = pr.getDatatype();
                // When the property declares a data type, the text is stored only if that type's
                // getValue accepts it. A rejected value leaves the property unchanged, and the
                // event then carries the old value as the new one.
                if ( null != datatypeName && datatypeName.length() > 0) {
                    ICIDataType dataType = ICIDataType.forName(datatypeName);
                    try {
                        dataType.getValue((String) value);
                        pr.setValue((String) value);
                    } catch (Exception e) {
                        // don't update the value
                        value = oldValue;
                    }
                } else {
                    pr.setValue((String) value);
                }
                break;
        }
        // The event name comes from this class's own titles by column index, and listeners are
        // notified even for rejected edits.
        PropertyChangeEvent event = new PropertyChangeEvent(pr,
                columns[column], oldValue, value);
        for (PropertyChangeListener listener : changeListeners) {
            listener.propertyChange(event);
        }
    }

    public Image getImage(Object item, int column) {
        return null;
    }

    public void setModelData(Object modelData) {
        data = (DocumentAttachmentProperties) modelData;
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.add(listener);
    }
        
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

    public Object[] getTableItems() {
       // With no data the table shows no rows instead of failing.
       if(data != null) {
          return data.getPropertyArray();
       }
       return Collections.EMPTY_LIST.toArray();
    }
}
