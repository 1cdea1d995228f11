/*
 * Holds a process diagram in memory: its pools, the sequence flows between their flow objects,
 * simulation scenarios, notes and process-wide settings, and copies them to and from the stored
 * XML element. A diagram is built either new with one pool or from an element, and it gets its
 * store id and versioning context only through internalSetStore, which the factory calls after
 * finding or saving it. Changes to pools, flows and notes fire added, removed or property events
 * to listeners. The find methods walk the pools' flow objects or the flow list on each call and
 * keep no index.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.view.BPDViewPool;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.jdom.Element;

/**
 * A process diagram read from its stored BusinessProcessDiagram element (guid attribute): its
 * properties (name, due date, calendars, instance name expression, tracking), its pool children
 * (which hold lanes, and the lanes the flow objects) and its flow children, which name their
 * source and target flow objects by id. An activity's component holds an implementation element;
 * an embedded subprocess names its BPD in an embeddedProcessId child of it, an event subprocess
 * in an eventEmbeddedProcessId child.
 */
public class BPDBusinessProcessDiagramImpl extends BPDObjectImpl implements BPDViewBusinessProcessDiagram {
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "BusinessProcessDiagram";

    /**
     * How a process is exposed (a favorite's exposed process type), by its value in the database:
     * the codes the process admin console labels (to start, business data, performance metrics).
     */
    public enum ExposedType
    {
        /**
         * The codes are not consecutive; "2" and "3" have no constant, so fromDbValue gives null
         * for them and fromXML drops exposedTo children that carry them.
         */
        STARTABLE_PROCESS("0"), BUSINESSDATA_PROCESS("1"), PERFORMANCE_PROCESS("4");

        private final String dbValue;

        ExposedType(String dbValue)
        {
            this.dbValue = dbValue;
        }

        public String getDbValue()
        {
            return dbValue;
        }

        /** The type of that value; null for another or none. */
        public static ExposedType fromDbValue(String value)
        {
            // Compares with type.dbValue.equals(value), so a null value finds nothing and the
            // method returns null.
            for (ExposedType type : values())
            {
                if (type.dbValue.equals(value))
                    return type;
            }
            return null;
        }
    }

    /**
     * Written as an attribute; it is set once, by the new-diagram constructor or from the element,
     * and no method here changes it.
     */
    private String guid;
    /**
     * Null until internalSetStore copies it from the stored BPD.
     */
    private ID<POType.BPD> id;
    private VersioningContext versioningContext;
    /**
     * Transient, so it is lost when the diagram is serialized and stays null until
     * internalSetStore runs again; when the factory's save finds null, it creates a new stored
     * BPD.
     */
    private transient BPDTransferDataHelper businessProcessDiagramPo;
    /**
     * Order counts: it is the order written to XML, searched by getPool and changed by moveUp and
     * moveDown.
     */
    private final List<BPDPoolImpl> pools = new ArrayList<BPDPoolImpl>();
    private final List<BPDFlowImpl> flows = new ArrayList<BPDFlowImpl>();
    private final List<BPDSimulationScenarioImpl> simulationScenarios = new ArrayList<BPDSimulationScenarioImpl>();
    /**
     * Null or one of simulationScenarios; the setter refuses anything else.
     */
    private BPDSimulationScenarioImpl currentSimulationScenario;
    /**
     * One of pools or null: remove hands the role to the first remaining pool, and fromXML falls
     * back to the first pool when none is named.
     */
    private BPDPoolImpl defaultPool;
    private String instanceNameExpression;
    private String documentation;
    /** The participant the process is exposed to, for each way it is exposed (exposedTo children). */
    private final java.util.Map<ExposedType, Reference<POType.Participant>> exposedTo = new java.util.EnumMap<ExposedType, Reference<POType.Participant>>(ExposedType.class);
    /**
     * These three start at the task defaults and keep them when the stored element has no such
     * child.
     */
    private Integer dueDateType = BPDTaskActivity.DUE_DATE_TYPE_USE_PRIORITY;
    private String dueDateTime = BPDTaskActivity.DUE_DATE_TIME_DEFAULT;
    private Integer dueDateTimeResolution = BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS;
    private String dueDateTimeTOD;
    private String dueDateCustom;
    private Integer timeScheduleType;
    private String timeScheduleName;
    private String timeScheduleExpression;
    private Integer holidayScheduleType;
    private String holidayScheduleName;
    private String holidayScheduleExpression;
    private Integer timezoneType;
    private String timezone;
    private String timezoneExpression;
    private Boolean isTrackingEnabled;
    private Boolean isCriticalPathEnabled;
    private final List<BPDNoteImpl> notes = new ArrayList<BPDNoteImpl>();
    private final BPDOfficeIntegrationImpl officeIntegration = new BPDOfficeIntegrationImpl();
    private final MultipleMetricSettings metricSettings = new MultipleMetricSettings(2);

