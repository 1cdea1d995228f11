package com.alvilin.client.ae.widgets.propertyeditors.common;

/**
 * The string combo of the later forms (security settings, XML names): as ComboStringPropertyEditor.
 */
public class ComboStringPropertyEditor2 extends ComboStringPropertyEditor
{
}
