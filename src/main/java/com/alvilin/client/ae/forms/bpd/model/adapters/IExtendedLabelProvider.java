package com.alvilin.client.ae.forms.bpd.model.adapters;

/**
 * A tree node's label provider that gives a text shown after an item's label (null: none).
 */
public interface IExtendedLabelProvider
{
    String getAdditionalText(Object item);
}
