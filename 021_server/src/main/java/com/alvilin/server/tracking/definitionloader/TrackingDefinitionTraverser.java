package com.alvilin.server.tracking.definitionloader;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.api.tracking.definition.End;
import com.alvilin.api.tracking.definition.ExternallyIdentifiedType;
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
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.Snapshot;
import com.alvilin.client.persistence.tracking.SnapshotFactory;
import com.alvilin.client.persistence.tracking.SystemDefinition;
import com.alvilin.client.persistence.tracking.SystemDefinitionFactory;
import com.alvilin.client.persistence.tracking.TimingInterval;
import com.alvilin.client.persistence.tracking.TimingIntervalBound;
import com.alvilin.client.persistence.tracking.TimingIntervalFactory;
import com.alvilin.client.persistence.tracking.TrackedField;
import com.alvilin.client.persistence.tracking.TrackedFieldUse;
import com.alvilin.client.persistence.tracking.TrackingGroup;
import com.alvilin.client.persistence.tracking.TrackingGroupFactory;
import com.alvilin.client.persistence.tracking.TrackingPoint;
import com.alvilin.client.persistence.tracking.TrackingPointFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.tracking.loader.LoaderException;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Object used to traverse a Tracking Definition.
 * 
 * An Instance of this class provides a traverse method to traverse a
 * Tracking Definition generically.  The actual actions taken on the Tracking 
 * Definition are performed by the Object implementing the TrackingDefinitionVisitor
 * interface that is passed to the traverse method.
 */
public class TrackingDefinitionTraverser
{
    // ********************************************************************
    // DATA MEMBERS
    // ********************************************************************
    
    private static final String CLASS_NAME = TrackingDefinitionTraverser.class.getName();
    
    private static final Logger log = Logger.getLogger(TrackingDefinitionTraverser.class);
    
    /**
     * The TrackingDefinitionVisitor object used to perform the traversal actions against snapshots,
     * local definitions, groups, fields, points, etc.
     */
    private TrackingDefinitionVisitor visitor;

    private SystemDefinition currentSystemDefinition;

    // These maps are used to remember tracking points when they are
    // retrieved so that they need not be retrieved again if it is needed
    // later.
    private Map<Pair<ID<POType.Snapshot>,ID<POType.Perf.TrackingPoint>>,TrackingPoint> trackingPointsById =
        CollectionsFactory.newHashMap();
    /**
     * Both caches are instance fields and are never cleared here, so a traverser reused for
     * several traversals returns points cached by earlier ones. A point is entered in both maps so
     * that a lookup by either key finds it later.
     */
    private Map<Pair<ID<POType.Snapshot>,String>,TrackingPoint> trackingPointsByEuid =
        CollectionsFactory.newHashMap();
	

    //====================================================================================
    
    
    /** Traversing a TrackingDefinition
     * 
     * @param definition The definition to traverse
     * @param visitor The visitor to receive the callbacks
     */
    public void traverse(TrackingDefinition definition, TrackingDefinitionVisitor visitor) throws LoaderException, AlraNoException
    {
        // Kept in a field because every nested traverse calls back into it. A null visitor gives
        // an empty name in the debug log, then fails in visit and is wrapped in a
        // AlraNoException by the last catch.
        this.visitor = visitor;
        try 
        {
            if (log.isDebugEnabled()) 
            {
                String visitor_name = "";
                if (null != visitor) 
                { 
                    visitor_name = visitor.getClass().getName();
                }
                log.debug("traverse visitor class[" + visitor_name + "]" + " Tracking defintion:\n" + trackingDefinitionToString(definition));
            }
            // The definition is visited before its snapshots and system definitions and
            // post-visited after them.
            visitor.visit(definition);
            traverse(definition);
            visitor.postVisit(definition);
        }
        catch(LoaderException ex)
        {
            if (log.isDebugEnabled()) 
            {
                log.debug(CLASS_NAME+":traverse " + "**Error with tracking defintion:\n" + trackingDefinitionToString(definition), ex);
            }
            throw ex;
        }
        catch(AlraNoException ex)
        {
            if (log.isDebugEnabled()) 
            {
                log.debug(CLASS_NAME+":traverse " + "**Error with tracking defintion:\n" + trackingDefinitionToString(definition), ex);
            }
            throw ex;
        }
        catch(Exception ex)
        {
            if (log.isDebugEnabled()) 
            {
                log.debug(CLASS_NAME+":traverse " + "**Error with tracking defintion:\n" + trackingDefinitionToString(definition), ex);
            }
            throw new AlraNoException("Exception while traversing the Tracking Definition ", ex);
        }
    }

