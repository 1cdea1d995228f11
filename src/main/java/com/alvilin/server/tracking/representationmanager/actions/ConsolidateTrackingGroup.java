/*
 * Rebuilds a tracking group into a fresh table. The schema phase creates the new table, the data
 * phase copies rows into it, the drop phase removes any view and the old table, and the rename
 * phase gives the new table its final name and constraints. Renaming changes the Table's tableName
 * and newTableName, so later readers of those fields get the swapped values. The metadata phase
 * records renamed fields and the group, then marks the group up to date.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.AbstractEmbededJScript;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class ConsolidateTrackingGroup extends TrackingGroupAction {

	public ConsolidateTrackingGroup(Table trackingGroup) {
		super(trackingGroup);
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getCreateTrackingGroupTableTemplate(), scope));
	}
	
	public void addUpdateDataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getCopyTrackingGroupDataTemplate(), scope));
	}
			
	public void addDropCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
		throws AlraNoException {
		// A view found for the group table is dropped before the old table; with no view, only the
		// table drop is emitted.
		View view = ctx.getViewForTrackingGroupTable(getTable()); 
		if (view != null) {
			String viewName = view.getName();
			commands.add("DROP VIEW " + viewName);
		}
		Scriptable scope = defineScope(parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getDropOldTrackingGroupTableTemplate(), scope));
	}
	
	public void addRenameCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
		throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		Table group = getTable();
		String tablePrefix = getTablePrefix();
		// The final name is the configured table name prefix plus the group name, cut to 30 UTF-8
		// bytes, then qualified with the schema part of the current new table name; e.g.
		// newTableName "S.TMP", prefix "T_" and group "Sales" give "S.T_Sales".
		String tableName =
			TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().getTableNamePrefix() +
			group.getTrackingGroupName();
		// table names are limited to 30 bytes
		if (StringUtilities.getUTF8BytesCount(tableName) > 30)
			tableName = StringUtilities.substringByUTF8Bytes(
					tableName, 30);
		tableName = tablePrefix + tableName;
		// The temporary name becomes the current name and the computed name becomes the new one
		// before the rename template runs; constraint templates follow in provider order.
		group.setTableName(group.getNewTableName());
		group.setNewTableName(tableName);
		commands.add(evaluateScript(ctx.getTemplateProvider().getRenameTrackingGroupTableTemplate(), scope));
		List<AbstractEmbededJScript> addConstraints = ctx.getTemplateProvider().getAddTrackingGroupTableConstraintsTemplates();
		for (AbstractEmbededJScript script : addConstraints)
			commands.add(evaluateScript(script, scope));
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope) throws AlraNoException {
		Scriptable scope = defineScope(parentScope);
		List<Column> columns = getTable().getColumns();
		// Each column with a new name gets its tracked-field metadata first, evaluated in its own
		// scope built from parentScope; the status change is appended last.
		for (Column column : columns)
			if (column.getNewColumnName() != null)
				new UpdateTrackedField(getTable(), column).addUpdateMetadataCommands(ctx, commands, parentScope);
		commands.add(evaluateScript(ctx.getTemplateProvider().getUpdateTrackingGroupMetadataTemplate(), scope));
		commands.add(evaluateScript(ctx.getTemplateProvider().getChangeTrackingGroupStatusToUpToDate(), scope));
	}

	/**
	 * Returns everything up to and including the first dot of the new table name, e.g. "S." for
	 * "S.TMP", or "" when there is no dot; the new table name must be non-null.
	 */
	private String getTablePrefix() {
		String name = getTable().getNewTableName();
		int pos = name.indexOf('.');
		if (pos != -1)
			return name.substring(0, pos + 1);
		return "";
	}

	public String toString() {
		return "ConsolidateTrackingGroup(trackingGroup=" + getTable().getTrackingGroupName() + ")";
	}
	
}
