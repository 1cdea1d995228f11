/*
 * A persisted gateway worker that does no work of its own. Each doWork call finishes the flow
 * object at once with a completed result. The setup and cancel hooks do nothing. Every capability
 * check returns true whatever its arguments, so the engine may run assignments and attached events
 * and continue without worker data.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorker;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

/**
 * Work done by a node in a BPD execution tree that does nothing.
 *
 */
@Persisted
public class GatewayWorker
		implements BPDFlowComponentWorker
{

	private static final long serialVersionUID = -3067587026118750838L;

	private static final Category logger = Category.getInstance(GatewayWorker.class);


	@Override
	public void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException {
		// Nothing to do
	}

	/**
	 * Ignores both arguments and builds a new completed result on each call, so the gateway never
	 * waits or stays pending.
	 */
	@Override
	public WorkResult doWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: doWork()");
		}
		WorkResult result = new FlowObjectCompletedWorkResult();
		// The debug guard skips building the concatenated message, and the result's toString call,
		// when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("END: doWork(), result = " + result);
		}
		return result;
	}

	@Override
	public boolean canContinueWithoutWorkerData(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) {
		return true;
	}

	@Override
	public boolean canExecutePreAndPostAssignments(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException {
		return true;
	}

	/**
	 * Left empty because doWork never starts anything that would need to be cancelled.
	 */
	@Override
	public void cancelWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException {
	}

	@Override
	public boolean canExecuteAttachedEvents(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException {
		return true;
	}

}
