package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDPort;

/**
 * Where a flow meets a flow object, as the diagram draws it.
 */
public interface BPDViewPort extends BPDPort {
}
