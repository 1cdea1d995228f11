package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;

/**
 * The execution time distributions of an activity in a simulation scenario, shown as text.
 */
public class DataDistributionListEditor extends SelectableTextPropertyEditor
{
}
