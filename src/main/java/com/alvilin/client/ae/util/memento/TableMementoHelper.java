/*
 * Saves and restores table column widths in an Eclipse memento. The table is resolved from a
 * Table, TWTable or TableViewer. Widths are written under a "table" child tagged with the caller's
 * id, and restoring finds that child by id and reapplies the widths by column index.
 */
package com.alvilin.client.ae.util.memento;

import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IMemento;

/**
 * Saves the state for a TableViewer or Table.
 */
public class TableMementoHelper implements MementoHelper
{
   private Table getTable(Object o)
   {
      if( o instanceof Table )
      {
         return (Table) o;
      }
      else if( o instanceof TWTable )
      {
         return ( (TWTable) o ).getTableViewer().getTable();
      }
      else if( o instanceof TableViewer )
      {
         return ( (TableViewer) o ).getTable();
      }
      // Any other type is rejected; a null argument fails at getClass() with NullPointerException.
      throw new RuntimeException("Unsupported type '" + o.getClass() + "' for TableMementoHelper");
   }

   public void saveObjectState(IMemento memento, Object obj, String id)
   {
      Table t = getTable(obj);

      TableColumn[] columns = t.getColumns();

      IMemento tableMemento = memento.createChild("table", id);
      for (int i = 0; i < columns.length; i++)
      {
         TableColumn column = columns[i];
         // Keys follow column position, so the third column's width is stored as "column2width".
         tableMemento.putInteger("column" + i + "width", column.getWidth());
      }
   }

   public void restoreObjectState(IMemento memento, Object obj, String id)
   {
      Table t = getTable(obj);
      TableColumn[] columns = t.getColumns();
      IMemento[] tableMementos = memento.getChildren("table");
      for (int x = 0; x < tableMementos.length; x++)
      {
         IMemento tableMemento = tableMementos[x];
         if (tableMemento.getID().equals(id))
         {
            for (int i = 0; i < columns.length; i++)
            {
               TableColumn column = columns[i];
               Integer width = tableMemento.getInteger("column" + i + "width");
               // Columns with no stored width keep their current width, and only the first child
               // matching the id is used.
               if (width != null)
                  column.setWidth(width);
            }
            break;
         }
      }
   }

}
