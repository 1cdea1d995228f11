/*
 * Implements each of the five PropertyEditorEventListener methods with an empty body, so a
 * listener that needs only one event, such as inputRejected, can extend this and override just
 * that method.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

/**
 * A PropertyEditorEventListener that does nothing; subclasses override what they need.
 */
public class PropertyEditorEventAdapter implements PropertyEditorEventListener
{
    public void startedEditing(PropertyEditorEvent event)
    {
    }

    public void endedEditing(PropertyEditorEvent event)
    {
    }

    public void inputRejected(InputRejectedPropertyEditorEvent event)
    {
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event)
    {
    }

    public void propertyEditorResized(PropertyEditorEvent event)
    {
    }
}