    /** A new diagram with a new guid and one pool (with no lane yet). */
    public BPDBusinessProcessDiagramImpl(String name) {
        // Both constructors give the diagram the fixed object id "bpd"; its pools and flows get
        // GUID ids from the factory instead.
        super(new BPDObjectIdImpl("bpd"));
        setName(name);
        guid = GUID.generateGUID();
        // Unlike createPool, this pool gets no lane here.
        BPDPoolImpl pool = new BPDPoolImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        try {
            // as wide as the designer draws a new process's pool, so its lanes have room for steps
            pool.getDimension().setWidth(3000);
        } catch (BpmnException e) {
            // The constructor declares no checked exception, so a refused width surfaces as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        pools.add(pool);
        defaultPool = pool;
    }

    public BPDBusinessProcessDiagramImpl(Element diagram) {
        super(new BPDObjectIdImpl("bpd"));
        try {
            // The read goes through accept, with a visitor built over the same element.
            accept(diagram, new BPDVisitorImpl(diagram));
        } catch (BpmnException e) {
            // A stored diagram that the model refuses fails construction with an unchecked
            // exception carrying the message key of the broken rule.
            throw new IllegalArgumentException("The stored diagram cannot be read: " + e.getMessageKey(), e);
        }
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    /** The property's text in the locale (LibraryMessages, "<id>.<name>"); null when there is none. */
    public String getPropertyValue(String name, java.util.Locale locale) {
        return com.alvilin.client.persistence.common.LibraryNLS.getString(ID.toExternalString(getId()) + "." + name, locale);
    }

    public String getDisplayName() {
        return getName();
    }

    public String getGuid() {
        return guid;
    }

    public ID<POType.BPD> getId() {
        return id;
    }

    public VersioningContext getVersioningContext() {
        return versioningContext;
    }

    /** The stored BPD this diagram was read from or is saved as. */
    public BPDTransferDataHelper getBusinessProcessDiagramPo() {
        return businessProcessDiagramPo;
    }

    /**
     * Called by the factory after each find and save; id always follows the stored BPD's id, while
     * the context is the one passed in rather than the stored BPD's own.
     */
    public void internalSetStore(BPDTransferDataHelper po, VersioningContext versioningContext) {
        this.businessProcessDiagramPo = po;
        this.id = po.getId();
        this.versioningContext = versioningContext;
    }

    // pools

    public List getPools() {
        // The live list; adding through it skips internalSetDiagram and the added event that add
        // performs.
        return pools;
    }

    public BpmnObject getPool(BpmnObjectId poolId) {
        // Linear search by BpmnId; it returns the first match, or null.
        for (BPDPoolImpl pool : pools) {
            if (pool.getBpmnId().equals(poolId)) {
                return pool;
            }
        }
        return null;
    }

    public BPDPool getDefaultPool() {
        return defaultPool;
    }

    public void setDefaultPool(BPDPool defaultPool) throws BpmnException {
        // contains checks by equals; a pool not held is refused, with its object id as the message
        // argument.
        if (!pools.contains(defaultPool)) {
            throw new BpmnException("POOL_NOT_IN_DIAGRAM", defaultPool.getBpmnId().getObjectId());
        }
        this.defaultPool = (BPDPoolImpl) defaultPool;
    }

    public BPDViewPool createPool(String name, BPDSizeImpl size) throws BpmnException {
        BPDPoolImpl pool = new BPDPoolImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        pool.setName(name);
        // The pool gets one lane named like itself, at the requested height, before it joins the
        // diagram, so listeners notified by add already see the lane.
        pool.createLane(name, size.getHeight());
        pool.getDimension().setWidth(size.getWidth());
        add(pool);
        return pool;
    }

    int getIndex(BPDPoolImpl pool) {
        // Gives -1 for a pool not in this diagram.
        return pools.indexOf(pool);
    }

    void add(BPDPoolImpl pool) {
        pools.add(pool);
        // The pool is linked back to the diagram before listeners hear of it.
        pool.internalSetDiagram(this);
        fireObjectAdded(pool);
    }

    /** Adds the pool after the given one. */
    void add(BPDPoolImpl after, BPDPoolImpl pool) {
        // Inserts right after the given pool: with [A, B], add(A, P) gives [A, P, B]; if after is
        // not held, indexOf gives -1 and the pool goes first.
        pools.add(pools.indexOf(after) + 1, pool);
        pool.internalSetDiagram(this);
        fireObjectAdded(pool);
    }

    void remove(BPDPoolImpl pool) {
        // Only a pool actually held is unlinked and announced; removing the default pool passes
        // the role to the first remaining pool, or to null when none is left.
        if (pools.remove(pool)) {
            if (defaultPool == pool) {
                defaultPool = pools.isEmpty() ? null : pools.get(0);
            }
            pool.internalSetDiagram(null);
            fireObjectRemoved(pool);
        }
    }

    void moveUp(BPDPoolImpl pool) {
        int index = pools.indexOf(pool);
        // Swaps with the previous pool, so [A, B, C] with C moved up gives [A, C, B]; the first
        // pool, or one not held, stays put, yet the poolOrder event fires either way.
        if (index > 0) {
            pools.set(index, pools.get(index - 1));
            pools.set(index - 1, pool);
        }
        firePropertyChange("poolOrder", null, pool);
    }

    void moveDown(BPDPoolImpl pool) {
        int index = pools.indexOf(pool);
        // Swaps with the next pool, so [A, B, C] with A moved down gives [B, A, C]; the last pool
        // stays put, and the event still fires.
        if (index >= 0 && index < pools.size() - 1) {
            pools.set(index, pools.get(index + 1));
            pools.set(index + 1, pool);
        }
        firePropertyChange("poolOrder", null, pool);
    }

    // flow objects and flows

    /** Every flow object of the diagram, attached events included, pool by pool and lane by lane. */
    public List getAllFlowObjects() {
        // A new list on each call, filled by each pool in pool order; changing it does not change
        // the diagram.
        List flowObjects = new ArrayList();
        for (BPDPoolImpl pool : pools) {
            pool.getAllFlowObjects(flowObjects);
        }
        return flowObjects;
    }

    public BpmnFlowObject findFlowObjectById(BpmnObjectId id) {
        // Rebuilds the full flow object list on every call, so each lookup walks all flow objects.
        for (Iterator it = getAllFlowObjects().iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            if (flowObject.getBpmnId().equals(id)) {
                return flowObject;
            }
        }
        return null;
    }

    /** The first flow object the filter picks. */
    public BPDFlowObjectImpl findFirstMatchingFilter(BPDFlowObjectFilter filter) {
        for (BPDPoolImpl pool : pools) {
            // Pools are asked in order, and the first non-null answer wins.
            BPDFlowObjectImpl flowObject = pool.findFirstMatchingFilter(filter);
            if (flowObject != null) {
                return flowObject;
            }
        }
        return null;
    }

    public List getFlows() {
        // The live list; reattach and remove change it and fire events, while direct edits fire
        // none.
        return flows;
    }

    public BpmnFlow getFlow(BpmnObjectId id) {
        for (BPDFlowImpl flow : flows) {
            if (flow.getBpmnId().equals(id)) {
                return flow;
            }
        }
        return null;
    }

    public BpmnObject findFlowObjectOrFlowWithId(BpmnObjectId objectId) {
        // Flow objects are searched before flows, so if a flow object and a flow shared an id, the
        // flow object would be returned.
        BpmnFlowObject flowObject = findFlowObjectById(objectId);
        return flowObject != null ? flowObject : getFlow(objectId);
    }

    public BpmnFlow createFlow(String name, BPDPort outgoingPort, BPDPort incomingPort)
        throws BPDComponentException, BpmnException {
        // A missing port is reported as a component error here, before any BpmnException check
        // runs.
        if (outgoingPort == null || incomingPort == null) {
            throw new BPDComponentException("A flow needs a source and a target");
        }
        // Delegates as a sequence flow between the ports' flow objects, then names it.
        BPDFlowImpl flow = (BPDFlowImpl) createFlow(BPDSequenceFlowType(), outgoingPort.getFlowObject(), incomingPort.getFlowObject());
        flow.setName(name);
        return flow;
    }

    private static String BPDSequenceFlowType() {
        return "SequenceFlow";
    }

    /** Creates a flow of the type (SequenceFlow) from source to target, both of this diagram. */
    public BPDFlow createFlow(String type, BPDFlowObject source, BPDFlowObject target) throws BpmnException {
        // Only "SequenceFlow" is accepted; any other type, null included, is refused with the type
        // as the argument.
        if (!"SequenceFlow".equals(type)) {
            throw new BpmnException("UNKNOWN_FLOW_TYPE", type);
        }
        // Identity, not equality: each end must be the very object this diagram finds under its
        // id, so a copy with the same id, or an object of another diagram, is refused.
        if (findFlowObjectById(source.getBpmnId()) != source || findFlowObjectById(target.getBpmnId()) != target) {
            throw new BpmnException("FLOW_END_NOT_IN_DIAGRAM");
        }
        BPDFlowImpl flow = new BPDFlowImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        flow.setSource((BPDFlowObjectImpl) source);
        flow.setTarget((BPDFlowObjectImpl) target);
        // Source and target are set before the flow is listed and announced.
        flows.add(flow);
        fireObjectAdded(flow);
        return flow;
    }

    /** The notes of the diagram, each drawn in a lane. */
    public List<BPDNoteImpl> getNotes() {
        return notes;
    }

    /**
     * Public, while removing a note is package-private.
     */
    public void add(BPDNoteImpl note) {
        notes.add(note);
        fireObjectAdded(note);
    }

    void remove(BPDNoteImpl note) {
        if (notes.remove(note)) {
            fireObjectRemoved(note);
        }
    }

    /** Puts a removed flow back between its source and target. */
    public void reattach(BPDFlowImpl flow) {
        // Appends without checks; the flow keeps the source and target it had and goes to the end
        // of the list rather than back to its old place.
        flows.add(flow);
        fireObjectAdded(flow);
    }

    public void remove(BPDFlowImpl flow) {
        if (flows.remove(flow)) {
            fireObjectRemoved(flow);
        }
    }

    /** The flow objects the outgoing flows of the given flow objects lead to. */
    public Collection findPostSet(Collection ctX) {
        // A LinkedHashSet keeps the order of the flows and drops repeats: with flows X→Y, X→Z and
        // W→Y and ctX holding X and W, the result is Y, Z.
        Collection postSet = new LinkedHashSet();
        for (BPDFlowImpl flow : flows) {
            if (ctX.contains(flow.getSource())) {
                postSet.add(flow.getTarget());
            }
        }
        return postSet;
    }

    /** The start event of the default pool that has no action (started by the engine itself), or null. */
    public BPDFlowObject findTheEmptyStartEvent() throws AlraNoException {
        // Only the default pool is searched; with no default pool the result is null.
        List candidates = new ArrayList();
        if (defaultPool != null) {
            defaultPool.getAllFlowObjects(candidates);
        }
        for (Iterator it = candidates.iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            // isStartEvent runs first, so the cast to BPDEvent happens only for event components;
            // the first match in pool order wins.
            if (isStartEvent(flowObject) && ((BPDEvent) flowObject.getComponent()).getEventActions().isEmpty()
                && !flowObject.isAttachedToFlowObject()) {
                return flowObject;
            }
        }
        return null;
    }

    private static boolean isStartEvent(BPDFlowObjectImpl flowObject) {
        // Comparing from the constant's side means a null event type is simply not a start event.
        return flowObject.getComponent() instanceof BPDEvent
            && Integer.valueOf(BPDEvent.EVENT_TYPE_START).equals(((BPDEvent) flowObject.getComponent()).getEventType());
    }

    /**
     * The ad hoc starting points of the default pool, where a user may inject a token while an
     * instance runs: its start events without an action, not attached, but the empty start event.
     */
    public List<BPDFlowObject> findInjectionEvents() throws AlraNoException {
        List candidates = new ArrayList();
        if (defaultPool != null) {
            defaultPool.getAllFlowObjects(candidates);
        }
        // Found in the same default pool with the same tests, so it is the first candidate below
        // that passes them; with unattached start events S1 and S2 and no actions, S1 is the empty
        // start and the result is [S2].
        BPDFlowObject emptyStart = findTheEmptyStartEvent();
        List<BPDFlowObject> events = new ArrayList<BPDFlowObject>();
        for (Iterator it = candidates.iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            if (flowObject != emptyStart && isStartEvent(flowObject) && !flowObject.isAttachedToFlowObject()
                && ((BPDEvent) flowObject.getComponent()).getEventActions().isEmpty()) {
                events.add(flowObject);
            }
        }
        return events;
    }

    public Collection findInfoPathFormStartEvents() throws AlraNoException {
        List found = new ArrayList();
        // Searches every pool, not only the default one, and includes attached events.
        for (Iterator it = getAllFlowObjects().iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            if (isStartEvent(flowObject) && infoPathFormAction(flowObject) != null) {
                found.add(flowObject);
            }
        }
        return found;
    }

    public BPDFlowObject findInfoPathFormStartEvent(Reference<POType.InfoPathForm> infoPathFormId) throws AlraNoException {
        for (Iterator it = findInfoPathFormStartEvents().iterator(); it.hasNext();) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) it.next();
            // infoPathFormAction cannot be null here, because findInfoPathFormStartEvents kept
            // only events that have one; the first event naming the form wins.
            if (infoPathFormId.equals(infoPathFormAction(flowObject).getInfoPathFormId())) {
                return flowObject;
            }
        }
        return null;
    }

