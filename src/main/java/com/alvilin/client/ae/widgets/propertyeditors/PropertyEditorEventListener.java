/*
 * Receives the events of a property editor it was added to through addPropertyEditorEventListener;
 * an implementer writes all five methods or extends PropertyEditorEventAdapter.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import java.util.EventListener;

/**
 * Told of a property editor's editing, focus and size.
 */
public interface PropertyEditorEventListener extends EventListener
{
    void startedEditing(PropertyEditorEvent event);

    void endedEditing(PropertyEditorEvent event);

    void inputRejected(InputRejectedPropertyEditorEvent event);

    void propertyEditorFocusLost(PropertyEditorEvent event);

    void propertyEditorResized(PropertyEditorEvent event);
}
