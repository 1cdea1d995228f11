package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.List;

/**
 * The choices of a combo property editor: the values (keys) and their labels, index-aligned, and
 * the index chosen when the property has no value.
 */
public interface ComboEditorContentProvider
{
    List getComboKeys();

    List getComboValues();

    int getDefaultValue();
}
