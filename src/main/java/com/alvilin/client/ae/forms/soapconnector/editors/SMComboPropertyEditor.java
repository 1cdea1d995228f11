/*
 * Reuses the inherited combo editor unchanged, adding no members of its own.
 */
package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;

public class SMComboPropertyEditor extends ComboPropertyEditor
{
}
