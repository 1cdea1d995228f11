package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The browser events a coach control's script can handle, as the handlers name them.
 */
public class EventUtils {

    public static final List<String> EVENTS = Collections.unmodifiableList(Arrays.asList(new String[] {
        "onClick", "onDblClick", "onChange", "onFocus", "onBlur", "onKeyDown", "onKeyPress", "onKeyUp",
        "onMouseDown", "onMouseUp", "onMouseOver", "onMouseOut"
    }));

    /**
     * The events that no handler of the control takes yet, and the one of this handler (null for
     * none), in the order of EVENTS.
     */
    public static List<String> getAvailableEvents(ControlDocument.Control control, EventHandlerDocument.EventHandler handler) {
        List<String> available = new ArrayList<String>(EVENTS);
        for (EventHandlerDocument.EventHandler other : control.getEventHandlerArray()) {
            if (other != handler && !(handler != null && other.getEvent() != null && other.getEvent().equals(handler.getEvent()))) {
                available.remove(other.getEvent());
            }
        }
        return available;
    }

    /** The first event the control has no handler for; null when it handles them all. */
    public static String getDefaultEvent(ControlDocument.Control control) {
        List<String> available = getAvailableEvents(control, null);
        return available.isEmpty() ? null : available.get(0);
    }
}
