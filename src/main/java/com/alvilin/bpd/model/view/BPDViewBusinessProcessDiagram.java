package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;

/**
 * A process diagram as the designer draws it.
 */
public interface BPDViewBusinessProcessDiagram extends BPDBusinessProcessDiagram {
}
