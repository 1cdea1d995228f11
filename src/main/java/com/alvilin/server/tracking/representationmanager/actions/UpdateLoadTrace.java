/*
 * Emits one metadata statement that marks a synchronization's load trace as succeeded, built from
 * a configured statement pattern.
 */
package com.alvilin.server.tracking.representationmanager.actions;

import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.text.MessageFormat;
import java.util.List;

import org.mozilla.javascript.Scriptable;

public class UpdateLoadTrace extends RepresentationAction {

	private String synchronizationId;

	public UpdateLoadTrace(String synchronizationId) {
		this.synchronizationId = synchronizationId;
	}

	public void addUpdateMetadataCommands(RepresentationActionContext ctx, List<String> commands,
			Scriptable parentScope) throws AlraNoException {
		// MessageFormat fills {0} with the synchronization id and {1} with the success status; a
		// single quote meant to appear in the output must be written as two in the pattern.
		commands.add(
				MessageFormat.format(
						TWConfiguration.getInstance().getPerformanceServer().getRepresentationManager().
								getUpdateLoadTraceStatement(),
						synchronizationId,
						LoadTrace.LOAD_SUCCEEDED_STATUS));
	}

}
