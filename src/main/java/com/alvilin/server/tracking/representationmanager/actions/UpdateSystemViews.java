/*
 * Recreates the system views for every system definition. The schema phase drops old system views
 * and runs each system view template once per system. The metadata phase deletes the old views'
 * metadata and inserts one view record per system and template name.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.AbstractEmbededJScript;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpdateSystemViews extends ViewAction {

	private List<View> oldViews;

	public UpdateSystemViews(List<View> oldViews) {
		this.oldViews = oldViews;
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		// Only old views flagged as system are dropped, and each name is qualified with the view
		// prefix.
		String viewPrefix = getViewPrefix();
		for (View view : oldViews)
			if (view.isSystem())
				commands.add("DROP VIEW " + viewPrefix + view.getName());
		List<SystemDefinition> sysDefs = SystemDefinitionFactory.getInstance().findAll();
		// Each system gets a fresh scope, so e.g. 2 systems and 3 templates yield 6 create
		// commands after the drops.
		for (SystemDefinition sysDef : sysDefs) {
			Scriptable scope = defineScope(parentScope);
			scope.put("systemId", scope, ID.getDBValue(sysDef.getId()));
			scope.put("tablePrefix", scope, getTablePrefix());
			scope.put("viewPrefix", scope, getViewPrefix());
			scope.put("timeGroupings", scope, getTimeGroupings());
			for (AbstractEmbededJScript systemViewTemplate :
					ctx.getTemplateProvider().getSystemViewsTemplates().values())
				commands.add(evaluateScript(systemViewTemplate, scope));
		}
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope) throws AlraNoException {
		List<SystemDefinition> sysDefs = SystemDefinitionFactory.getInstance().findAll();
		// The same template map drives both phases: its values are evaluated as schema commands
		// and its keys become view names here, so each created view gets one metadata record.
		for (View view : oldViews)
			if (view.isSystem())
				deleteViewMetadata(commands, view, ctx.getTemplateProvider(), parentScope);
		for (SystemDefinition sysDef : sysDefs)	{
			for (String viewName :
					ctx.getTemplateProvider().getSystemViewsTemplates().keySet()) {
				View view = new View();
				// Each record gets a newly generated id, so repeated calls produce different ids.
				view.setId(PKGeneratorSingleton.getInstance().getNewId(POType.Perf.View));
				view.setName(viewName);
				view.setSystemId(sysDef.getId());
				view.setViewType(1);
				insertViewMetadata(commands, view, ctx.getTemplateProvider(), parentScope);
			}
		}
	}

}
