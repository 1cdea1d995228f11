/*
 * Supplies the event combo of a handler with the events still free on its control.
 * setControlAndEvent recomputes the list through EventUtils.getAvailableEvents and tells each
 * registered listener that the content changed. Keys and values are the same list, so the chosen
 * key is the event name itself. Before the first call, or for a null control, every event in
 * EventUtils.EVENTS is offered.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Offers the events a handler of a control may take: those no other handler of the control takes.
 * The key and the text of each choice are the event's name.
 */
public class EventComboContentProvider implements ComboEditorDynamicContentProvider {
    private List<String> events = new ArrayList<String>(EventUtils.EVENTS);
    private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();

    public void setControlAndEvent(ControlDocument.Control control, EventHandlerDocument.EventHandler event) {
        events = control == null ? new ArrayList<String>(EventUtils.EVENTS) : EventUtils.getAvailableEvents(control, event);
        // Iterating over a copy lets a listener add or remove listeners inside contentChanged
        // without a ConcurrentModificationException.
        for (ContentChangeListener listener : new ArrayList<ContentChangeListener>(listeners)) {
            listener.contentChanged();
        }
    }

    public List getComboKeys() {
        // The same list object serves as keys and values, and setControlAndEvent replaces it
        // rather than changing it.
        return events;
    }

    public List getComboValues() {
        return events;
    }

    public int getDefaultValue() {
        // The first offered event is the default.
        return 0;
    }

    public void addContentChangeListener(ContentChangeListener listener) {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener) {
        listeners.remove(listener);
    }
}