    /**
     * Traverses through a Tracking Definition.  The actual actions to take against the elements
     * of the Tracking Definition are provided by a TrackingDefinitionVisitor object.
     * 
     * @param definition The Tracking Definition to traverse
     * @throws LoaderException
     * @throws AlraNoException
     */
    private void traverse(TrackingDefinition definition) throws LoaderException, AlraNoException
    {
        Collection<SystemDefinition> allSystemDefinitions = SystemDefinitionFactory.getInstance().findAll();
        Map<String, SystemDefinition> definitionsByName = CollectionsFactory.newHashMap();
        for(SystemDefinition systemDefinition : allSystemDefinitions) 
        {
            if (log.isDebugEnabled()) 
            {
                log.debug("traverse - adding definition \""+systemDefinition.getName()+"\"");
            }       
            // Keyed by name only; if two stored definitions share a name, the later one in findAll
            // order wins.
            definitionsByName.put(systemDefinition.getName(), systemDefinition);
        }
        
        SnapshotDef[] snapshotDefs = definition.getSnapshotDef();
        for (SnapshotDef snapshotDef : snapshotDefs)
        {
            // The visitor receives the stored snapshot for this SnapshotDef's id, as found by
            // findQuietlyByPrimaryKey.
            Snapshot snapshot = (Snapshot)SnapshotFactory.getInstance().findQuietlyByPrimaryKey(ID.get(POType.Perf.Snapshot, ID.getUUID(POType.Snapshot.cast(ID.fromExternalString(snapshotDef.getSnapshotId())))));
            if (log.isDebugEnabled()) 
            {
                log.debug("traverse - retrieving snapshot \""+snapshotDef.getSnapshotId());
            }
            if (log.isDebugEnabled()) 
            {
                log.debug("traverse - visitor is "+visitor);
            }
            snapshot = visitor.visit(snapshotDef, snapshot);
        }
                
        // Parsed once per definition and passed to every system definition traversal.
        ID<POType.Snapshot> defsnapshotid = POType.Snapshot.cast(ID.fromExternalString(definition.getSnapshotId()));

        SystemDef[] systemDefs = definition.getSystemDef();
        for (SystemDef systemDef : systemDefs)
        {
            // Null when no stored system definition has this name; the visitor gets null and may
            // return a definition to use from here on.
            SystemDefinition systemDefinition = definitionsByName.get(systemDef.getName());
            if (log.isDebugEnabled()) 
            {
                log.debug("traverse - retrieving definition \""+systemDef.getName()+"\" "+systemDefinition);
            }
            if (log.isDebugEnabled()) 
            {
                log.debug("traverse - visitor is "+visitor);
            }
            systemDefinition = visitor.visit(systemDef, systemDefinition);
            
            // The children are traversed with the definition returned by visit, and postVisit runs
            // only after all its groups and intervals are done.
            traverse(defsnapshotid, systemDef, systemDefinition);

            definitionsByName.remove(systemDef.getName());
            
            visitor.postVisit(systemDef, systemDefinition);
        }
    }

