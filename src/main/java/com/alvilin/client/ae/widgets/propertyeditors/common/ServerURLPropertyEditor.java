package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * The address of a page the server serves (such as the page a coach layout renders its coaches
 * with), typed as text and handed on at Enter or when the user leaves it.
 */
public class ServerURLPropertyEditor extends FreeTextPropertyEditor
{
}
