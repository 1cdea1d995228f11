/*
 * A persisted notification filter that keeps a BPDToken and reports that token's location as its
 * flow object id. Its match method accepts no notification.
 */
package com.alvilin.bpd.component.flowcomponent.event.worker.notification;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;

@Persisted
public class MessageEventNotificationFilter
        extends BPDNotificationFilter {

    private static final long serialVersionUID = -3067587026113750838L;

    private BPDToken bpdToken;

    public MessageEventNotificationFilter(BPDToken tk) {
        this.bpdToken = tk;
    }

    /**
     * Returns false for every notification, whatever its contents, so this filter never selects
     * one.
     */
    @Override()
    public boolean match(BPDNotification notification) {
        return false;
    }

    /**
     * Reads the location from the token on each call instead of caching it, and fails if the
     * filter was built with a null token.
     */
    public BpmnObjectId getFlowObjectId() {
        return this.bpdToken.getLocationId();
    }
}