    /** Traverses through a local definition.
     * 
     * Traverses the groups and intervals of the provided local definition document.
     * 
     * @param snapshotId The defaulted snapshot id used by the Definition
     * @param systemDef The local definition document to be traversed
     * @param systemDefinition The local definition loaded from the process tracking
     * object model.
     * 
     * @throws LoaderException
     * @throws AlraNoException
     */
    private void traverse(ID<POType.Snapshot> snapshotId, SystemDef systemDef, SystemDefinition systemDefinition) throws LoaderException, AlraNoException
    {
        // Remember the current local definition as it is the basis to retrieve
        // tracking point when needed:
        currentSystemDefinition = systemDefinition;
    
        // Build a map of all tracking groups belonging to this system definition:
        Map<Pair<ID<POType.Snapshot>, String>,TrackingGroup> groupsByEuid = CollectionsFactory.newHashMap();
        // With no stored system definition the map stays empty and every group is visited with a
        // null tracking group.
        if(systemDefinition != null)
        {
            Collection<TrackingGroup> allTrackingGroups =TrackingGroupFactory.getInstance().findAll(systemDefinition.getSystemId());
            for(TrackingGroup trackingGroup : allTrackingGroups) 
            {
                // The key pairs snapshot id with external unique id, so equal euids in different
                // snapshots stay separate.
                Pair<ID<POType.Snapshot>, String> key = Pair.create(trackingGroup.getSnapshotId(), trackingGroup.getExternalUniqueId());
                groupsByEuid.put(key, trackingGroup);
            }
        }
        
        // Process each group defined in the local definition document:
        Group[] groups = systemDef.getGroup();
        for (Group group : groups)
        {
            try
            {
                // Obtain the tracking group if it exists:
                Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(group), group.getEuid());
                TrackingGroup trackingGroup = groupsByEuid.get(key);
                trackingGroup = visitor.visit(group, trackingGroup);
    
                // Traverse the fields and points of the group:
                trackingGroup = traverse(group, trackingGroup);

                // This tracking group has been visited, so it is no longer needed:
                groupsByEuid.remove(key);
                trackingGroup = visitor.postVisit(group, trackingGroup);
            }
            catch (Exception ex)
            {
                // The group and its whole SystemDef are logged at warn level even when debug
                // logging is off.
                final StringBuilder dumpstr = new StringBuilder();
                dumpstr.append("The Group in error is:");
                dump(dumpstr, group);
                dumpstr.append("\nThe SystemDef containing the above group is:");
                dump(dumpstr, systemDef);
                String groupstr = dumpstr.toString();
                log.warn(CLASS_NAME+":ERROR traversing - group "+groupstr);
                // AlraNoException and LoaderException are rethrown unchanged so the caller sees
                // the original type; anything else is wrapped with the dump in its message.
                if ( ex instanceof AlraNoException )
                {
                    throw (AlraNoException) ex;
                }
                else if ( ex instanceof LoaderException )
                {
                    throw (LoaderException) ex;
                }
                throw new AlraNoException("Error traversing group["+groupstr+"]",ex);
            }
        }

        // Build a map of all of timing intervals belongint to this system definition:
        Map<String,TimingInterval> intervalsByEuid = CollectionsFactory.newHashMap();
        // Intervals are keyed by external unique id only, unlike groups and points, which also use
        // the snapshot id.
        if (systemDefinition != null)
        {
            Collection<TimingInterval> allIntervals = TimingIntervalFactory.getInstance().findAll(systemDefinition.getSystemId());
            for(TimingInterval timingInterval : allIntervals) 
            {
                intervalsByEuid.put(timingInterval.getExternalUniqueId(), timingInterval);
            }
        }
        
