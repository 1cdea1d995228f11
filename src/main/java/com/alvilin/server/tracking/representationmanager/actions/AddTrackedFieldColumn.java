/*
 * Emits the schema command that adds one tracked field's column to its tracking group table, by
 * evaluating the add-column template in a scope built from the group and the field. Its metadata
 * command is inherited from UpdateTrackedField, so the field's metadata update comes with it.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class AddTrackedFieldColumn extends UpdateTrackedField {

	public AddTrackedFieldColumn(Table trackingGroup, Column trackedField) {
		super(trackingGroup, trackedField);
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getAddTrackedFieldColumnTemplate(), scope));
	}
	
	public String toString() {
		return "AddTrackedFieldColumn(" +
				"trackingGroup=" + getTrackingGroup().getTrackingGroupName() +
				", trackedField=" + getTrackedField().getTrackedFieldName() +
				")";
	}
	
}
