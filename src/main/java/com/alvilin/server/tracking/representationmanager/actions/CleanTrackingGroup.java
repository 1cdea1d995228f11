/*
 * Removes a tracking group: its value data, its chain of metadata records and its table, unless
 * that table is LSW_TRACKED_VALUE. Each phase builds its own scope from the group before
 * evaluating templates.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class CleanTrackingGroup extends TrackingGroupAction {

	public CleanTrackingGroup(Table trackingGroup) {
		super(trackingGroup);
	}

	public void addUpdateDataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getCleanTrackingPointValueDataTemplate(),
				scope));
	}
	
	public void addUpdateMetadataCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
			throws AlraNoException {
		// One scope serves all five templates, and commands are appended in this order, ending
		// with the tracking group's own record after the field use, field, timing interval bound
		// and tracking point records.
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getRemoveTrackedFieldUseMetadataTemplate(), scope));
		commands.add(evaluateScript(ctx.getTemplateProvider().getRemoveTrackedFieldMetadataTemplate(), scope));
		commands.add(evaluateScript(ctx.getTemplateProvider().getRemoveTimingIntervalBoundMetadataTemplate(), scope));
		commands.add(evaluateScript(ctx.getTemplateProvider().getRemoveTrackingPointMetadataTemplate(), scope));
		commands.add(evaluateScript(ctx.getTemplateProvider().getRemoveTrackingGroupMetadataTemplate(), scope));
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
			throws AlraNoException {
		// Only the part after the last dot is compared, so "S.LSW_TRACKED_VALUE" and
		// "LSW_TRACKED_VALUE" both yield no drop command, while "S.OTHER" does.
		String oldTableName = getTable().getTableName();
		if (oldTableName.indexOf('.') >= 0)
			oldTableName = oldTableName.substring(oldTableName.lastIndexOf('.') + 1);
		if (!"LSW_TRACKED_VALUE".equals(oldTableName)) {
			Scriptable scope = defineScope(parentScope);
			commands.add(evaluateScript(ctx.getTemplateProvider().getDropOldTrackingGroupTableTemplate(), scope));
		}
	}
	
	public String toString() {
		return "CleanTrackingGroup(trackingGroup=" + getTable().getTrackingGroupName() + ")";
	}
	
}
