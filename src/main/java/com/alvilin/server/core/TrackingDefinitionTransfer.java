/*
 * Builds a tracking definition from the versioned model reachable from one root context, and sends
 * it to a Performance Server. createDefinition stamps the root snapshot id, fills one SystemDef
 * with groups (each holding fields and points), timing intervals and BPD-based definitions, and
 * then adds a SnapshotDef for every distinct snapshot id the built tree mentions, so the snapshot
 * step must run last. Points come from both process items and BPD tracking events; per context and
 * external unique id only the newest survives. transferDefinition stamps a synchronization id,
 * calls the remote load, and turns connection failures into a communication-error result instead
 * of an exception.
 */
package com.alvilin.server.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.definition.End;
import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.FieldRef;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.Interval;
import com.alvilin.api.tracking.definition.Point;
import com.alvilin.api.tracking.definition.PointRef;
import com.alvilin.api.tracking.definition.SnapshotDef;
import com.alvilin.api.tracking.definition.Start;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDTrackingFactory;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.APIServicesDelegateFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.TimingIntervalFactory;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.DependencyHelper;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableUse;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.ProcessServerIdConfig;
import com.alvilin.core.config.server.PerformanceServerCommunicationConfig;

import java.net.ConnectException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class transfers a tracking definition from the Alrano database to an instance of Performance Server.
 *
 */
public class TrackingDefinitionTransfer {

    private static final Logger log = Logger.getLogger(TrackingDefinitionTransfer.class);

    /**
     * Name and description of this process server, copied into the single SystemDef that is built.
     */
    private String systemName;
    private String systemDescription;
    /**
     * Used only to report which server could not be reached; it is the sole argument of a
     * COMMUNICATION_ERROR result.
     */
    private String providerUrl;
    /**
     * Gives the project dependencies of a context; used to widen each search to the context plus
     * its direct dependency targets.
     */
    private final ContextDependenciesLookup contextDependenciesLookup;

    /**
     * Reads configuration and the registry once; the values are kept for the object's lifetime, so
     * configuration changed after construction is not seen by this instance.
     */
    public TrackingDefinitionTransfer() {
        ProcessServerIdConfig idConfig = TWConfiguration.getInstance().getCommon().getProcessServerId();
        this.systemName = idConfig.getName();
        this.systemDescription = idConfig.getDescription();
        PerformanceServerCommunicationConfig communicationConfig = TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication();
        this.providerUrl = communicationConfig.getProviderUrl();
        contextDependenciesLookup = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
    }

    /** Creates a tracking definition based on the given context.*/
    public TrackingDefinition createDefinition(VersioningContext rootVersioningContext) throws AlraNoException, TWComponentException {
        // The order matters: groups, intervals and BPD definitions must exist before addSnapshots
        // walks them to collect snapshot ids.
        TrackingDefinition trackingDefinition = new TrackingDefinition();

        // add snapshot id
        trackingDefinition.setSnapshotId(toSnapshotId(rootVersioningContext));

        // add system definition
        addSystemDefinition(trackingDefinition, rootVersioningContext);

        // add snapshots
        addSnapshots(trackingDefinition);

        return trackingDefinition;
    }

    /** Transports a definition to Performance Server. */
    public LoadResult transferDefinition(TrackingDefinition trackingDefinition, String synchronizationId) throws AlraNoException {

        // Set the synchronization id.
        trackingDefinition.setSynchronizationId(synchronizationId);

        // Send to remote Performance Server
        try {
            // A fresh delegate is obtained for each transfer, and the server's LoadResult is
            // returned unchanged on success.
            return APIServicesDelegateFactory.getInstance().newInstance().loadTrackingDefinition(trackingDefinition);
        }
        catch (AlraNoException e) {
            // First check if it is a connect error
            Throwable nested = ExceptionHandler.findLowestThrowable(e);
            // The innermost cause found by ExceptionHandler.findLowestThrowable decides the
            // outcome; a refused or failed connection becomes a result, so callers can report it
            // without handling an exception.
            if (nested instanceof ConnectException || nested instanceof CommunicationException) {
                return new LoadResult("COMMUNICATION_ERROR", new String[]{providerUrl});
            }
            else if (nested instanceof NameNotFoundException) {
                String msg = nested.getMessage();
                // A NameNotFoundException whose message names the configured provider URL means
                // that server cannot be found, a communication error like a refused connection.
                // Any other name lookup failure is rethrown to the caller.
                if (!StringUtils.isBlank(msg) && msg.contains(providerUrl)) {
                    return new LoadResult("COMMUNICATION_ERROR", new String[]{providerUrl});
                }
                throw e;
            }
            else {
                throw e;
            }
        }
    }

