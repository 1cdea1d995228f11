/*
 * Creates a tracking point process item for a tracking group dropped from the library: the base
 * class names it, it gets default values, it is placed at the drop point, and it is linked to the
 * group's reference. A scheduled server job fills in its external unique id, and the item is
 * returned as soon as the job is scheduled, without waiting for that job.
 */
package com.alvilin.client.ae.sm.forms.service.dnd.fromlibrary;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TrackingUUID;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Point;

public class TrackingGroupLibraryToServiceDNDCommand extends AbstractLibraryToServiceDNDCommand {
  public TrackingGroupLibraryToServiceDNDCommand(ServiceEditor editor) {
    super(editor);
  }

  @Override
  public TWProcessItem createProcessItem(TWProcess service, Point itemLocation, TWLibraryItem libraryItem) throws AlraNoException {
    final TWProcessItem item = service.createProcessItemForTWComponent(
        "TrackingPoint",
        getProcessItemName());

    item.assignDefaultValues();

    item.getLayoutData().setX(itemLocation.x);
    item.getLayoutData().setY(itemLocation.y);

    ((TrackingPoint) item.getTWComponentPO()).setTrackingGroupRef(libraryItem.getReferenceFromRoot());

    // the tracking UUID is fetched from the server in the background
    TWServerJob job = new TWServerJob(Messages.TrackingGroupLibraryToServiceDNDCommand_jobName) {

      @Override
      protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
        String externalUniqueId = TrackingUUID.getNextTrackingUUID();
        ((TrackingPoint) item.getTWComponentPO()).setExternalUniqueId(externalUniqueId);
        return null;
      }

      // Nothing is refreshed in the UI after the id is set.
      protected void doUpdateUI(Object serverOperationObject) {
      }
    };
    job.schedule();
    return item;
  }
}
