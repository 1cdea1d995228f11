package com.alvilin.bpd.model.impl;

import java.io.Serializable;

/**
 * Whether the diagram's tasks are offered to office (SharePoint) users, as its officeIntegration
 * element says.
 */
public class BPDOfficeIntegrationImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
