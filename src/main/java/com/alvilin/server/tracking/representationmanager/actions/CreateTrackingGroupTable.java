/*
 * Creates a tracking group's table with its constraints and writes metadata for the group and its
 * new fields. Unlike ConsolidateTrackingGroup, it emits no data copy, drop or rename commands.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.AbstractEmbededJScript;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class CreateTrackingGroupTable extends TrackingGroupAction {

	public CreateTrackingGroupTable(Table trackingGroup) {
		super(trackingGroup);
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		// The create command comes first, and each constraint template follows in provider order,
		// all sharing one scope.
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getCreateTrackingGroupTableTemplate(), scope));
		List<AbstractEmbededJScript> addConstraints = ctx.getTemplateProvider().getAddTrackingGroupTableConstraintsTemplates();
		for (AbstractEmbededJScript script : addConstraints)
			commands.add(evaluateScript(script, scope));
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope) throws AlraNoException {
		// Only columns with a non-null new column name get tracked-field metadata, and these
		// commands precede the group metadata.
		List<Column> columns = getTable().getColumns();
		for (Column column : columns)
			if (column.getNewColumnName() != null)
				new UpdateTrackedField(getTable(), column).addUpdateMetadataCommands(ctx, commands, parentScope);
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getUpdateTrackingGroupMetadataTemplate(), scope));
	}

	public String toString() {
		return "CreateTrackingGroupTable(trackingGroup=" + getTable().getTrackingGroupName() + ")";
	}
	
}
