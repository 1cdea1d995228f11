/*
 * Handles a terminate end event: processEndAction returns a TerminateBPDWorkResult on every call,
 * keeps no state of its own, and ignores the context, event and action it receives.
 */
package com.alvilin.bpd.component.flowcomponent.event.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.workresult.TerminateBPDWorkResult;
import com.alvilin.core.AlraNoException;

@Persisted
class TerminateEventWorkerHelper extends EventWorkerHelper
{
	@Override
	WorkResult processEndAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction eventAction) throws AlraNoException 
	{
		return new TerminateBPDWorkResult();
	}
}
