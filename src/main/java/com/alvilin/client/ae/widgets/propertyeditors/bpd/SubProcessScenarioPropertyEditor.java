package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

/**
 * The simulation scenario of the linked process that an activity's simulation runs, by its id.
 */
public class SubProcessScenarioPropertyEditor extends FreeTextPropertyEditor
{
}
