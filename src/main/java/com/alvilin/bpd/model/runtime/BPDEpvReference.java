package com.alvilin.bpd.model.runtime;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A reference of a pool to an exposed process value (EPV).
 */
public interface BPDEpvReference extends BPDObject {

    Reference<POType.Epv> getEpvId();
}
