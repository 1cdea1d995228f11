package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A task activity whose task is an InfoPath form; the form opens on a double click.
 */
public interface BPDInfoPathFormTaskActivity extends BPDActivityImplementation {

    Reference<POType.InfoPathForm> getAttachedActivityId();
}
