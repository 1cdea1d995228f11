/*
 * Emits one metadata command that updates a tracked field, evaluated in a scope built from the
 * group and the field. ConsolidateTrackingGroup and CreateTrackingGroupTable use it for each
 * column with a new name, and AddTrackedFieldColumn inherits it.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpdateTrackedField extends TrackedFieldAction {

	public UpdateTrackedField(Table trackingGroup, Column trackedField) {
		super(trackingGroup, trackedField);
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getUpdateTrackedFieldMetadataTemplate(), scope));
	}

	public String toString() {
		return "UpdateTrackedField(" +
				"trackingGroup=" + getTrackingGroup().getTrackingGroupName() +
				", trackedField=" + getTrackedField().getTrackedFieldName() +
				")";
	}

}
