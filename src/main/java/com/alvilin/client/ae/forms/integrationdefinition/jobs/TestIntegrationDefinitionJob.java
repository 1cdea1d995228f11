/*
 * Background server job that executes an integration definition on the server with a map of input
 * values and returns the resulting output map. It looks up a services delegate, builds a local
 * reference from the definition's id, and passes that reference with the definition's versioning
 * context. Any Throwable is logged and passed to the plugin's exception handler, and null is
 * returned instead. Its doUpdateUI does nothing, so callers that want the result override it, as
 * the test dialog does.
 */
package com.alvilin.client.ae.forms.integrationdefinition.jobs;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.IndexedMap;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class TestIntegrationDefinitionJob extends TWServerJob {
	private static final Category logger = Category.getInstance(TestIntegrationDefinitionJob.class);

	private final IC integrationDefinition;
	/**
	 * The caller's map is stored as given, so values it holds when the job runs are the ones sent.
	 */
	private final IndexedMap inputParameterValues;
	
	public TestIntegrationDefinitionJob(IC integrationDefinition, IndexedMap inputParameterValues) {
		super(Messages.TestIntegrationDefinitionJob_testIntegrationDefinition);
		this.integrationDefinition = integrationDefinition;
		this.inputParameterValues = inputParameterValues;
	}

	@Override
	protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: doServerOperation()"); //$NON-NLS-1$
		}

		try {
			// A new delegate instance is requested on each run.
			return ClientServicesDelegateFactory.getInstance().newInstance().executeIC(
					integrationDefinition.getVersioningContext(),
					Reference.getLocalReference(integrationDefinition.getICId()),
					inputParameterValues);
		} catch (Throwable t) {
			logger.error("Exception in doServerOperation", t); //$NON-NLS-1$
			AEPlugin.getAEPlugin().handleException(t);
			// Because of this null, an overriding doUpdateUI must check for null before using the
			// result as output values.
			return null;
		}
	}

	@Override
	protected void doUpdateUI(Object serverOperationObject) {
		// no UI
	}
}
