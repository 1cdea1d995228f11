package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

/**
 * An activity as the diagram draws it: its edit part hears the changes of its structure.
 */
public interface BPDViewActivity extends BPDActivity {

    void addStructureChangeListener(TWModelObjectStructureChangeListener listener);

    void removeStructureChangeListener(TWModelObjectStructureChangeListener listener);
}
