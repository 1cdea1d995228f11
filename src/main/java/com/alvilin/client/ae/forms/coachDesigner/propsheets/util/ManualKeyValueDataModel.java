/*
 * Shows the static options of a select as a two-column table of value and display text, both
 * editable in place. setModelData stores the select element, and getTableItems walks its children
 * again on every call. The rows therefore follow the XML, so an option added elsewhere appears on
 * the next refresh. setValue writes the edited text straight into the option and then fires a
 * PropertyChangeEvent to the registered listeners. The event's source is the option, and its
 * property is named value or stringValue.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

/**
 * The static options of a single or multiple select as a table of values and their display texts,
 * both edited in place. Each edit is reported to the listeners as a change of the option.
 */
public class ManualKeyValueDataModel implements TWTableModel {

   private XmlObject select;
   private final PropertyChangeSupport changes = new PropertyChangeSupport( this );

   /** The select's static options, in document order. */
   public Object[] getTableItems() {
      List<StaticOptionDocument.StaticOption> items = new ArrayList<StaticOptionDocument.StaticOption>();
      // With no select set, the table is empty.
      if ( select != null ) {
         XmlCursor cur = select.newCursor();
         // Only direct children are visited, and only StaticOption children are kept, in document
         // order; other children are skipped.
         if ( cur.toFirstChild() ) {
            do {
               if ( cur.getObject() instanceof StaticOptionDocument.StaticOption ) {
                  items.add( ( StaticOptionDocument.StaticOption )cur.getObject() );
               }
            } while ( cur.toNextSibling() );
         }
         // The cursor is disposed once the walk is finished.
         cur.dispose();
      }
      return items.toArray();
   }

   public String[] getColumns() {
      return new String[]{Messages.Table_column_value, Messages.Table_column_displayText};
   }

   public Image getColumnIcon( int column ) {
      return null;
   }

   public Object getColumnWidth( int column ) {
      // Both columns have weight 50, so they split the width evenly, each at least 70 pixels.
      return new ColumnWeightData( 50, 70, true );
   }

   public CellEditor getColumnEditor( int column ) {
      // A new text editor is made for every call.
      return new TextCellEditor();
   }

   public String getText( Object item, int column ) {
      StaticOptionDocument.StaticOption option = ( StaticOptionDocument.StaticOption )item;
      String text = column == 0 ? option.getValue() : option.getStringValue();
      // A missing value or display text is shown as an empty string.
      return text != null ? text : "";
   }

   public Object getValue( Object item, int column ) {
      return getText( item, column );
   }

   /** Column 0 sets the option's value, column 1 its display text. */
   public void setValue( int row, int column, Object value ) {
      // The row indexes the options as listed at edit time, so it must still exist; a row past the
      // end throws ArrayIndexOutOfBoundsException.
      StaticOptionDocument.StaticOption option = ( StaticOptionDocument.StaticOption )getTableItems()[row];
      // The old value is read before the write and takes the displayed form, so a missing text
      // counts as "".
      Object old = getText( option, column );
      if ( column == 0 ) {
         option.setValue( ( String )value );
      } else {
         option.setStringValue( ( String )value );
      }
      // PropertyChangeSupport does not fire when the old and new values are equal and non-null.
      // For example, retyping "a" over "a" changes nothing and reports nothing.
      changes.firePropertyChange( new PropertyChangeEvent( option, column == 0 ? "value" : "stringValue", old, value ) );
   }

   public Image getImage( Object item, int column ) {
      return null;
   }

   /** The SingleSelect or MultipleSelect element whose options are shown. */
   public void setModelData( Object modelData ) {
      // Any XmlObject is accepted, and null empties the table; another type fails the cast.
      select = ( XmlObject )modelData;
   }

   public void addPropertyChangeListener( PropertyChangeListener listener ) {
      changes.addPropertyChangeListener( listener );
   }

   public void removePropertyChangeListener( PropertyChangeListener listener ) {
      changes.removePropertyChangeListener( listener );
   }
}
