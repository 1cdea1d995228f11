/*
 * Background server job that asks the ICFactory singleton to create an IC for the given connector
 * reference. The IC is created in the library versioning context of the repository server node and
 * becomes the job's result, and doUpdateUI leaves the UI unchanged.
 */
package com.alvilin.client.ae.forms.integrationdefinition.jobs;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class CreateIntegrationDefinitionJob extends TWServerJob<IC> {
	private static final Category logger = Category.getInstance(CreateIntegrationDefinitionJob.class);

	/**
	 * Final and set only in the constructor, so every run of this job creates an IC for the same
	 * connector.
	 */
	private final Reference<POType.Connector> connectorRef;
	
	public CreateIntegrationDefinitionJob(Reference<POType.Connector> connectorRef) {
		super(Messages.CreateIntegrationDefinitionJob_createIntegrationDefinition);
		this.connectorRef = connectorRef;
	}

	@Override
	protected IC doServerOperation(IProgressMonitor monitor) throws Exception {
		
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: doServerOperation()"); //$NON-NLS-1$
		}
		
		// The versioning context is read when the job runs, not when the job is constructed.
		return ICFactory.getInstance().createIC(
				AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
				connectorRef);
	}

	@Override
	protected void doUpdateUI(IC serverOperationObject) {
		// no UI
	}
}
