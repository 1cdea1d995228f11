package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlType;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The base of the coach designer's property tabs: a tab shows its view (getView) for the element
 * selected in the designer (setModel), runs its changes as commands of the designer's editor and
 * reads its editors' values again when the coach's XML changed (xmlHasChanged).
 */
public abstract class AbstractCoachDesignerTabController implements PropertyTabController, PropertyEditorEventListener, IAdaptable {
  private static final Logger logger = Logger.getLogger(AbstractCoachDesignerTabController.class);

  private CoachDesignerEditor coachDesignerEditor;

  public void setCoachDesignerEditor(CoachDesignerEditor coachDesignerEditor) {
    this.coachDesignerEditor = coachDesignerEditor;
  }

  public CoachDesignerEditor getCoachDesignerEditor() {
    return coachDesignerEditor;
  }

  /** The editor the tab's commands run on. */
  public CoachDesignerEditor getEditor() {
    return coachDesignerEditor;
  }

  public abstract Control getView(Composite parent, TWToolkit tk);

  /** Shows this element (a form, section or control of the coach's XML). */
  public abstract void setModel(Object model);

  protected abstract PropertyView getPropertyView();

  /** Runs an operation as a command on the editor's stack, so it is undone with the others. */
  protected void performOperation(final IUndoableOperation operation) {
    getEditor().executeCommand(new Command(operation.getLabel()) {
      public void execute() {
        try {
          operation.execute(null, null);
        } catch (ExecutionException e) {
          throw new IllegalStateException(e);
        }
      }

      public void undo() {
        try {
          operation.undo(null, null);
        } catch (ExecutionException e) {
          throw new IllegalStateException(e);
        }
      }
    });
  }

  /**
   * The binding that the element's own binding is relative to: that of the nearest enclosing control
   * (a table's list) or section that has one; null at the form's level.
   */
  protected String getParentBinding(XmlObject element) {
    XmlCursor cursor = element.newCursor();
    try {
      while (cursor.toParent()) {
        XmlObject parent = cursor.getObject();
        String binding = parent instanceof ControlType ? ((ControlType) parent).getBinding()
            : parent instanceof SectionDocument.Section ? ((SectionDocument.Section) parent).getBinding() : null;
        if (binding != null) {
          return binding;
        }
      }
      return null;
    } finally {
      cursor.dispose();
    }
  }

  /** The coach's XML changed: each editor named by an EDITOR_ constant reads its value again. */
  public void xmlHasChanged() {
    PropertyView view = getPropertyView();
    if (view == null) {
      return;
    }
    for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        if (field.getName().startsWith("EDITOR_") && field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
          try {
            field.setAccessible(true);
            TWPropertyEditor editor = view.getPropertyEditor((String) field.get(null));
            if (editor != null && editor.getData() != null) {
              editor.refresh();
            }
          } catch (IllegalAccessException e) {
            logger.error("Cannot read " + field, e);
          }
        }
      }
    }
  }

  public void doDispose() {
  }

  /** The tab itself, or the service editor the coach is of (whose scripts a tab's script sees). */
  public Object getAdapter(Class adapter) {
    if (adapter == TWAbstractMPEditor.class) {
      return coachDesignerEditor.getMainEditor();
    }
    return adapter.isInstance(this) ? this : null;
  }

  public void startedEditing(PropertyEditorEvent event) {
  }

  public void endedEditing(PropertyEditorEvent event) {
  }

  public void inputRejected(InputRejectedPropertyEditorEvent event) {
  }

  public void propertyEditorFocusLost(PropertyEditorEvent event) {
  }

  public void propertyEditorResized(PropertyEditorEvent event) {
  }
}
