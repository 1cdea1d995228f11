package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.library.model.qry.filter.BackgroundServiceFilter;

/**
 * Lets through the services an under-cover agent may run: those that run in the background, with
 * no user (general system services).
 */
public class UCAServicesViewerFilter extends BackgroundServiceFilter
{
}
