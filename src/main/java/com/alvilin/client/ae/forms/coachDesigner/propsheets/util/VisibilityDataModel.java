/*
 * Shows the child elements of a coach visibility XML element as rows of a one-column, read-only
 * table. setModelData stores the element and drops the cached rows; the next getTableItems walks
 * the element's children once with an XmlBeans cursor and caches the resulting objects. getText
 * and getImage choose a label and an icon by the row object's type: role dependency, control
 * dependency or server script. Any other type gets a class-name fallback. Value setting, cell
 * editing and listener registration do nothing.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class VisibilityDataModel implements TWTableModel {

   /**
    * Current model element; while null the table is empty.
    */
   private VisibilityDocument.Visibility visibility;

   /**
    * Cached row objects; null means they must be rebuilt from visibility.
    */
   private List items;

   public Object[] getTableItems() {
      return getItems().toArray();
   }

   /**
    * Lazily collects the child elements of the visibility node.
    */
   private List getItems() {
      // Built once per setModelData; later calls return the same list, so changes made to the XML
      // afterwards appear only after setModelData is called again.
      if ( items == null ) {
         items = new ArrayList();
         if ( visibility != null ) {
            XmlCursor cur = visibility.newCursor();
            try {
               // toChild(0) moves to the first child element and returns false when there is none,
               // leaving the list empty.
               if ( cur.toChild( 0 ) ) {
                  do {
                     items.add( cur.getObject() );
                  } while ( cur.toNextSibling() );
               }
            } finally {
               // Disposed in finally so the cursor is released even if reading a child throws.
               cur.dispose();
            }
         }
      }
      return items;
   }

   public String[] getColumns() {
      return new String[]{Messages.Table_column_visibility};
   }

   public Image getColumnIcon( int column ) {
      return null;
   }

   public Object getColumnWidth( int column ) {
      // Weight 100, minimum width 70 pixels, resizable.
      return new ColumnWeightData( 100, 70, true );
   }

   public CellEditor getColumnEditor( int column ) {
      return null;
   }

   public String getText( Object item, int column ) {
      if ( item instanceof DependsOnRoleDocument.DependsOnRole ) {
         String role = ( ( DependsOnRoleDocument.DependsOnRole )item ).getRole();
         // A missing role falls back to the none message text before the "-none-" check below.
         if (role == null) {
            role = Messages.Table_column_text_none;
         }
         // Example: role "Managers" yields the depends-on-group text followed by "(Managers)",
         // while the literal "-none-" yields "(-)".
         if (!("-none-".equals(role))) {
            return Messages.VisibilityDataModel_dependsOnGroup + "(" + role + ")";
         }
         else {
            return Messages.VisibilityDataModel_dependsOnGroup + "(-)";
         }
      } else if ( item instanceof DependsOnControlDocument.DependsOnControl ) {
         // Starts empty, so a control dependency without a visibility condition shows as the
         // depends-on-control text followed by "()".
         String controlId = "";
         if (((DependsOnControlDocument.DependsOnControl)item).getVisibilityCondition() != null) {
            controlId = ((DependsOnControlDocument.DependsOnControl)item).getVisibilityCondition().getControlId();     
         }
         if (!("-none-".equals(controlId))) {
            return Messages.VisibilityDataModel_dependsOnControl + "(" + controlId + ")";
         }
         else {
            return Messages.VisibilityDataModel_dependsOnControl + "(-)";
         }
      } else if ( item instanceof ServerScriptDocument.ServerScript ) {
         return Messages.VisibilityDataModel_customVisibility;
      }
      // Fallback for child types not handled above: the class description plus the object's own
      // text in parentheses.
      return item.getClass().toString() + " (" + item + ")";
   }

   public Object getValue( Object item, int column ) {
      // The cell value is the display text; with no cell editor it is never edited.
      return getText( item, column );
   }

   public void setValue( int row, int column, Object value ) {

   }

   public Image getImage( Object item, int column ) {
      if ( item instanceof DependsOnRoleDocument.DependsOnRole ) {
         return ServiceModelerPlugin.getServiceModelerPlugin().getImage( SMConstants.IMAGE_COACHDESIGN_VISIBILITY_ROLE );
      } else if ( item instanceof DependsOnControlDocument.DependsOnControl ) {
         return ServiceModelerPlugin.getServiceModelerPlugin().getImage( SMConstants.IMAGE_COACHDESIGN_VISIBILITY_DEPENDENT );
      } else if ( item instanceof ServerScriptDocument.ServerScript ) {
         return ServiceModelerPlugin.getServiceModelerPlugin().getImage( SMConstants.IMAGE_COACHDESIGN_VISIBILITY_SCRIPT );
      }
      return null;
   }

   public void setModelData( Object modelData ) {
      // The cast throws ClassCastException for other types, while null is accepted and gives an
      // empty table. Clearing items makes getItems rebuild the rows from the new element.
      visibility = ( VisibilityDocument.Visibility )modelData;
      items = null;
   }

   public void addPropertyChangeListener( PropertyChangeListener listener ) {

   }

   public void removePropertyChangeListener( PropertyChangeListener listener ) {

   }
}
