/*
 * Walks a coach-designer form's XML tree depth-first from one starting node and reports each
 * layout, control, single select and button it meets to a FormVisitor. The public traverse picks
 * an overload by the start object's runtime type. The overloads then descend from form to layouts,
 * layout to section, section through rows and columns to controls, and from a control into its
 * nested section, table, single select or button group. Each node is visited before its children,
 * in document order. Button groups are entered only when the flag given at construction is set.
 */
package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonDocument.Button;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument.ButtonGroup;
import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.CellDocument.Cell;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ColumnDocument.Column;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.ControlDocument.Control;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.FormDocument.Form;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument.Layout;
import com.alvilin.schema.coachdesigner.RowDocument.Row;
import com.alvilin.schema.coachdesigner.SectionDocument.Section;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument.SingleSelect;
import com.alvilin.schema.coachdesigner.TableDocument;
import com.alvilin.schema.coachdesigner.TableDocument.Table;

import org.apache.xmlbeans.XmlObject;

public class FormTraverser {
  private final XmlObject startingAt;
  /**
   * When false, button groups are skipped, so buttons are visited only if the traversal starts at
   * a button itself.
   */
  private final boolean traverseButtons;

  /**
   * Create a new FormTraverser on the given XmlObject that doesn't include buttons. 
   */
  public FormTraverser(XmlObject startingAt) {
    this(startingAt, false);
  }

  /**
   * Create a new FormTraverser on the given XmlObject that includes buttons if traverseButtons is true. 
   */
  public FormTraverser(XmlObject startingAt, boolean traverseButtons) {
    this.startingAt = startingAt;
    this.traverseButtons = traverseButtons;
  }

  public void traverse(FormVisitor visitor) {
    traverse(startingAt, visitor);
  }

  /**
   * The first matching instanceof branch wins, so an object that matches several types takes the
   * earliest one. An object of any other type produces no visits.
   */
  private void traverse(XmlObject obj, FormVisitor visitor) {
    if (obj instanceof ControlDocument.Control) {
      Control control = (Control) obj;
      traverse(control, visitor);
    } else if (obj instanceof LayoutDocument.Layout) {
      Layout layout = (Layout) obj;
      traverse(layout, visitor);
    } else if (obj instanceof ButtonDocument.Button) {
      Button button = (Button) obj;
      traverse(button, visitor);
    } else if (obj instanceof FormDocument.Form) {
      Form form = (Form) obj;
      traverse(form, visitor);
    } else if (obj instanceof ColumnDocument.Column) {
      Column column = (Column) obj;
      traverse(column, visitor);
    } else if (obj instanceof TableDocument.Table) {
      Table table = (Table) obj;
      traverse(table, visitor);
    } else if (obj instanceof SingleSelectDocument.SingleSelect) {
      SingleSelect singleSelect = (SingleSelect) obj;
      traverse(singleSelect, visitor);
    } else if (obj instanceof CellContainer) {
      CellContainer container = (CellContainer) obj;
      traverse(container, visitor);
    } else if (obj instanceof ButtonGroupDocument.ButtonGroup) {
      ButtonGroup buttonGroup = (ButtonGroup) obj;
      traverse(buttonGroup, visitor);
    }
  }

  /**
   * The table itself is not visited. Its data row is walked before its footer, and either one may
   * be absent.
   */
  private void traverse(Table table, FormVisitor visitor) {
    CellContainer row = table.getDataRow();
    if (row != null) {
      traverse(row, visitor);
    }
    CellContainer footer = table.getFooter();
    if (footer != null) {
      traverse(footer, visitor);
    }
  }

  /**
   * A cell holds at most one control through getControl, and cells with no control are skipped.
   */
  private void traverse(CellContainer container, FormVisitor visitor) {
    Cell[] cells = container.getCellArray();
    for (int i = 0; i < cells.length; i++) {
      Cell cell = cells[i];
      Control control = cell.getControl();
      if (control != null)
        traverse(control, visitor);
    }
  }

  /**
   * Only the first non-null child kind is followed. For example, a control with both a section and
   * a table descends into the section and never reaches the table.
   */
  private void traverse(Control control, FormVisitor visitor) {
    visitor.visit(control);
    if (control.getSection() != null) {
      traverse(control.getSection(), visitor);
    } else if (control.getTable() != null) {
      traverse(control.getTable(), visitor);
    } else if (control.getSingleSelect() != null) {
      traverse(control.getSingleSelect(), visitor);
    } else if (control.getButtonGroup() != null) {
      traverse(control.getButtonGroup(), visitor);
    }
  }

  /**
   * The layout is reported before anything in its section, so visitors see parents first.
   */
  private void traverse(Layout layout, FormVisitor visitor) {
    visitor.visit(layout);
    Section section = layout.getSection();
    if (section != null) {
      traverse(section, visitor);
    }
  }

  private void traverse(ButtonGroup buttonGroup, FormVisitor visitor) {
    // This check sits here rather than in the caller, so a control with a button group is still
    // visited even when its buttons are not.
    if (!traverseButtons) {
      return;
    }
    Button[] buttons = buttonGroup.getButtonArray();
    if (buttons != null) {
      for (Button button : buttons) {
        traverse(button, visitor);
      }
    }
  }
  
  private void traverse(Button button, FormVisitor visitor) {
    visitor.visit(button);
  }
  
  /**
   * The form node itself is never passed to the visitor; only the layouts beneath it are.
   */
  private void traverse(Form form, FormVisitor visitor) {
    Layout[] layouts = form.getLayoutArray();
    for (int i = 0; i < layouts.length; i++) {
      Layout layout = layouts[i];
      traverse(layout, visitor);
    }
  }

  /**
   * Rows and columns are not visited themselves. Their controls are reached row by row, left to
   * right across columns.
   */
  private void traverse(Section section, FormVisitor visitor) {
    Row[] rows = section.getRowArray();
    for (int i = 0; i < rows.length; i++) {
      Row row = rows[i];
      Column[] columns = row.getColumnArray();
      for (int j = 0; j < columns.length; j++) {
        Column column = columns[j];
        traverse(column, visitor);
      }
    }
  }

  private void traverse(Column column, FormVisitor visitor) {
    Control[] controls = column.getControlArray();
    for (int k = 0; k < controls.length; k++) {
      Control control = controls[k];
      traverse(control, visitor);
    }
  }

  /**
   * A single select is a leaf: it is visited, and nothing beneath it is traversed.
   */
  private void traverse(SingleSelect singleSelect, FormVisitor visitor) {
    visitor.visit(singleSelect);
  }
}
