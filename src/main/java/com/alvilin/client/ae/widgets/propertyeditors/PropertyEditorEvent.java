package com.alvilin.client.ae.widgets.propertyeditors;

import java.util.EventObject;

/**
 * Something that happened to a property editor: editing started or ended, it lost the focus, it
 * changed its size.
 */
public class PropertyEditorEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public PropertyEditorEvent(TWPropertyEditor editor)
    {
        super(editor);
    }

    public TWPropertyEditor getEditor()
    {
        return (TWPropertyEditor) getSource();
    }
}
