package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDOfficeIntegrationImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.util.Collection;
import java.util.List;

public interface BPDBusinessProcessDiagram extends BPDObject, BpmnBusinessProcessDiagram, DueDateInterface {

    public String getDisplayName();
    
    /**
     * This is the persistence id of the diagram. It is a different id space from the BpmnObjectId
     * values taken by getFlow and getSimulationScenario.
     */
    public ID<POType.BPD> getId();

    public VersioningContext getVersioningContext();

    /**
     * Raw List: the signature does not fix the element type, so callers cast.
     */
    public List getFlows();

    public BpmnFlow getFlow(BpmnObjectId id);

    /**
     * Creates a flow leading from outgoingPort to incomingPort. Failures surface as
     * BPDComponentException or BpmnException.
     */
    public BpmnFlow createFlow(String name,
                               final BPDPort outgoingPort,
                               final BPDPort incomingPort)
        throws BPDComponentException, BpmnException;

    /**
     * @param objectId this is a bpmn id not internal id. Does not look up ports, which are an internal id
     * @return flow object with the bpmn id if found, but may also return the flow if no flow object is found.
     */
	public BpmnObject findFlowObjectOrFlowWithId(BpmnObjectId objectId);

	Collection findPostSet(Collection ctX);

    public BPDFlowObject findTheEmptyStartEvent() throws AlraNoException;

    public BPDPool getDefaultPool();

    public void setDefaultPool(BPDPool defaultPool)
        throws BpmnException;

    public String getInstanceNameExpression();

    public void setInstanceNameExpression(String value)
        throws BpmnException;

    public BPDSimulationScenario getCurrentSimulationScenario();

    /**
     * Takes the implementation type, while the getter returns the BPDSimulationScenario interface.
     * A value held only as the interface cannot be passed back here without a cast.
     */
    public void setCurrentSimulationScenario(
        BPDSimulationScenarioImpl currentScenario)
        throws BpmnException;

    public List getSimulationScenarios();

    public BPDSimulationScenarioImpl getSimulationScenario(final BpmnObjectId id);

    /**
     * Returns boxed Boolean rather than boolean, so the type allows null and callers should not
     * unbox it blindly.
     */
    public Boolean getIsTrackingEnabled();

    /**
     * Also boxed Boolean, so a null result is not excluded by the type.
     */
    public Boolean getIsCriticalPathEnabled();

    public BPDOfficeIntegrationImpl getOfficeIntegration();

    public MultipleMetricSettings getMetricSettings();

    /**
     * Find all InfoPath Start Events for the given diagram.
     *
     * @return A collection of BPDFlowObject that represent the start events bound to InfoPath forms in the given diagram.
     * @throws AlraNoException If something goes wrong when looking content type bound to the given diagram.
     */
    public Collection findInfoPathFormStartEvents() throws AlraNoException;

    /** The events a user may inject a token at while the instance runs. */
    public List<BPDFlowObject> findInjectionEvents() throws AlraNoException;

    /**
     * Find an InfoPath Start Event for the given diagram bound to the given InfoPath form.
     *
     * @param infoPathFormId The ID of the form we care about.
     * @return  A newly created BPD Flow Object that represents an InfoPath Form Start Event,
     *          or null if no such start event is found or can be created (unknown content type, for example).
     * @throws AlraNoException If something goes wrong when looking content type bound to the given diagram.
     */
    public BPDFlowObject findInfoPathFormStartEvent(Reference<POType.InfoPathForm> infoPathFormId) throws AlraNoException;
}
