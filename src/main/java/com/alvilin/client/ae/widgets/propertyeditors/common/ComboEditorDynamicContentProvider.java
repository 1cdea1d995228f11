package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * Choices that change (read from the server later): the combo shows them again when told.
 */
public interface ComboEditorDynamicContentProvider extends ComboEditorContentProvider
{
    void addContentChangeListener(ContentChangeListener listener);

    void removeContentChangeListener(ContentChangeListener listener);
}
