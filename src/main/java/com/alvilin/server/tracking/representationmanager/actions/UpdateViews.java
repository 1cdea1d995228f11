/*
 * Replaces tracking group views: it drops old views flagged as tracking group views, creates every
 * new view and mirrors both steps in metadata. Old views without that flag are neither dropped nor
 * have their metadata deleted.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpdateViews extends ViewAction {

	private List<View> oldViews;
	private List<View> newViews;

	public UpdateViews(List<View> oldViews, List<View> newViews) {
		this.oldViews = oldViews;
		this.newViews = newViews;
	}

	public void addUpdateSchemaCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		String viewPrefix = getViewPrefix();
		for (View view : oldViews) {
			// Each old view gets its own scope with the view prefix and a view object before the
			// drop template runs.
			if (view.isTrackingGroup()) {
				Scriptable scope = defineScope(parentScope);
				scope.put("viewPrefix", scope, viewPrefix);
				defineViewScr(scope, view);
				commands.add(evaluateScript(ctx.getTemplateProvider().getDropTrackingGroupViewTemplate(),
						scope));
			}
		}
		String tablePrefix = getTablePrefix();
		// New views are not filtered, and all drop commands precede all create commands in the
		// list.
		for (View view : newViews) {
			Scriptable scope = defineScope(parentScope);
			scope.put("tablePrefix", scope, tablePrefix);
			scope.put("viewPrefix", scope, viewPrefix);
			scope.put("timeGroupings", scope, getTimeGroupings());
			defineViewScr(scope, view);
			commands.add(evaluateScript(ctx.getTemplateProvider().getCreateTrackingGroupViewTemplate(),
					scope));
		}
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope) throws AlraNoException {
		for (View view : oldViews)
			if (view.isTrackingGroup())
				deleteViewMetadata(commands, view, ctx.getTemplateProvider(), parentScope);
		// Metadata insertion also covers every new view, matching the create loop above.
		for (View view : newViews)
			insertViewMetadata(commands, view, ctx.getTemplateProvider(), parentScope);
	}

}