    private static BPDInfoPathFormEventActionImpl infoPathFormAction(BPDFlowObjectImpl flowObject) {
        // Returns the first action whose implementation is an InfoPath form action, or null when
        // none is.
        for (BPDEventAction action : ((BPDEvent) flowObject.getComponent()).getEventActions()) {
            if (action.getImplementation() instanceof BPDInfoPathFormEventActionImpl) {
                return (BPDInfoPathFormEventActionImpl) action.getImplementation();
            }
        }
        return null;
    }

    /** The flow objects that are embedded subprocesses. */
    public List<BPDFlowObject> findEmbeddedProcesses() {
        return findActivities(BPDEmbeddedBpdActivity.class);
    }

    /** The flow objects that are event subprocesses. */
    public List<BPDFlowObject> findEventSubProcesses() {
        return findActivities(BPDEventEmbeddedBpdActivity.class);
    }

    private List<BPDFlowObject> findActivities(Class<? extends BPDActivityImplementation> implementationClass) {
        List<BPDFlowObject> found = new ArrayList<BPDFlowObject>();
        for (Iterator it = getAllFlowObjects().iterator(); it.hasNext();) {
            BPDFlowObject flowObject = (BPDFlowObject) it.next();
            // isInstance is false for a null implementation, so an activity without one never
            // matches.
            if (flowObject.getComponent() instanceof BPDActivity
                && implementationClass.isInstance(((BPDActivity) flowObject.getComponent()).getImplementation())) {
                found.add(flowObject);
            }
        }
        return found;
    }

