/*
 * Creates a TrackingPoint process item in the given service and gives it a generated GUID and its
 * default values. It then schedules a background server job that fetches the next tracking UUID
 * and stores it as the external unique id of the item's TrackingPoint component. The item is
 * returned at once, so the external id is filled in later, once the job runs.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TrackingUUID;

import org.eclipse.core.runtime.IProgressMonitor;

public class CreateTrackingPointCommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException {
        // The cast requires the service to be a TWProcess, as in the other palette create
        // commands.
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("TrackingPoint", name);
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();
        TWServerJob job = new TWServerJob(Messages.CreateTrackingPointCommand_jobName) {

            // Nothing on screen depends on the result, so the UI step is empty.
            protected void doUpdateUI(Object serverOperationObject) {}

            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                // The tracking UUID is fetched inside the job rather than in this method.
                String externalUniqueId = TrackingUUID.getNextTrackingUUID();
                ((TrackingPoint) newObject.getTWComponentPO()).setExternalUniqueId(externalUniqueId);
                return null;
            }
        };
        // Scheduling returns without waiting, so callers can see the new item before its external
        // unique id is set.
        job.schedule();
        return newObject;
    }
}
