/*
 * Base for actions that append SQL command strings to a caller's list, with one method per phase:
 * schema, data, drop, rename and metadata. Every phase does nothing here, so a subclass overrides
 * only the phases it contributes to. Templates run through evaluateScript in scopes from
 * defineScope, which layers subclass-defined objects and the maximum string length over the parent
 * scope.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.Column;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.client.persistence.tracking.View;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.AbstractEmbededJScript;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.server.tracking.representationmanager.scriptable.TrackedFieldScr;
import com.alvilin.server.tracking.representationmanager.scriptable.TrackingGroupScr;
import com.alvilin.server.tracking.representationmanager.scriptable.ViewScr;

import java.util.List;

import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public abstract class RepresentationAction {

	public void addUpdateSchemaCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
	}
	
	public void addUpdateDataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
	}
	
	public void addDropCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
		throws AlraNoException {
	}
	
	public void addRenameCommands(RepresentationActionContext ctx,
			List<String> commands, Scriptable parentScope)
		throws AlraNoException {
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
	}
	
	/**
	 * Runs a template in the given scope and returns its result as a string. Script errors are
	 * rethrown as AlraNoException, and the context is exited even when execution fails.
	 */
	protected String evaluateScript(AbstractEmbededJScript script, Scriptable scope)
		throws AlraNoException {
		// Enter and the exit in finally stay paired, so a failed script does not leave the context
		// entered.
		JavaScriptContext cx = JavaScriptContext.enter();
		try {
			Object result = script.exec(cx.getRhinoContext(), scope);
			return JavaScriptContext.toString(result);
		}
		catch (JavaScriptException e) {
			throw AlraNoException.asAlraNoException(e);
		}
		finally {
			JavaScriptContext.exit();
		}
	}
	
	protected Scriptable newScope(Scriptable parentScope)
		throws AlraNoException {
		// Values put on the new object stay local to it, while names it lacks resolve through
		// parentScope, so each call gives an independent scope over the same parent.
		Scriptable scope = new NativeObject();
		scope.setParentScope(parentScope);
		return scope;
	}
	
	protected Scriptable defineScope(Scriptable parentScope)
		throws AlraNoException {
		// The hook runs before maxStringLength is set, so the configured value replaces any
		// maxStringLength a subclass puts there.
		Scriptable scope = newScope(parentScope);
		defineScriptObjects(scope);
		scope.put("maxStringLength", scope,
				TWConfiguration.getInstance().getPerformanceServer().getMaxLengthOfStringColumns());
		return scope;
	}

	protected void defineScriptObjects(Scriptable scope)
		throws AlraNoException {
	}
	
	/**
	 * The tracking group object is created against this scope, loaded from the table and exposed
	 * to templates as trackingGroup.
	 */
	protected TrackingGroupScr defineTrackingGroupScr(Scriptable scope, Table table) {
		TrackingGroupScr trackingGroupScr =
			JSHelper.newClass(TrackingGroupScr.class, scope);
		trackingGroupScr.initialize(table);
		scope.put("trackingGroup", scope, trackingGroupScr);
		return trackingGroupScr;
	}
	
	protected TrackedFieldScr definedTrackedFieldScr(Scriptable scope, TrackingGroupScr trackingGroupScr, Column column) {
		// The field is looked up on the given group object by the column's external unique id
		// rather than created, so the group must already be defined; it is exposed as
		// trackedField.
		TrackedFieldScr trackedFieldScr =
			trackingGroupScr.findField(column.getExternalUniqueId());
		scope.put("trackedField", scope, trackedFieldScr);
		return trackedFieldScr;
	}
	
	protected ViewScr defineViewScr(Scriptable scope, View view) {
		ViewScr viewScr =
			JSHelper.newClass(ViewScr.class, scope);
		viewScr.initialize(view);
		scope.put("view", scope, viewScr);
		return viewScr;
	}

}