    // properties

    /** The participant the process is exposed to that way; null for not exposed so. */
    public Reference<POType.Participant> getExposedTo(ExposedType type) {
        return exposedTo.get(type);
    }

    /** Exposes the process that way to the participant; a null participant stops it. */
    public void setExposedTo(ExposedType type, Reference<POType.Participant> participant) {
        // A null participant removes the entry, so toXML then writes no exposedTo child for that
        // type.
        if (participant == null)
            exposedTo.remove(type);
        else
            exposedTo.put(type, participant);
    }

    /** The diagram's description, kept with its XML (documentation). */
    public String getDocumentation() {
        return documentation;
    }

    public String getInstanceNameExpression() {
        return instanceNameExpression;
    }

    public void setInstanceNameExpression(String value) throws BpmnException {
        // Stored as given, with no check, even though the signature allows a refusal.
        this.instanceNameExpression = value;
    }

    public Integer getDueDateType() {
        return dueDateType;
    }

    public void setDueDateType(Integer dueDateType) {
        this.dueDateType = dueDateType;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public Integer getDueDateTimeResolution() {
        return dueDateTimeResolution;
    }

    public void setDueDateTimeResolution(Integer dueDateTimeResolution) {
        this.dueDateTimeResolution = dueDateTimeResolution;
    }

    public String getDueDateTimeTOD() {
        return dueDateTimeTOD;
    }

    public void setDueDateTimeTOD(String dueDateTimeTOD) {
        this.dueDateTimeTOD = dueDateTimeTOD;
    }

    public String getDueDateCustom() {
        return dueDateCustom;
    }

    public void setDueDateCustom(String dueDateCustom) {
        this.dueDateCustom = dueDateCustom;
    }

    public Integer getTimeScheduleType() {
        return timeScheduleType;
    }

    public String getTimeScheduleName() {
        return timeScheduleName;
    }

    public String getTimeScheduleExpression() {
        return timeScheduleExpression;
    }

    public Integer getHolidayScheduleType() {
        return holidayScheduleType;
    }

    public String getHolidayScheduleName() {
        return holidayScheduleName;
    }

    public String getHolidayScheduleExpression() {
        return holidayScheduleExpression;
    }

    public Integer getTimezoneType() {
        return timezoneType;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTimezoneExpression() {
        return timezoneExpression;
    }

    public Boolean getIsTrackingEnabled() {
        return isTrackingEnabled;
    }

    public void setIsTrackingEnabled(Boolean isTrackingEnabled) {
        this.isTrackingEnabled = isTrackingEnabled;
    }

    public Boolean getIsCriticalPathEnabled() {
        return isCriticalPathEnabled;
    }

    public void setIsCriticalPathEnabled(Boolean isCriticalPathEnabled) {
        this.isCriticalPathEnabled = isCriticalPathEnabled;
    }

    public BPDSimulationScenario getCurrentSimulationScenario() {
        return currentSimulationScenario;
    }

    public void setCurrentSimulationScenario(BPDSimulationScenarioImpl currentScenario) throws BpmnException {
        if (currentScenario != null && !simulationScenarios.contains(currentScenario)) {
            throw new BpmnException("SCENARIO_NOT_IN_DIAGRAM", currentScenario.getBpmnId().getObjectId());
        }
        this.currentSimulationScenario = currentScenario;
    }

    public List getSimulationScenarios() {
        return simulationScenarios;
    }

    public BPDSimulationScenarioImpl getSimulationScenario(BpmnObjectId id) {
        for (BPDSimulationScenarioImpl scenario : simulationScenarios) {
            if (scenario.getBpmnId().equals(id)) {
                return scenario;
            }
        }
        return null;
    }

    public BPDOfficeIntegrationImpl getOfficeIntegration() {
        return officeIntegration;
    }

    public MultipleMetricSettings getMetricSettings() {
        return metricSettings;
    }

    // XML

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        // The base class reads its part of the element first.
        super.fromXML(element, visitor);
        // Null when the element has no guid attribute.
        guid = element.getAttributeValue("guid");
        instanceNameExpression = element.getChildText("instanceNameExpression");
        documentation = element.getChildText("documentation");
        for (Iterator it = element.getChildren("exposedTo").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            // An exposedTo child whose type attribute is missing or unknown is skipped.
            ExposedType exposedType = ExposedType.fromDbValue(child.getAttributeValue("type"));
            if (exposedType == null)
                continue;
            // A later child of the same type replaces an earlier one in the map.
            exposedTo.put(exposedType, Reference.<POType.Participant>fromExternalString(child.getTextTrim()));
        }
        // a diagram stored without its due date type, time or unit keeps the default
        dueDateType = getInteger(element, "dueDateType", dueDateType);
        // Tests for the child rather than its text, so an empty dueDateTime child gives an empty
        // string, not the default.
        dueDateTime = element.getChild("dueDateTime") == null ? dueDateTime : element.getChildText("dueDateTime");
        dueDateTimeResolution = getInteger(element, "dueDateTimeResolution", dueDateTimeResolution);
        // These fields take whatever the element holds, or null when the child is missing,
        // replacing any values the diagram had.
        dueDateTimeTOD = element.getChildText("dueDateTimeTOD");
        dueDateCustom = element.getChildText("dueDateCustom");
        timeScheduleType = getInteger(element, "timeScheduleType");
        timeScheduleName = element.getChildText("timeScheduleName");
        timeScheduleExpression = element.getChildText("timeScheduleExpression");
        holidayScheduleType = getInteger(element, "holidayScheduleType");
        holidayScheduleName = element.getChildText("holidayScheduleName");
        holidayScheduleExpression = element.getChildText("holidayScheduleExpression");
        timezoneType = getInteger(element, "timezoneType");
        timezone = element.getChildText("timezone");
        timezoneExpression = element.getChildText("timezoneExpression");
        isTrackingEnabled = getBoolean(element, "isTrackingEnabled");
        isCriticalPathEnabled = getBoolean(element, "isCriticalPathEnabled");
        // Enabled only when the stored value is true; a missing child turns it off.
        officeIntegration.setEnabled(Boolean.TRUE.equals(getBoolean(element, "officeIntegration")));
        for (Iterator it = element.getChildren(BPDPoolImpl.ELEMENT_NAME).iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDPoolImpl pool = new BPDPoolImpl(getOrCreateObjectId(child), this);
            // Each pool is listed before its own content is read, and all pools are read before
            // the flows below.
            pools.add(pool);
            pool.accept(child, visitor);
        }
        String defaultPoolId = element.getChildTextTrim("defaultPool");
        // No defaultPool child gives the first pool, or null when there are no pools; a named id
        // that matches no pool gives null. getPool compares against a new BPDObjectIdImpl, so the
        // match rests on BPDObjectIdImpl.equals comparing the id values.
        defaultPool = defaultPoolId == null ? (pools.isEmpty() ? null : pools.get(0))
            : (BPDPoolImpl) getPool(new BPDObjectIdImpl(defaultPoolId));
        for (Iterator it = element.getChildren(BPDFlowImpl.ELEMENT_NAME).iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDFlowImpl flow = new BPDFlowImpl(getOrCreateObjectId(child), this);
            // Unlike a pool, a flow is read first and only then listed.
            flow.accept(child, visitor);
            flows.add(flow);
        }
        for (Iterator it = element.getChildren("simulationScenario").iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            BPDSimulationScenarioImpl scenario = new BPDSimulationScenarioImpl(getOrCreateObjectId(child));
            scenario.accept(child, visitor);
            simulationScenarios.add(scenario);
        }
        String current = element.getChildTextTrim("currentSimulationScenario");
        // An id that matches no scenario gives null; the setter's check is not applied here.
        currentSimulationScenario = current == null ? null : getSimulationScenario(new BPDObjectIdImpl(current));
    }

    /** The diagram as its stored element. */
    public Element toXML() {
        // The element is built under a throwaway holder because toXML(parent) needs a parent; it
        // is then detached and stripped of its id attribute so it stands alone.
        Element holder = new Element("holder");
        Element element = toXML(holder);
        element.detach();
        element.removeAttribute("id");
        return element;
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        element.setAttribute("guid", guid);
        addChild(element, "instanceNameExpression", instanceNameExpression);
        addChild(element, "documentation", documentation);
        // EnumMap iterates in declaration order, so the exposedTo children always come out in the
        // same order.
        for (java.util.Map.Entry<ExposedType, Reference<POType.Participant>> exposed : exposedTo.entrySet()) {
            element.addContent(new Element("exposedTo").setAttribute("type", exposed.getKey().getDbValue()).setText(Reference.toExternalString(exposed.getValue())));
        }
        addChild(element, "dueDateType", dueDateType);
        addChild(element, "dueDateTime", dueDateTime);
        addChild(element, "dueDateTimeResolution", dueDateTimeResolution);
        addChild(element, "dueDateTimeTOD", dueDateTimeTOD);
        addChild(element, "dueDateCustom", dueDateCustom);
        addChild(element, "timeScheduleType", timeScheduleType);
        addChild(element, "timeScheduleName", timeScheduleName);
        addChild(element, "timeScheduleExpression", timeScheduleExpression);
        addChild(element, "holidayScheduleType", holidayScheduleType);
        addChild(element, "holidayScheduleName", holidayScheduleName);
        addChild(element, "holidayScheduleExpression", holidayScheduleExpression);
        addChild(element, "timezoneType", timezoneType);
        addChild(element, "timezone", timezone);
        addChild(element, "timezoneExpression", timezoneExpression);
        addChild(element, "isTrackingEnabled", isTrackingEnabled);
        addChild(element, "isCriticalPathEnabled", isCriticalPathEnabled);
        // Always written; fromXML would read a missing child as false anyway.
        addChild(element, "officeIntegration", Boolean.valueOf(officeIntegration.isEnabled()));
        // Pools, default pool, flows, scenarios and current scenario are written in the order
        // fromXML reads them.
        for (BPDPoolImpl pool : pools) {
            pool.toXML(element);
        }
        if (defaultPool != null) {
            // Written only when there is a default pool; reading without it falls back to the
            // first pool.
            addChild(element, "defaultPool", defaultPool.getBpmnId().getObjectId());
        }
        for (BPDFlowImpl flow : flows) {
            flow.toXML(element);
        }
        for (BPDSimulationScenarioImpl scenario : simulationScenarios) {
            scenario.toXML(element);
        }
        if (currentSimulationScenario != null) {
            addChild(element, "currentSimulationScenario", currentSimulationScenario.getBpmnId().getObjectId());
        }
        return element;
    }
}
