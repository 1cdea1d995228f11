/*
 * Brings a tracking group's representation up to date by delegating each phase to child actions
 * chosen at construction, then marking the group up to date in the metadata phase.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpdateTrackingGroup extends TrackingGroupAction {

	private List<RepresentationAction> actions;

	public UpdateTrackingGroup(Table trackingGroup) {
		super(trackingGroup);
		actions = new ArrayList<RepresentationAction>();
		// A set new table name means the whole table is created; otherwise each column with a new
		// name gets its own add-column action, and the list may end up empty.
		if (trackingGroup.getNewTableName() != null) {
			actions.add(new CreateTrackingGroupTable(trackingGroup));
		}
		else {
			List<Column> columns = trackingGroup.getColumns();
			for (Column column : columns)
				if (column.getNewColumnName() != null)
					actions.add(new AddTrackedFieldColumn(trackingGroup, column));
		}
	}

	public void addUpdateDataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		for (RepresentationAction action : actions)
			action.addUpdateDataCommands(ctx, commands, parentScope);
	}
	
	public void addUpdateMetadataCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
			throws AlraNoException {
		for (RepresentationAction action : actions)
			action.addUpdateMetadataCommands(ctx, commands, parentScope);
		// The status change is appended once, after all child metadata, even when there are no
		// child actions.
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getChangeTrackingGroupStatusToUpToDate(), scope));
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope) throws AlraNoException {
		for (RepresentationAction action : actions)
			action.addUpdateSchemaCommands(ctx, commands, parentScope);
	}

	public String toString() {
		// The child actions' own toString output is nested inside the list.
		return "UpdateTrackingGroup(" +
				"trackingGroup=" + getTable().getTrackingGroupName() +
				", actions=" + actions +
				")"; 
	}

}
