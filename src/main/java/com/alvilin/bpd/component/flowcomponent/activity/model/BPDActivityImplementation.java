package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;

import org.jdom.Element;

/**
 * What an activity does (a task, a linked process, an embedded subprocess, ...), as written in
 * the implementation element of the activity's component. The property sheet listens to it; the
 * implementations tell no changes of their own (the sheet reads them again after each command).
 */
public interface BPDActivityImplementation {

    void toXML(Element implementation);

    default void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    default void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    default void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
    }

    default void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
    }
}