        Interval[] intervals = systemDef.getInterval();
        for (Interval interval : intervals)
        {
            try
            {
                // Obtain the timing interval if it exists.
                // The key is the external unique id:
                TimingInterval timingInterval = intervalsByEuid.get(interval.getEuid());
                timingInterval = visitor.visit(interval, timingInterval);
                
                // Start and end are traversed with the interval returned by the visitor, so one it
                // creates is what they see.
                traverse(interval, timingInterval);
                intervalsByEuid.put(interval.getEuid(), timingInterval);
                visitor.postVisit(interval, timingInterval);
            }
            catch (Exception ex)
            {
                final StringBuilder dumpstr = new StringBuilder();
                dumpstr.append("Error with Timing Interval:");
                dump(dumpstr, interval);
                dumpstr.append("\nThe SystemDef containing the above Timing Interval is:");
                dump(dumpstr, systemDef);
                String intervalstr = dumpstr.toString();
                
                log.warn(CLASS_NAME+":ERROR traversing - Timing Interval "+intervalstr);
                if ( ex instanceof AlraNoException )
                {
                    throw (AlraNoException) ex;
                }
                else if ( ex instanceof LoaderException )
                {
                    throw (LoaderException) ex;
                }
                throw new AlraNoException("Error traversing timing interval["+intervalstr+"]",ex);
            }
        }
    }

    /**
     * Traverses the fields and points of a tracking group.
     * 
     * @param group The group definition containing fields and points
     * @param trackingGroup The tracking group containing TrackedFields and TrackingPoints.
     *  This may be null.
     * @return The tracking group (potentially updated).
     * @throws LoaderException
     * @throws AlraNoException
     */
    private TrackingGroup traverse(Group group, TrackingGroup trackingGroup) throws LoaderException, AlraNoException
    {
        // Build a map of all of tracked variables belonging to this tracking group:
        Map<String,TrackedField> fieldsByEuid = CollectionsFactory.newHashMap();
        if (trackingGroup != null)
        {
            for (TrackedField trackedVariable : trackingGroup.getTrackedFields())
            {
                fieldsByEuid.put(trackedVariable.getExternalUniqueId(), trackedVariable);
            }
        }
        
        Map<String,TrackedField> fieldsToPostVisit = CollectionsFactory.newHashMap();
        // Process each field definition in the document:
        Field[] fields = group.getField();
        // Fields are matched by external unique id only, not by snapshot. If two fields share one,
        // the second gets a null tracked field because the first removed the match, and
        // fieldsToPostVisit keeps only the second result.
        for (Field variable : fields)
        {
            TrackedField trackedField = fieldsByEuid.get(variable.getEuid());
            fieldsToPostVisit.put(variable.getEuid(), visitor.visit(variable, trackedField));
            fieldsByEuid.remove(variable.getEuid());
        }
        
        // Delete each tracked variable that was not visited. These tracked
        // variables do not have a corresponding variable in the document:
        for (TrackedField trackedVariable : fieldsByEuid.values())
        {
            visitor.delete(trackedVariable);
        }
        
        // postDelete runs only after every unmatched tracked field has been deleted, and it
        // receives what visit returned, not the stored field.
        for (Field variable : fields)
        {
            TrackedField trackedField = fieldsToPostVisit.get(variable.getEuid());
            visitor.postDelete(variable, trackedField);
        }
        
        // The visitor may replace the group here; the points below are looked up under the
        // returned group's id, so a group the visitor just created is searched too. If it returns
        // null, every point is visited with a null tracking point and nothing is deleted.
        trackingGroup = visitor.afterVariables(group, trackingGroup);
        

        // Build a map of all of tracking points belonging to this tracking group:
        Map<Pair<ID<POType.Snapshot>, String>,TrackingPoint> pointsByEuid = CollectionsFactory.newHashMap();
        // Points are keyed by snapshot id and external unique id, so the same euid in two
        // snapshots is two points.
        if (trackingGroup != null)
        {
            for (TrackingPoint trackingPoint : TrackingPointFactory.getInstance().findAll(trackingGroup.getTrackingGroupId()))
            {
                Pair<ID<POType.Snapshot>, String> key = Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getExternalUniqueId());
                pointsByEuid.put(key, trackingPoint);
            }
        }

        Point[] points = group.getPoint();
        // Process each point definition of the group document:
        for (Point point : points)
        {
            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(point), point.getEuid());
            TrackingPoint trackingPoint = pointsByEuid.get(key);
            trackingPoint = visitor.visit(point, trackingPoint); 
            // Only non-null points are cached, under both their id and their external unique id,
            // so interval bounds processed later can find them without another lookup.
            if (trackingPoint != null)
            {
                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>> idKey = Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getId());
                trackingPointsById.put(idKey, trackingPoint);
                trackingPointsByEuid.put(key, trackingPoint);
            }

            // Traverse the fields referenced by the point:
            traverse(point, trackingGroup, trackingPoint);
            pointsByEuid.remove(key); // remove the point since it has been visited.
            visitor.postVisit(point, trackingPoint); 
        }
        
        // Delete each tracking point that was not visited. These tracking points do not
        // have a corresponding point in the document:
        for (TrackingPoint trackingPoint : pointsByEuid.values())
        {
            visitor.delete(trackingPoint);
        }
        return trackingGroup;
    }

    /**
     * Traverses the fields of a point definition.
     * 
     * Traverses the field references for a specific point
     *
     * @param point The point definition
     * @param trackingGroup The tracking group
     * @param trackingPoint The corresponding tracking point, which may be null if
     *  the point does not yet exist in the object model
     * @throws LoaderException
     * @throws AlraNoException
     */
    private void traverse(Point point, TrackingGroup trackingGroup, TrackingPoint trackingPoint) throws LoaderException, AlraNoException
    {
        // Map the tracked variable id to tracked variables belonging to the tracking
        // group of this point:
        Map<Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackedField>>, TrackedField> trackedFieldsById = CollectionsFactory.newHashMap();
        Map<Pair<ID<POType.Snapshot>, String>, TrackedField> trackedFieldsByEuid = CollectionsFactory.newHashMap();
        // Only the group's tracked fields can be matched to a field reference or a stored use.
        if (trackingGroup != null)
        {
            Collection<TrackedField> allFields = trackingGroup.getTrackedFields();
            for(TrackedField trackedField : allFields) 
            {
                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackedField>> idKey = Pair.create(trackedField.getSnapshotId(), trackedField.getId());
                Pair<ID<POType.Snapshot>, String> key = Pair.create(trackedField.getSnapshotId(), trackedField.getExternalUniqueId()); 
                trackedFieldsById.put(idKey, trackedField);
                trackedFieldsByEuid.put(key, trackedField);
            }
        }
        
        // Map the external unique id of the tracked variables belonging to the
        // tracking point of this point:
        Map<Pair<ID<POType.Snapshot>,String>,TrackedFieldUse> trackedFieldUsesByEuid = CollectionsFactory.newHashMap();
        // With no tracking point there are no stored uses and nothing is deleted.
        if (trackingPoint != null)
        {
            Collection<TrackedFieldUse> allFieldUses = trackingPoint.getTrackedFieldUses();
            for(TrackedFieldUse trackedFieldUse : allFieldUses)
            {
                Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackedField>> idKey = Pair.create(trackedFieldUse.getSnapshotId(), trackedFieldUse.getTrackedFieldId());
                // Find the tracked field corresponding to this tracked field use:
                TrackedField trackedField = trackedFieldsById.get(idKey);
                // A use whose field is not part of the tracking group is ignored.
                if (trackedField != null)
                {    
                    Pair<ID<POType.Snapshot>, String> key = Pair.create(trackedField.getSnapshotId(), trackedField.getExternalUniqueId()); 
                    trackedFieldUsesByEuid.put(key, trackedFieldUse);
                }
            }
        }
        
        FieldRef[] refs = point.getFieldRef();
        // Process each field reference in the definition of the point:
        for (FieldRef ref : refs)
        {
            // Find the TrackedVariableUse corresponding to this field reference:
            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(ref), ref.getEuid());
            TrackedFieldUse trackedFieldUse = trackedFieldUsesByEuid.get(key);
            TrackedField trackedField = trackedFieldsByEuid.get(key);
            // Either the use or the field may be null when it does not exist yet.
            visitor.visit(ref, trackedFieldUse, trackedField);
            // Removing the key means a second reference with the same snapshot and euid gets a
            // null use, and the use is not deleted.
            trackedFieldUsesByEuid.remove(key);
        }

        // Delete all tracked variable uses that were not matched with a variable use in the definition:
        for (TrackedFieldUse trackedVariableUse : trackedFieldUsesByEuid.values())
        {
            visitor.delete(trackedVariableUse);
        }
    }

    /**
     * Traverses the Start and End definitions of a single timing interval.
     * 
     * @param interval The Interval definition
     * @param timingInterval The corresponding timing interval retrieved from the object model
     * @throws LoaderException
     * @throws AlraNoException
     */
    private void traverse(Interval interval, TimingInterval timingInterval) throws LoaderException, AlraNoException
    {
        if (log.isDebugEnabled()) log.debug("traverse("+interval+", "+timingInterval+")");

        // Start is fully visited, traversed and post-visited before End is touched.
        Start start = interval.getStart();
        visitor.visit(start, timingInterval);
        traverse(start, timingInterval);
        visitor.postVisit(start, timingInterval);

        End end = interval.getEnd();
        visitor.visit(end, timingInterval);
        traverse(end, timingInterval);
        visitor.postVisit(end, timingInterval);
    }
    
    /** Traversing a single Start definition.
     * 
     * @param start The Start definition
     * @param timingInterval The corresponding timing interval retrieved from the object
     * model.
     * @throws LoaderException
     * @throws AlraNoException
     */
    private void traverse(Start start, TimingInterval timingInterval) throws LoaderException, AlraNoException
    {
        if (log.isDebugEnabled()) log.debug("traverse("+start+", "+timingInterval+")");
        PointRef[] refs = start.getPointRef();
        Map<ID,TimingIntervalBound> bounds;
        // Without a stored interval there are no bounds, so every point reference is visited with
        // a null bound and nothing is deleted.
        if (timingInterval != null) 
            bounds = timingInterval.getStartBounds();
        else
            bounds = Collections.emptyMap();
        
        // The type is passed to each visit and delete so one visitor can tell start bounds from
        // end bounds.
        Integer type = TimingIntervalBound.INTERVAL_START;
        
        traverseBounds(bounds, refs, type);
    }

    /**
     * Traversing a single end definition.
     * 
     * @param end The end definition
     * @param timingInterval The corresponding timing interval
     * @throws LoaderException
     * @throws AlraNoException
     */
    private void traverse(End end, TimingInterval timingInterval) throws LoaderException, AlraNoException
    {
        PointRef[] refs = end.getPointRef();
        Map<ID,TimingIntervalBound> bounds;
        if (timingInterval != null) 
            bounds = timingInterval.getEndBounds();
        else
            bounds = Collections.emptyMap();

        Integer type = TimingIntervalBound.INTERVAL_END;
        
        traverseBounds(bounds, refs, type);
   }

    /**
     * Traverses a single interval bound definition.
     * 
     * @param bounds The existing bounds of the timing interval.
     * @param refs All the points to be bounded.
     * @param type The type of the bound, as defined in the TimingIntervalBound class.
     * @throws AlraNoException
     * @throws LoaderException
     */
    private void traverseBounds(Map<ID,TimingIntervalBound> bounds, PointRef[] refs, Integer type) throws AlraNoException, LoaderException
    {
        Map<Pair<ID<POType.Snapshot>, String>,TimingIntervalBound> timingIntervalBoundsByEuid = CollectionsFactory.newHashMap();
        
        // Map the existing bounds by the external unique id of their tracking points.
        // The call to getTrackingPointById will cache the tracking points.
        for(TimingIntervalBound timingIntervalBound : bounds.values()) 
        {
            Pair<ID<POType.Snapshot>,ID<POType.Perf.TrackingPoint>> idKey = Pair.create(timingIntervalBound.getSnapshotId(), timingIntervalBound.getTrackingPointId());
            TrackingPoint trackingPoint = getTrackingPointById(idKey);
            // Each existing bound must name a tracking point that getTrackingPointById can still
            // find; a null result fails on this line. The result is also added to
            // trackingPointsByEuid so the getTrackingPointByEuid call below needs no lookup.
            Pair<ID<POType.Snapshot>, String> key = Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getExternalUniqueId());
            timingIntervalBoundsByEuid.put(key, timingIntervalBound);
            trackingPointsByEuid.put(key, trackingPoint);
        }
        
        // Process each bound reference:
        for (PointRef ref : refs)
        {
            // Retrieve the corresponding TimingIntervalBound:
            Pair<ID<POType.Snapshot>, String> key = Pair.create(getSnapshotID(ref), ref.getEuid());
            TimingIntervalBound timingIntervalBound = timingIntervalBoundsByEuid.get(key);
            // May be null when the point is neither cached nor found in the current system
            // definition.
            TrackingPoint trackingPoint = getTrackingPointByEuid(key);
            visitor.visit(type, ref, timingIntervalBound, trackingPoint);
            // Removed so the loop below deletes only bounds no reference in the document matched.
            timingIntervalBoundsByEuid.remove(key);
        }
        
        // Delete all interval bounds that were not matched with a point:
        for (TimingIntervalBound timingIntervalBound : timingIntervalBoundsByEuid.values())
        {
            visitor.delete(type, timingIntervalBound);
        }
    }
    
	/** Retrieves a specific tracking point from the object model.
	 * 
     * The result is cached in case it is needed later in the processing.
	 * 
	 * @param trackingPointIdKey The snapshot id and tracking point id
	 * @return A tracking point or null
	 */
	private TrackingPoint getTrackingPointById(Pair<ID<POType.Snapshot>, ID<POType.Perf.TrackingPoint>> trackingPointIdKey) throws AlraNoException
	{
		if (log.isDebugEnabled()) log.debug("getTrackingPoint("+trackingPointIdKey+")");
		// Checks the cache before querying the tracking point factory.
		TrackingPoint trackingPoint = trackingPointsById.get(trackingPointIdKey);
		if (trackingPoint == null)
		{
            trackingPoint = (TrackingPoint)TrackingPointFactory.getInstance().findByPrimaryKey(trackingPointIdKey.getSecond());
            // A null result is stored too, but get() cannot tell a stored null from a missing key,
            // so an unknown id is looked up again on every call; only found points are also
            // indexed by external unique id.
            trackingPointsById.put(trackingPointIdKey, trackingPoint);
            if (trackingPoint != null) 
            {
    	        Pair<ID<POType.Snapshot>, String> key = Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getExternalUniqueId());
    	        trackingPointsByEuid.put(key, trackingPoint);
            }
		}
		return trackingPoint;
	}

    /** Retrieves a specific tracking point from the object model.
     * 
     * The result is cached in case it is needed later in the processing.  The lookup
     * only takes place when there is a current system definition.
     * 
     * @param externalUniqueIdKey The snapshot id and external unique id of the tracking point
     * @return A tracking point or null
     */
    private TrackingPoint getTrackingPointByEuid(Pair<ID<POType.Snapshot>, String> externalUniqueIdKey) throws AlraNoException
    {
        TrackingPoint trackingPoint = trackingPointsByEuid.get(externalUniqueIdKey);
        if (trackingPoint == null)
        {
            // Without a current system definition nothing is looked up or cached and null is
            // returned. The cache is checked first, so a point cached earlier under the same
            // snapshot and external unique id is returned even if it belongs to another system
            // definition.
            if (currentSystemDefinition != null)
            {
                trackingPoint = TrackingPointFactory.getInstance().findByExternalId(currentSystemDefinition.getSystemId(), externalUniqueIdKey.getFirst(), externalUniqueIdKey.getSecond());
                // As in getTrackingPointById, a null stored here does not stop a repeated lookup
                // for the same key.
                trackingPointsByEuid.put(externalUniqueIdKey, trackingPoint);
            }
            if (trackingPoint != null) 
            {
    		    Pair<ID<POType.Snapshot>,ID<POType.Perf.TrackingPoint>> idKey = Pair.create(trackingPoint.getSnapshotId(), trackingPoint.getId());
                trackingPointsById.put(idKey, trackingPoint);
            }
        }
        return trackingPoint;
    }

    /**
     * Get the object's Snapshot ID.
     * 
     * Returns obj.getSnapshotId() explicitly converted to the appropriate
     * Object Model ID type. Throws a AlraNoRuntimeException if the object
     * does not specify a snapshot ID.
     */
    private ID<POType.Snapshot> getSnapshotID(ExternallyIdentifiedType obj)
    {
        // A definition object without a snapshot id cannot form a lookup key, so this fails with
        // an unchecked exception that includes the class and euid.
        if (obj.getSnapshotId() == null)
        {
            throw new AlraNoRuntimeException("Definition object did not specify a snapshot ID.  Class: "+obj.getClass().getName()+" euid:"+obj.getEuid());
        }
        return POType.Snapshot.cast(ID.fromExternalString(obj.getSnapshotId()));
    }


    /** 
     * Returns the string dump of a TrackingDefinition object.
     * 
     * @param tdef the TrackingDefinition object.
     * @return The string dump
     */
    static public String trackingDefinitionToString(final TrackingDefinition tdef)
    {
        // The capacity is only an initial size; the builder grows as needed.
        final StringBuilder ret_val = new StringBuilder(2024);
        
        ret_val.append("TrackingDefintion: \n");
        ret_val.append("Snapshotid[").append(tdef.getSnapshotId()).append("]");
        ret_val.append(" SynchID[");
        ret_val.append(tdef.getSynchronizationId()).append("]");
        
        SnapshotDef[] snapdlist = tdef.getSnapshotDef();
        for (SnapshotDef sd : snapdlist)
        {
            dump(ret_val, sd);
        }
        
        SystemDef[] sdeflist = tdef.getSystemDef();
        for (SystemDef sdef : sdeflist)
        {
            dump(ret_val, sdef);
        }
        return ret_val.toString();
    }

    // Helper method for printing a single SystemDef object.
    static private void dump(final StringBuilder ret_val, final SystemDef sdef)
    {
        ret_val.append("\n\t");
        ret_val.append(" SystemDef:");
        ret_val.append(" Name[" ).append( sdef.getName()         ).append("]");
        ret_val.append(" Desc[" ).append( sdef.getDescription() ).append("]");
        
        Group[] glist = sdef.getGroup();
        for (Group g : glist)
        {
            dump(ret_val, g);
        }

        Interval[] ilist = sdef.getInterval();
        for (Interval interval : ilist)
        {
            dump(ret_val, interval);
        }
        
    }

    // Helper method for printing a single Snapshot object.
    static private void dump(final StringBuilder ret_val, final SnapshotDef sd)
    {
        ret_val.append("\n\t");
        ret_val.append(" SnapshotDef name[" ).append( sd.getName() ).append("]");
        ret_val.append(" ShortName[" ).append( sd.getShortName()  ).append("]");
        ret_val.append(" SnapshotId[" ).append( sd.getSnapshotId()   ).append("]");
        ret_val.append(" Desc[" ).append( sd.getDescription() ).append("]");
    }
    
    // Helper method for printing a single Interval object.

    static private void dump(final StringBuilder ret_val, final Interval interval)
    {
        ret_val.append("\n\t\t");
        ret_val.append("Interval");
        ret_val.append(" name["   ).append( interval.getName()       ).append("]");
        ret_val.append(" snapid[" ).append( interval.getSnapshotId() ).append("]");
        ret_val.append(" Euid["   ).append( interval.getEuid()       ).append("]");
        ret_val.append(" isAuto[" ).append( interval.getIsAuto() ).append("] ");

        Start start = interval.getStart();
        // Start and End are checked for null because this dump is also built when traversal of the
        // interval has failed.
        if (null != start)
        {
            ret_val.append(" Start[");
            ret_val.append(" choose[").append( start.getChoose() ).append("]");

            PointRef[] preflist = start.getPointRef();
            addPointRefToSBuf(ret_val, preflist);
            ret_val.append("] ");
        }
        else
        {
            ret_val.append(" Start[null]");
        }

        End end = interval.getEnd();
        if (null != end)
        {
            ret_val.append(" End[");
            ret_val.append(" choose[").append( end.getChoose() ).append("] ");

            PointRef[] preflist = end.getPointRef();
            addPointRefToSBuf(ret_val, preflist);
            ret_val.append("] ");
        }
        else
        {
            ret_val.append(" End[null]");
        }
        ret_val.append("Desc[" ).append( interval.getDescription() ).append("]");
    }

    static private void dump(final StringBuilder ret_val, final Group g)
    {
        ret_val.append("\n\t\t");
        ret_val.append("Group");
        ret_val.append(" name[" ).append( g.getName()       ).append("]");
        ret_val.append(" snapid[" ).append( g.getSnapshotId() ).append("]");
        ret_val.append(" Euid["  ).append( g.getEuid()       ).append("]");
        ret_val.append(" Desc["  ).append( g.getDescription() ).append("]");
        Field[] fldlist = g.getField();
        for (Field field : fldlist)
        {
            dump(ret_val, field);
        }
        
        Point[] pointlist = g.getPoint();
        for (Point point : pointlist)
        {
            dump(ret_val, point);
        }
        
    }

    static private void dump(final StringBuilder ret_val, final Point point)
    {
        ret_val.append("\n\t\t\t");
        ret_val.append("point");

        ret_val.append(" name[" ).append( point.getName()            ).append("]");
        ret_val.append(" type[" ).append( point.getType()            ).append("]");
        ret_val.append(" snapid[" ).append( point.getSnapshotId()      ).append("]");
        ret_val.append(" Euid["   ).append( point.getEuid()            ).append("]");
        ret_val.append(" ProcessItemId["   ).append( point.getProcessItemId()            ).append("]");
        ret_val.append(" LocalProcessGuid["   ).append( point.getLocalProcessGuid()            ).append("]");
        ret_val.append(" desc["  ).append( point.getDescription()     ).append("] ");

        FieldRef[] reflist = point.getFieldRef();
        for (FieldRef fldref : reflist)
        {
            ret_val.append("\n\t\t\t\t");
            ret_val.append("FieldRef");
            ret_val.append(" snapid[" ).append( fldref.getSnapshotId()      ).append("]");
            ret_val.append(" Euid["   ).append( fldref.getEuid()            ).append("]");
        }
    }
    
    static private void dump(final StringBuilder ret_val, final Field field)
    {
        ret_val.append("\n\t\t\t");
        ret_val.append("field");

        ret_val.append(" name[" ).append( field.getName()            ).append("]");
        ret_val.append(" type[" ).append( field.getType()            ).append("]");
        ret_val.append(" snapid[" ).append( field.getSnapshotId()      ).append("]");
        ret_val.append(" Euid["   ).append( field.getEuid()            ).append("]");
        ret_val.append(" desc["  ).append( field.getDescription()     ).append("] ");
    }
    
    static private void addPointRefToSBuf(final StringBuilder ret_val, final PointRef[] preflist)
    {
        for (PointRef pref : preflist)
        {
            ret_val.append(" PointRef[");
            ret_val.append(" euid["   ).append( pref.getEuid()            ).append("]");
            ret_val.append(" snapid[" ).append( pref.getSnapshotId()      ).append("]");
            ret_val.append(" ]");
        }
    }

}