    /** Only adds one system definition. */
    private void addSystemDefinition(TrackingDefinition trackingDefinition, final VersioningContext rootVersioningContext) throws AlraNoException {
        // Name and description come from the process server id configuration read in the
        // constructor.
        SystemDef systemDefinition = new SystemDef();
        systemDefinition.setName(systemName);
        systemDefinition.setDescription(systemDescription);

        addGroups(systemDefinition, rootVersioningContext);
        addIntervals(systemDefinition, rootVersioningContext);
        // BPD-based definitions are added by BPDTrackingFactory after groups and intervals, into
        // the same SystemDef.
        BPDTrackingFactory.newInstance().addBPDBasedDefinitions(systemDefinition, rootVersioningContext);

        trackingDefinition.addSystemDef(systemDefinition);
    }

    /**
     * Holds the (euid, snapshot id) keys of groups already added, shared across every context the
     * breadth-first visit reaches, so a group is added at most once per snapshot.
     */
    private void addGroups(SystemDef systemDefinition, final VersioningContext rootVersioningContext) throws AlraNoException {
        final List<Pair<String, String>> groupKeys = CollectionsFactory.newArrayList();
        ReferenceHelper.breadthFirstVisit(rootVersioningContext, new ReferenceHelper.ContextPredicate() {
            public boolean visit(DependencyPath path, VersioningContext context) {
                try {
                    // Groups are gathered from the visited context and from each of its direct
                    // dependency targets.
                    List<VersioningContext> contexts = getAndResolveDependencies(context);
                    List<Pair<VersioningContext, TrackingGroup>> allGroups = new ArrayList<Pair<VersioningContext, TrackingGroup>>();
                    for (final VersioningContext versioningContext : contexts) {
                        for (TrackingGroup trackingGroup : TrackingGroupFactory.getInstance().findAll(versioningContext)) {
                            allGroups.add(Pair.create(versioningContext, trackingGroup));
                        }
                    }

                    if (log.isDebugEnabled()) log.debug("!!! There are " + allGroups.size() + " tracking groups.");
                    for (Pair<VersioningContext, TrackingGroup> entry : allGroups) {
                        long start = System.currentTimeMillis();
                        // The group is built in the context that owns it, while the visited
                        // context is passed as the root for collecting its points.
                        Group group = createGroup(entry.getSecond(), entry.getFirst(), context);
                        long end = System.currentTimeMillis();
                        if (log.isDebugEnabled()) log.debug("!!! Processing group " + entry.getSecond().getName() + " took " + (end - start)/1000.0 +" seconds.");
                        // Example: if two visited contexts both depend on the same library
                        // snapshot, that library's group is built twice with the same euid and
                        // snapshot id, and only the first copy is added.
                        Pair<String, String> groupKey = Pair.create(group.getEuid(), group.getSnapshotId());
                        if (!groupKeys.contains(groupKey)) {
                            groupKeys.add(groupKey);
                            systemDefinition.addGroup(group);
                        }
                    }
                    return false;
                }
                catch (AlraNoException e) {
                    log.error("Cannot build system definition.", e);
                    // visit cannot declare checked exceptions, so the failure is logged and
                    // rethrown unchecked, which ends the whole visit.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }

    /** Gets dependencies for a context and resolve those out. */
    @SuppressWarnings({"unchecked"})
    private List<VersioningContext> getAndResolveDependencies(VersioningContext context)  {

        // The given context comes first, followed by the target of each dependency the lookup
        // returns. For a context with dependencies A and B the result is [context, A, B]. No
        // de-duplication is done and only direct dependencies are included.
        List<VersioningContext> contexts = CollectionsFactory.newArrayList();
        contexts.add(context);
        List<ProjectDependency> projectDeps = contextDependenciesLookup.lookup(context);
        for (ProjectDependency projectDep : projectDeps) {
            contexts.add(projectDep.getTarget());
        }

        return contexts;
    }

    /**
     * Snapshot id and fields come from the group's own context. Points are searched from the root
     * context, because the processes and BPDs that use the group can live in other snapshots.
     */
    private Group createGroup(TrackingGroup trackingGroup, VersioningContext versioningContext, VersioningContext rootVersioningContext) throws AlraNoException {
        Group group = new Group();
        group.setSnapshotId(toSnapshotId(versioningContext));
        group.setEuid(trackingGroup.getExternalUniqueId());
        group.setName(trackingGroup.getName());
        group.setDescription(trackingGroup.getDescription());

        addFields(trackingGroup, group, versioningContext);
        addPoints(trackingGroup, group, rootVersioningContext);

        return group;
    }

    private void addFields(TrackingGroup trackingGroup, Group group, VersioningContext versioningContext) {
        for (TrackedVariable trackedVariable : trackingGroup.getTrackedVariables()) {
            Field field = createField(trackedVariable, versioningContext);
            group.addField(field);
        }
    }

    /**
     * Maps a tracked variable to a Field tagged with its context's snapshot id. The stored type is
     * compared with eight-character padded values.
     */
    private Field createField(TrackedVariable trackedVariable, VersioningContext versioningContext) {
        Field variable = new Field();
        variable.setSnapshotId(toSnapshotId(versioningContext));
        variable.setName(trackedVariable.getName());
        variable.setDescription(trackedVariable.getDescription());
        variable.setEuid(trackedVariable.getExternalUniqueId());

        // There is a padding issue with values being stored in the backend.
        if (trackedVariable.getType().equals("string  ")) {
            variable.setType("string");
        }
        else if (trackedVariable.getType().equals("number  ")) {
            variable.setType("number");
        }
        else {
            // Any value other than the two padded ones, including an unpadded "string", is sent as
            // datetime.
            variable.setType("datetime");
        }

        return variable;
    }

    @SuppressWarnings("deprecation")
    private void addPoints(TrackingGroup trackingGroup, Group group, VersioningContext rootVersioningContext) throws AlraNoException {

        // Only the most recently modified tracking point is kept per
        // <versioningContext, externalUniqueId> pair.

        long start = System.currentTimeMillis();
        // Searches the root context and its direct dependencies; in each one, every persisted
        // object that depends on this tracking group is examined.
        List<VersioningContext> contexts = getAndResolveDependencies(rootVersioningContext);
        Map<Pair<VersioningContext, String>, Pair<Point, Timestamp>> trackingPointMap = CollectionsFactory.newHashMap();
        for (VersioningContext versioningContext : contexts) {
            Collection<PODependency> dependencies = DependencyHelper.getAllDependencies(versioningContext, trackingGroup.getTrackingGroupId());
            for (PODependency dependency: dependencies) {
                // Two kinds of dependent sources are handled, process items and BPD flow objects.
                // Dependencies from any other source type are skipped without a message.
                if (dependency.getSourceType().equals(POType.TWProcess)) {

                    TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(versioningContext,POType.TWProcess.cast(dependency.getSourceId()));
                    List<PODependency.POLocation> data = dependency.getLocationData();

                    // we expect to see only tracking points, but let's confirm
                    PODependency.POLocation poLocation = data.isEmpty() ? null : data.get(0);
                    // Only the first location entry is checked. It must be named processItem,
                    // otherwise the dependency is rejected with an exception further down, and
                    // that aborts the whole definition build.
                    if (data.size() > 0 && "processItem".equals(poLocation.name)) {

                        ID<POType.ProcessItem> processItemId = POType.ProcessItem.cast(ID.fromExternalString(poLocation.id));
                        if (log.isDebugEnabled()) log.debug("addPoints() processing process " + process + " with items " + process.getProcessItems());
                        TWProcessItem twProcessItem = process.getItemById(processItemId);
                        if (twProcessItem == null) {
                            throw new AlraNoException("INTERNAL ERROR: Can not find process item. Process is " + process.getName() + " id " + process.getId() + " Item id is " + processItemId + " dependency " + dependency);
                        }
                        TrackingPoint trackingPoint = (TrackingPoint) twProcessItem.getTWComponentPO();
                        String euid = trackingPoint.getExternalUniqueId();
                        Pair<VersioningContext, String> key = Pair.create(versioningContext, euid);
                        Pair<Point, Timestamp> value = trackingPointMap.get(key);
                        // Ties go to the later entry because of >=. Example: two items with the
                        // same euid and equal timestamps in one context leave the second one in
                        // the map, and a warning is logged.
                        if (value == null || twProcessItem.getLastModified().compareTo(value.getSecond()) >= 0) {
                            Point point = createPoint(twProcessItem, versioningContext);
                            // put returns the replaced value, so a non-null result means an older
                            // or equal point for the same key was overwritten.
                            if (trackingPointMap.put(key, Pair.create(point, twProcessItem.getLastModified())) != null) {
                                log.warn("Found duplicate tracking point for euid " + euid + ". Using newer value.");
                            }
                        }
                    } else {
                        throw new AlraNoException("PODependency linked to Service, but not linked to process item " + data);
                    }
                } else if (dependency.getSourceType().equals(POType.BPD)) {

                    BPDBusinessProcessDiagramImpl bpd =
                            BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(versioningContext, POType.BPD.cast(dependency.getSourceId()));

                    // we expect to see only tracking points, but let's confirm
                    BpmnObjectId objectId = null;
                    // The first location named flowObject identifies the BPD element. A dependency
                    // without one is only logged and contributes no point.
                    for (PODependency.POLocation location : dependency.getLocationData()) {
                               if ("flowObject".equals(location.name)) {
                                   objectId = new BPDObjectIdImpl(location.id);
                                   break;
                               }
                       }
                    if (objectId == null) {
                        log.warn("Couldn't find the flow object associated with the tracking event: " + dependency);
                    } else {
                        // Every flow object of the BPD is scanned and compared by BPMN id, so each
                        // flow object with a matching id is processed.
                        Iterator it = bpd.getAllFlowObjects().iterator();
                        while(it.hasNext()) {
                            BPDFlowObject flowObject = (BPDFlowObject)it.next();
                            if(flowObject.getBpmnId().equals(objectId)) {
                                if(flowObject.getComponent() instanceof BPDEvent) {
                                    BPDEvent event = (BPDEvent) flowObject.getComponent();

                                    List eventActions = event.getEventActions();
                                    final Iterator eventActionsIt = eventActions.iterator();
                                    while(eventActionsIt.hasNext()) {
                                        final BPDEventAction eventAction = (BPDEventAction) eventActionsIt.next();
                                        // One event can carry several tracking actions, and each
                                        // becomes its own point keyed by that action's euid.
                                        if(eventAction.getImplementation() instanceof BPDTrackingEventActionImpl) {
                                            final BPDTrackingEventActionImpl trackingEventActionImpl = (BPDTrackingEventActionImpl) eventAction.getImplementation();

                                            String euid = trackingEventActionImpl.getExternalUniqueId();
                                            Pair<VersioningContext, String> key = Pair.create(versioningContext, euid);
                                            Pair<Point, Timestamp> value = trackingPointMap.get(key);
                                            // The timestamp used is the whole BPD's last-modified
                                            // time, so all points from one BPD compare as equally
                                            // new against each other and against process items.
                                            if (value == null || bpd.getBusinessProcessDiagramPo().getLastModified().compareTo(value.getSecond()) >= 0) {

                                                Point point = createPoint(flowObject, trackingEventActionImpl, versioningContext);
                                                if (trackingPointMap.put(key, Pair.create(point, bpd.getBusinessProcessDiagramPo().getLastModified())) != null) {
                                                    log.warn("Found duplicate tracking point for euid " + euid + ". Using newer value.");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    log.warn("Found a matching flow object with ID " + objectId + ", but its component is not an event: " + flowObject.getComponent());
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only the survivors of the newest-wins selection reach the group.
        for (Pair<Point, Timestamp> entry : trackingPointMap.values()) {
            group.addPoint(entry.getFirst());
        }

        long end = System.currentTimeMillis();
        if (log.isDebugEnabled()) log.debug("!!! Creating points for group " + trackingGroup.getName() + " took " + (end - start)/1000.0 +" seconds.");
    }

    /**
     * The process item supplies name and documentation, while the tracking point component
     * supplies the euid and the variables it records.
     */
    private Point createPoint(TWProcessItem twProcessItem, VersioningContext versioningContext) throws AlraNoException {
        TrackingPoint trackingPoint = (TrackingPoint) twProcessItem.getTWComponentPO();

        Point point = new Point();
        point.setSnapshotId(toSnapshotId(versioningContext));
        point.setName(twProcessItem.getName());
        point.setDescription(twProcessItem.getDocumentation());
        point.setEuid(trackingPoint.getExternalUniqueId());

        Map<ID<POType.TrackedVariable>, TrackedVariable> trackedVariablesById = getVariablesById(versioningContext, trackingPoint.getTrackingGroupRef());
        for (TrackedVariableUse tvu : trackingPoint.getTrackedVariableUses()) {
            // Variable uses whose id is not in the referenced group are skipped without a message,
            // so the point then carries fewer field refs.
            TrackedVariable tv = trackedVariablesById.get(tvu.getTrackedVariableId());
            if (tv != null) {
                FieldRef fieldRef = new FieldRef();
                // The field ref carries the snapshot of the context where the group reference
                // resolves, which can differ from the point's own snapshot when the group lives in
                // a dependency.
                ResolvedID tgRid = Reference.resolve(versioningContext, trackingPoint.getTrackingGroupRef());
                fieldRef.setSnapshotId(toSnapshotId(tgRid.getVersioningContext()));
                fieldRef.setEuid(tv.getExternalUniqueId());
                point.addFieldRef(fieldRef);
            }
        }
        return point;
    }

    /**
     * BPD counterpart of the process-item variant: the flow object gives name and documentation,
     * the tracking event action gives the euid, group and variable uses. Field refs are built by
     * the same rules.
     */
    private Point createPoint(BPDFlowObject flowObject, BPDTrackingEventActionImpl eventAction, VersioningContext versioningContext) throws AlraNoException {
        Point point = new Point();
        point.setSnapshotId(toSnapshotId(versioningContext));
        point.setName(flowObject.getName());
        point.setDescription(flowObject.getDocumentation());
        point.setEuid(eventAction.getExternalUniqueId());

        Map<ID<POType.TrackedVariable>, TrackedVariable> trackedVariablesById = getVariablesById(versioningContext, eventAction.getTrackingGroupId());
        for (TrackedVariableIdRef tvu : eventAction.getTrackedVariableUses()) {
            TrackedVariable tv = trackedVariablesById.get(tvu.getTrackedVariableId());
            if (tv != null) {
                FieldRef fieldRef = new FieldRef();
                ResolvedID tgRid = Reference.resolve(versioningContext, eventAction.getTrackingGroupId());
                fieldRef.setSnapshotId(toSnapshotId(tgRid.getVersioningContext()));
                fieldRef.setEuid(tv.getExternalUniqueId());
                point.addFieldRef(fieldRef);
            }
        }

        return point;
    }

    /**
     * Loads the referenced group in the given context and indexes its tracked variables by id; if
     * two variables share an id, the later one wins.
     */
    private Map<ID<POType.TrackedVariable>, TrackedVariable> getVariablesById(VersioningContext versioningContext, Reference<POType.TrackingGroup> trackingGroupRef) throws AlraNoException {
        TrackingGroup trackingGroup = TrackingGroupFactory.getInstance().findByPrimaryKey(versioningContext, trackingGroupRef);
        Map<ID<POType.TrackedVariable>, TrackedVariable> trackedVariablesById = CollectionsFactory.newHashMap();
        for (TrackedVariable trackedVariable : trackingGroup.getTrackedVariables()) {
            trackedVariablesById.put(trackedVariable.getTrackedVariableId(), trackedVariable);
        }
        return trackedVariablesById;
    }

    private void addIntervals(SystemDef systemDefinition, final VersioningContext versioningContext) throws AlraNoException {
            // Only timing intervals referenced from the root context are considered. Each is
            // resolved to its owning context, which then supplies the interval's snapshot id and
            // the base for resolving its bounds.
            Collection<Reference<POType.TimingInterval>> intervalRefs = ReferenceHelper.getReferencesByType(versioningContext, POType.TimingInterval);
            for (final Reference<POType.TimingInterval> ref : intervalRefs) {
                final ResolvedID<POType.TimingInterval> resolvedId = Reference.resolve(versioningContext, ref);
                TimingInterval timingInterval = TimingIntervalFactory.getInstance().findByPrimaryKey(resolvedId);
                Interval interval = createInterval(timingInterval, resolvedId.getVersioningContext());

                // Intervals lacking a start or an end point are dropped here.
                if (interval != null) {
                    systemDefinition.addInterval(interval);
                }
        }
    }

    private Interval createInterval(TimingInterval timingInterval,
            VersioningContext versioningContext) {
        Interval interval = new Interval();
        interval.setSnapshotId(toSnapshotId(versioningContext));
        interval.setName(timingInterval.getName());
        interval.setDescription(timingInterval.getDescription());
        interval.setEuid(timingInterval.getExternalUniqueId());
        interval.setIsAuto(false); // auto trigger is not supported

        // The interval is returned only when both its start and its end have at least one point
        // ref, otherwise null.
        if (addStartAndEnd(timingInterval, interval, versioningContext)) {
            return interval;
        }

        return null;
    }

    /**
     * Fills Start and End from the stored bounds and reports whether both sides received a point
     * ref. The choose values are trimmed, since stored values are padded.
     */
    private boolean addStartAndEnd(TimingInterval timingInterval, Interval interval, VersioningContext versioningContext) {
        Start start = new Start();
        start.setChoose(timingInterval.getIntervalStart().trim());
        End end = new End();
        end.setChoose(timingInterval.getIntervalEnd().trim());
        List bounds = timingInterval.getTimingIntervalBounds();

        for (int i = 0; i < bounds.size(); i++) {
            TimingIntervalBound timingIntervalBound = (TimingIntervalBound) bounds.get(i);
            PointRef pointRef = createPointRef(timingIntervalBound, versioningContext);

            // The bound kind is compared with the eight-character padded value; any other value is
            // treated as an end bound.
            if (timingIntervalBound.getBound().equals("start   ")) {
                start.addPointRef(pointRef);
            }
            else {
                end.addPointRef(pointRef);
            }
        }

        interval.setStart(start);
        interval.setEnd(end);

        // Example: one start bound and no end bound gives counts 1 and 0, so false is returned and
        // the interval is discarded, even though Start and End were already set on it.
        return start.getPointRefCount() > 0 && end.getPointRefCount() > 0;
    }

    /** This requires some contortion: we need to use the tracking point euid and lookup the snapshot/uid. */
    private PointRef createPointRef(TimingIntervalBound timingIntervalBound, VersioningContext versioningContext) {

        PointRef pointRef = new PointRef();
                // The BPD reference is used when present, otherwise the process reference. It is
                // resolved from the interval's context so the point ref gets the snapshot of the
                // model that holds the tracking point.
                Reference parentRef = (timingIntervalBound.getBpdRef() == null) ? timingIntervalBound.getProcessRef() : timingIntervalBound.getBpdRef();
                final ResolvedID parentRid = Reference.resolve(versioningContext, parentRef);
                pointRef.setSnapshotId(toSnapshotId(parentRid.getVersioningContext()));
                // Use the euid of the tracking point...
                pointRef.setEuid(timingIntervalBound.getTrackingPointEuid());
        return pointRef;
    }

    /**
     * Collects every snapshot id used anywhere in the definition into a set, so each snapshot is
     * looked up and described only once.
     */
    private void addSnapshots(TrackingDefinition trackingDefinition) throws AlraNoException {
        // walk over all info in trackingDefinition
        Set<String> snapshotIds = new HashSet<String>();
        // The root snapshot is always included, even if no group, field, point or interval refers
        // to it.
        snapshotIds.add(trackingDefinition.getSnapshotId());

        for (SystemDef systemDef : trackingDefinition.getSystemDef()) {
            for (Group group : systemDef.getGroup()) {
                snapshotIds.add(group.getSnapshotId());

                for (Field field : group.getField()) {
                    snapshotIds.add(field.getSnapshotId());
                }

                for (Point point : group.getPoint()) {
                    snapshotIds.add(point.getSnapshotId());

                    for (FieldRef fieldRef : point.getFieldRef()) {
                        snapshotIds.add(fieldRef.getSnapshotId());
                    }
                }
            }

            for (Interval interval : systemDef.getInterval()) {
                snapshotIds.add(interval.getSnapshotId());

                for (PointRef pointRef : interval.getStart().getPointRef()) {
                    snapshotIds.add(pointRef.getSnapshotId());
                }

                for (PointRef pointRef : interval.getEnd().getPointRef()) {
                    snapshotIds.add(pointRef.getSnapshotId());
                }
            }
        }

        // just lookup what's needed
        List<ID<POType.Snapshot>> ids = CollectionsFactory.transformCollection(snapshotIds, new UnaryFunction<String, ID<POType.Snapshot>, RuntimeException>() {
            @Override
            public ID<POType.Snapshot> execute(String in) throws RuntimeException {
                // Each collected string is parsed back into a snapshot ID, the reverse of the
                // external form produced by toSnapshotId.
                return POType.Snapshot.cast(ID.fromExternalString(in));
            }
        });

        // All snapshots are fetched in one batch lookup, and one SnapshotDef is added for each
        // entry the lookup returns.
        Map<ID<POType.Snapshot>, Snapshot> snapshots = SnapshotFactory.getInstance().findByPrimaryKeys(ids);

        for (Snapshot snapshot : snapshots.values()) {
            SnapshotDef snapshotDef = new SnapshotDef();
            snapshotDef.setSnapshotId(ID.toExternalString(snapshot.getId()));
            snapshotDef.setName(snapshot.getName());
            snapshotDef.setDescription(snapshot.getDescription());
            // The short name comes from the project that owns the snapshot, fetched with one
            // lookup per snapshot.
            snapshotDef.setShortName(ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId()).getShortName());
            trackingDefinition.addSnapshotDef(snapshotDef);
        }
    }

    /**
     * Converts a context to the external string form of its snapshot id. Every snapshot id in the
     * definition is produced here, which is why addSnapshots can parse them all back.
     */
    private String toSnapshotId(VersioningContext versioningContext) {
        return ID.toExternalString(VersioningContext.toSnapshot(versioningContext).getSnapshotId());
    }

}
