package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDMilestone;

/**
 * A milestone as the diagram draws it: its name and width.
 */
public interface BPDViewMilestone extends BPDMilestone {

    int getWidth();
}
