/*
 * Undoable command that sets the custom visibility script text of a control or layout. execute
 * creates the Visibility element and its first ServerScript when either is missing, remembers what
 * it created and the previous text, writes the new text and refreshes the object in the editor.
 * undo removes exactly what execute created, or else writes the old text back.
 */
package com.alvilin.client.ae.forms.coachDesigner.commands;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;

/**
 * Sets the custom visibility of a control or layout: the server script of its visibility (the first
 * one, made when missing), which decides the visibility at run time. Undo sets the old script back, or
 * removes the one it made.
 */
public class ChangeCustomVisibilityCommand extends Command {
  private final CoachDesignerEditor editor;
  private final XmlObject model;
  private VisibilityDocument.Visibility visibility;
  /**
   * True when execute had to create the Visibility element; undo then removes the whole element.
   */
  private boolean addedVisibility;
  private final String newValue;
  private String oldValue;
  /**
   * True when execute had to create the first server script inside an existing Visibility; undo
   * then removes that script.
   */
  private boolean added;

  public ChangeCustomVisibilityCommand(CoachDesignerEditor editor, ControlDocument.Control control, Object newValue) {
    this(editor, control, control.getVisibility(), newValue);
  }

  public ChangeCustomVisibilityCommand(CoachDesignerEditor editor, LayoutDocument.Layout layout, Object newValue) {
    this(editor, layout, layout.getVisibility(), newValue);
  }

  private ChangeCustomVisibilityCommand(CoachDesignerEditor editor, XmlObject model, VisibilityDocument.Visibility visibility,
      Object newValue) {
    super("Change custom visibility");
    this.editor = editor;
    this.model = model;
    this.visibility = visibility;
    // A null value becomes the empty string, and any other value is stored through toString().
    this.newValue = newValue == null ? "" : newValue.toString();
  }

  public void execute() {
    // Recomputed on every execute, so a redo after undo has set visibility to null creates a fresh
    // element again.
    addedVisibility = visibility == null;
    if (addedVisibility) {
      visibility = model instanceof ControlDocument.Control ? ((ControlDocument.Control) model).addNewVisibility()
          : ((LayoutDocument.Layout) model).addNewVisibility();
    }
    // A Visibility created just above has no scripts yet, so with no visibility at the start both
    // flags end up true.
    added = visibility.sizeOfServerScriptArray() == 0;
    ServerScriptDocument.ServerScript script = added ? visibility.addNewServerScript() : visibility.getServerScriptArray(0);
    // For a script created just above, this records the text of the new empty script.
    oldValue = script.getStringValue();
    script.setStringValue(newValue);
    editor.refreshObject(model);
  }

  public void undo() {
    if (addedVisibility) {
      // Removing through a cursor takes the whole Visibility element out of its parent, including
      // the script added inside it.
      XmlCursor cursor = visibility.newCursor();
      cursor.removeXml();
      cursor.dispose();
      visibility = null;
    } else if (added) {
      // Index 0 is the script execute added, because added was true only when the array was empty.
      visibility.removeServerScript(0);
    } else {
      visibility.getServerScriptArray(0).setStringValue(oldValue);
    }
    // The editor is refreshed after every undo, as after execute, so the shown object matches the
    // model.
    editor.refreshObject(model);
  }
}
