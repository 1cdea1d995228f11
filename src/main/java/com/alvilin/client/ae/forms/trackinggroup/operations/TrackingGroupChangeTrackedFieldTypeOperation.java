/*
 * An undoable editor operation that sets a TrackedVariable's type and asks for confirmation in
 * some record states. When getRecordState() returns 1, the type is set directly. Otherwise a
 * yes/no question is shown on the active workbench shell, and declining throws
 * CommandAbortedException instead of returning a status. redo repeats the same check and prompt,
 * while undo restores the type without asking.
 */
package com.alvilin.client.ae.forms.trackinggroup.operations;

import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TrackedVariable;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

public class TrackingGroupChangeTrackedFieldTypeOperation extends TWEditorOperation {
  private TrackedVariable trackedField;
  private String newValue;
  private String oldValue;

  public TrackingGroupChangeTrackedFieldTypeOperation(TrackedVariable trackedField, String newValue) {
    super("Change Tracked Field Type");
    this.trackedField = trackedField;
    this.newValue = newValue;
    // The previous type is captured at construction, not in execute, so undo restores whatever the
    // type was when the operation object was created.
    oldValue = trackedField.getType();

  }

  public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
    if (trackedField.getRecordState() == 1) {
      trackedField.setType(newValue);
      return Status.OK_STATUS;
    }
    if (MessageDialog.openQuestion(ServiceModelerPlugin.getServiceModelerPlugin().getActiveWorkbenchShell(),
            Messages.Dialog_title_warning,
            Messages.TrackingGroupChangeTrackedFieldTypeOperation_messageDialog_message)) {
      trackedField.setType(newValue);
      return Status.OK_STATUS;
    }
    else {
      // The exception is thrown with the type left unchanged, and no IStatus is returned on this
      // path.
      throw new CommandAbortedException("User opted not to change the type of the tracked field.");
    }
  }

  /**
   * Uses the newValue given to the constructor, so a redo after an undo applies the same type
   * again and goes through the same prompt.
   */
  public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
    if (trackedField.getRecordState() == 1) {
      trackedField.setType(newValue);
      return Status.OK_STATUS;
    }
    if (MessageDialog.openQuestion(ServiceModelerPlugin.getServiceModelerPlugin().getActiveWorkbenchShell(),
            Messages.Dialog_title_warning,
            Messages.TrackingGroupChangeTrackedFieldTypeOperation_messageDialog_message)) {
      trackedField.setType(newValue);
      return Status.OK_STATUS;
    }
    else {
      throw new CommandAbortedException("User opted not to change the type of the tracked field.");
    }
  }

  public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
    // Runs with no record-state check and no prompt.
    trackedField.setType(oldValue);
    return Status.OK_STATUS;
  }
}
