package com.alvilin.client.ae.widgets.propertyeditors;

/**
 * A property editor refused what the user typed (validateInput answered false); the reason says why.
 */
public class InputRejectedPropertyEditorEvent extends PropertyEditorEvent
{
    private static final long serialVersionUID = 1L;

    private final String reason;

    public InputRejectedPropertyEditorEvent(TWPropertyEditor editor, String reason)
    {
        super(editor);
        this.reason = reason;
    }

    public String getReason()
    {
        return reason;
    }
}
