package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * The address of an image the server serves (such as a scoreboard layout's image), typed as text
 * and handed on at Enter or when the user leaves it.
 */
public class ServerImagePropertyEditor extends FreeTextPropertyEditor
{
}
