/*
 * Holds the BPDToken an exception event worker carries. The no-argument constructor leaves the
 * token null until setBpdToken is called, so getBpdToken can return null.
 */
package com.alvilin.bpd.component.flowcomponent.event.worker.notification;

import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.runtime.engine.BPDToken;

public class ExceptionEventWorkerData implements BPDFlowComponentWorkerData {

    private BPDToken bpdToken;

    public ExceptionEventWorkerData() {
    }

    public ExceptionEventWorkerData(BPDToken bpdToken) {
        this.bpdToken = bpdToken;
    }

    public BPDToken getBpdToken() {
        return bpdToken;
    }

    public void setBpdToken(BPDToken bpdToken) {
        this.bpdToken = bpdToken;
    }
}
