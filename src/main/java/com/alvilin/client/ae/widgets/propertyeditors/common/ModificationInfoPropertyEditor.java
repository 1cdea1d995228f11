package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.persistence.common.AbstractLibraryPO;

import java.text.DateFormat;

/**
 * When the edited library item was last saved, shown, not edited; empty for an item never stored.
 */
public class ModificationInfoPropertyEditor extends SimpleLabelPropertyEditor
{
    @Override
    protected Object getPropertyValue()
    {
        if (getData() instanceof AbstractLibraryPO && ((AbstractLibraryPO) getData()).getLastModified() != null)
        {
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(((AbstractLibraryPO) getData()).getLastModified());
        }
        return null;
    }
}
