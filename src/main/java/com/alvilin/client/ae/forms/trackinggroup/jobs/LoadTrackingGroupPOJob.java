/*
 * Loads a TrackingGroup persistent object through LoadPOJob, passing a fixed localized job name,
 * the resolved ID's versioning context and raw ID, and the tracking-group factory.
 */
package com.alvilin.client.ae.forms.trackinggroup.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.job.LoadPOJob;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

public abstract class LoadTrackingGroupPOJob extends LoadPOJob<POType.TrackingGroup, TrackingGroup> {
  private static final String JOB_NAME = Messages.LoadTrackingGroupPOJob_jobName;

  public LoadTrackingGroupPOJob(ResolvedID<POType.TrackingGroup> id) {
    super(JOB_NAME, id.getVersioningContext(), id.getId(), TrackingGroupFactory.getInstance());
  }

}
