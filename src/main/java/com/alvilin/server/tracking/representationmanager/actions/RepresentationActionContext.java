/*
 * Supplies actions with the template provider and with the view, if any, built over a tracking
 * group table; ConsolidateTrackingGroup treats a null view as nothing to drop.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.representationmanager.templates.TemplateProvider;

public interface RepresentationActionContext {

	public TemplateProvider getTemplateProvider();
	public View getViewForTrackingGroupTable(Table trackingGroupTable)
	throws AlraNoException;
	
}
