package com.alvilin.bpd.component.connection.common.model;

import com.alvilin.bpd.model.runtime.BPDFlow;

/**
 * What a flow is as a connection (a sequence flow); the engine picks its worker by its type.
 */
public interface BPDConnectionModel {

    String getConnectionType();

    BPDFlow getFlow();
}
