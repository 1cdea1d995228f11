/*
 * An undoable editor operation that adds one tracked field to a TrackingGroup. execute asks the
 * group to create the variable and gives it a generated unique name, a default type, an empty
 * description and a fresh tracking UUID. undo and redo then remove and re-add that same instance,
 * so its settings survive the cycle. execute must run before undo or redo, because trackedField
 * stays null until then.
 */
package com.alvilin.client.ae.forms.trackinggroup.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.core.TrackingUUID;
import com.alvilin.core.UniqueNameGenerator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TrackingGroupAddTrackedFieldOperation extends TWEditorOperation {

  private TrackingGroup trackingGroup;
  private TrackedVariable trackedField;

  public TrackingGroupAddTrackedFieldOperation(TrackingGroup trackingGroup) {
    super("Adding tracked field");
    this.trackingGroup = trackingGroup;
  }

  public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
    trackedField = trackingGroup.addTrackedVariable();
    trackedField.setName(UniqueNameGenerator.getInstance().generateUniqueName(trackingGroup, trackedField, null, false));
    // The table model trims this value when it builds the text of its name column.
    trackedField.setType("string  ");
    trackedField.setDescription("");
    trackedField.setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
    return Status.OK_STATUS;
  }

  public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
    trackingGroup.addTrackedVariable(trackedField);
    return Status.OK_STATUS;
  }

  public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {
    trackingGroup.removeTrackedVariable(trackedField);
    return Status.OK_STATUS;
  }
}
