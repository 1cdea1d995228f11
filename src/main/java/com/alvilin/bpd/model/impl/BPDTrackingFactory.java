package com.alvilin.bpd.model.impl;

import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.FieldRef;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.Point;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.simulation.GPerfTrackingUtility;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.tracking.EuidUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The tracking points of process diagrams: the EUIDs of a flow object's automatic tracking points
 * (events' as activities'), under the GUID of the diagram that holds it, and the tracking groups
 * of the diagrams that track automatically, as the engine records them (FlowObjectExecutionTreeNode),
 * with their flows as points of the process flows group (SequenceFlowWorker).
 */
public class BPDTrackingFactory
{
    public static BPDTrackingFactory newInstance()
    {
        return new BPDTrackingFactory();
    }

    public static String generateActivityPrePostEuid(BPDFlowObject flowObject, boolean post)
    {
        return EuidUtils.generateActivityPrePostEuid(getGuid(flowObject), flowObject.getBpmnId().getObjectId(), post);
    }

    public static String generateActivitySkipEuid(BPDFlowObject flowObject)
    {
        return EuidUtils.generateActivitySkipEuid(getGuid(flowObject), flowObject.getBpmnId().getObjectId());
    }

    private static String getGuid(BPDFlowObject flowObject)
    {
        return ((BPDBusinessProcessDiagramImpl) flowObject.getDiagram()).getGuid();
    }

    /**
     * Adds a group for each diagram of the context and its dependencies whose pool tracks
     * automatically: its EUID is the diagram's GUID, its name the diagram's in database identifier
     * characters (as the library's group names are: the performance server names its table and view
     * after it), its fields the step number, the node id and the pool's tracked fields, its points
     * those before, after and instead of (skip) each flow object.
     */
    public void addBPDBasedDefinitions(final SystemDef systemDefinition, VersioningContext rootVersioningContext) throws AlraNoException
    {
        final Set<String> groupKeys = new HashSet<String>();
        ReferenceHelper.breadthFirstVisit(rootVersioningContext, new ReferenceHelper.ContextPredicate() {
            public boolean visit(DependencyPath path, VersioningContext context) {
                try {
                    String snapshotId = ID.toExternalString(VersioningContext.toSnapshot(context).getSnapshotId());
                    for (BPDTransferDataHelper po : BPDTransferDataHelperFactory.getInstance().findAll(context)) {
                        BPDBusinessProcessDiagramImpl diagram = po.getDiagram();
                        if (Boolean.TRUE.equals(diagram.getDefaultPool().getAutoTrackingEnabled())
                            && groupKeys.add(diagram.getGuid() + "/" + snapshotId)) {
                            systemDefinition.addGroup(createGroup(po.getName().replaceAll("[^A-Za-z0-9_]", "_"), diagram, snapshotId));
                            addFlowPoints(systemDefinition, context, diagram);
                        }
                    }
                    return false;
                }
                catch (AlraNoException e) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }
            }
        });
    }

    private Group createGroup(String name, BPDBusinessProcessDiagramImpl diagram, String snapshotId) {
        Group group = new Group();
        group.setSnapshotId(snapshotId);
        group.setEuid(diagram.getGuid());
        group.setName(name);
        group.setDescription(diagram.getDocumentation());
        group.addField(createField(diagram.getGuid() + ":STEP", "STEP", "number", snapshotId));
        group.addField(createField(diagram.getGuid() + ":NODE_ID", "NODE_ID", "number", snapshotId));
        for (Object o : diagram.getDefaultPool().getTrackedFields()) {
            BPDTrackedField trackedField = (BPDTrackedField) o;
            String type = BPDTrackedField.STRING_TYPE.equals(trackedField.getType()) ? "string"
                : BPDTrackedField.NUMBER_TYPE.equals(trackedField.getType()) ? "number" : "datetime";
            group.addField(createField(trackedField.getBpmnId().getObjectId(), trackedField.getName(), type, snapshotId));
        }
        for (Object o : diagram.getAllFlowObjects()) {
            BPDFlowObject flowObject = (BPDFlowObject) o;
            group.addPoint(createPoint(group, flowObject, generateActivityPrePostEuid(flowObject, false), "PRE"));
            group.addPoint(createPoint(group, flowObject, generateActivityPrePostEuid(flowObject, true), "POST"));
            group.addPoint(createPoint(group, flowObject, generateActivitySkipEuid(flowObject), "SKIP"));
        }
        return group;
    }

    /**
     * Adds to the process flows group that the context sees (GPerfTrackingUtility), as sent with the
     * library's groups, a point for each flow of the diagram (named after its ends), under the flow's
     * tracking id in the group's snapshot, as SequenceFlowWorker records each flow taken.
     */
    private void addFlowPoints(SystemDef systemDefinition, VersioningContext context, BPDBusinessProcessDiagramImpl diagram) throws AlraNoException {
        VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> flows = GPerfTrackingUtility.getProcessFlowsTrackingGroupWrapper(context);
        String snapshotId = flows == null ? null : ID.toExternalString(VersioningContext.toSnapshot(flows.getVersioningContext()).getSnapshotId());
        for (Group group : systemDefinition.getGroup()) {
            if (GPerfTrackingUtility.PROCESS_FLOWS_GROUP_EUID.equals(group.getEuid()) && group.getSnapshotId().equals(snapshotId)) {
                Set<String> points = new HashSet<String>();
                for (Point point : group.getPoint()) {
                    points.add(point.getEuid());
                }
                for (Object o : diagram.getFlows()) {
                    BPDFlow flow = (BPDFlow) o;
                    if (points.add(flow.getTrackingId())) {
                        group.addPoint(createPoint(group, flow.getTrackingId(),
                            diagram.getName() + " " + flow.getSource().getName() + " to " + flow.getTarget().getName(), null));
                    }
                }
            }
        }
    }

    private Field createField(String euid, String name, String type, String snapshotId) {
        Field field = new Field();
        field.setSnapshotId(snapshotId);
        field.setEuid(euid);
        field.setName(name);
        field.setType(type);
        return field;
    }

    private Point createPoint(Group group, BPDFlowObject flowObject, String euid, String kind) {
        return createPoint(group, euid, flowObject.getName() + " " + kind, flowObject.getDocumentation());
    }

    private Point createPoint(Group group, String euid, String name, String description) {
        Point point = new Point();
        point.setSnapshotId(group.getSnapshotId());
        point.setEuid(euid);
        point.setName(name);
        point.setDescription(description);
        for (Field field : group.getField()) {
            FieldRef fieldRef = new FieldRef();
            fieldRef.setSnapshotId(field.getSnapshotId());
            fieldRef.setEuid(field.getEuid());
            point.addFieldRef(fieldRef);
        }
        return point;
    }
}
