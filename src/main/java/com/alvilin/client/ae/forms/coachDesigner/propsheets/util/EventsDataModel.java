/*
 * Presents a control's event handlers as a single-column, read-only table. setModelData swaps in
 * the handler array, getTableItems gives it to the table, and each row shows its handler's event.
 * The column has no cell editor, setValue does nothing and listeners are not kept, so this model
 * never reports a change.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

/**
 * A control's event handlers as a table of their events.
 */
public class EventsDataModel implements TWTableModel {

   /**
    * The array starts empty so the table can be drawn before any setModelData call.
    */
   private EventHandlerDocument.EventHandler[] handlers = new EventHandlerDocument.EventHandler[0];

   public Object[] getTableItems() {
      return handlers;
   }

   public String[] getColumns() {
      return new String[]{Messages.ControlEventsTab_event};
   }

   public Image getColumnIcon( int column ) {
      return null;
   }

   public Object getColumnWidth( int column ) {
      // The single column has weight 100, a minimum width of 70 pixels, and can be resized.
      return new ColumnWeightData( 100, 70, true );
   }

   public CellEditor getColumnEditor( int column ) {
      // A null editor keeps the column read-only.
      return null;
   }

   public String getText( Object item, int column ) {
      String event = ( ( EventHandlerDocument.EventHandler )item ).getEvent();
      // A handler with no event set shows the "none" text instead of a blank cell.
      return event != null ? event : Messages.Table_column_text_none;
   }

   public Object getValue( Object item, int column ) {
      return getText( item, column );
   }

   public void setValue( int row, int column, Object value ) {
   }

   public Image getImage( Object item, int column ) {
      return null;
   }

   /**
    * The handlers (an array of them, as the control's getEventHandlerArray gives); null shows none.
    */
   public void setModelData( Object modelData ) {
      // null becomes an empty array; any object other than a handler array fails the cast.
      handlers = modelData != null ? ( EventHandlerDocument.EventHandler[] )modelData : new EventHandlerDocument.EventHandler[0];
   }

   public void addPropertyChangeListener( PropertyChangeListener listener ) {
   }

   public void removePropertyChangeListener( PropertyChangeListener listener ) {
   }
}
