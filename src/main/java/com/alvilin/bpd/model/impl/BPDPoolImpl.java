/*
 * Models one pool of a business process diagram: an ordered set of lanes and milestones, the
 * process's private variables, input and output parameters, tracked and searchable fields, and EPV
 * references, plus its place in the owning diagram. Lanes and milestones are kept in two container
 * objects, while the variable, parameter, field and EPV lists are inherited from the base class.
 * The pool's height is never set directly: it is recomputed from the lane container whenever a
 * lane or milestone is added or removed, whenever a listened lane or milestone reports a "height"
 * or "width" change, and on every getDimension() call. The pool also serves as the
 * UniqueNameContext for generated names, so isUnique() decides which names clash. When a saved
 * diagram is restored, the createForRestore* methods and visitLane() rebuild or reconcile children
 * by their object ids.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDMilestone;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.BpdParameterPOFactory;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class BPDPoolImpl extends BPDPoolImplAG implements BPDViewPool,
        PropertyChangeListener, BPDLaneContainerIface,
        BPDMilestoneContainerIface, Cloneable, Serializable, UniqueNameContext {

    /**
     * Value returned by getElementName().
     */
    static final String ELEMENT_NAME = "Pool";
    /**
     * Owning diagram; getIndex(), moveUp(), moveDown() and addPoolAfter() dereference it, so those
     * calls need a pool that belongs to a diagram.
     */
    private BPDBusinessProcessDiagramImpl diagram = null;

    /**
     * Ordered lanes of this pool; the total lane height it calculates becomes the pool's height.
     */
    private LaneContainer laneContainer = new LaneContainer();
    /**
     * Ordered milestones of this pool; recalculateMilestoneSize() compares their widths with the
     * pool width.
     */
    private MilestoneContainer milestoneContainer = new MilestoneContainer();

    /**
     * The size object is a PoolSize, whose public setHeight() throws, so the height can only
     * change through recalculatePoolSize().
     */
    BPDPoolImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram) {
        super(id);
        this.diagram = diagram;
        this.dimension = new PoolSize();
    }

    /**
     * Name clashes depend on the kind of source. An input parameter must differ from the other
     * inputs and from the private variables, but it may share a name with an output parameter; an
     * output parameter follows the same rule against outputs. A private variable must differ from
     * all three lists. Lanes are checked only against lanes, and milestones only against
     * milestones. Any other source is always unique. For example, naming an input "order" while an
     * output "order" exists returns true, but naming a private variable "order" returns false.
     */
    public boolean isUnique(String name, Object source, String propertyName) {
        if (source instanceof BPDLocalVariable) {
            BPDLocalVariable localVariable = (BPDLocalVariable)source;
            // Parameters are tested before the plain local-variable case, and getIsInput() decides
            // which parameter list applies, so the input flag must be set before a name is
            // checked.
            if ( localVariable instanceof BPDParameterImpl ) {
                BPDParameterImpl param = (BPDParameterImpl)localVariable;
                if ( param.getIsInput() ) {
                    return isVariableUnique(getInputParameters(), localVariable, name )
                    		&& isVariableUnique(getPrivateVariables(), localVariable, name );
                }
                else { //output par
                    return isVariableUnique(getOutputParameters(), localVariable, name )
							&& isVariableUnique(getPrivateVariables(), localVariable, name );
                }
            }
            else { //local var
                return isVariableUnique(getPrivateVariables(), localVariable, name )
                    && isVariableUnique(getInputParameters(), localVariable, name )
                    && isVariableUnique(getOutputParameters(), localVariable, name );
            }
        }
        else if (source instanceof BPDLane) {
            Iterator iter = getLanes().iterator();
            while (iter.hasNext()) {
                BPDLane lane = (BPDLane)iter.next();
                // Identity comparison excludes the lane being renamed, so keeping its current name
                // passes. Lanes with no name never clash.
                if (source != lane && lane.getName()!=null && lane.getName().equals(name)) {
                    return false;
                }
            }
            return true;
        }
        else if (source instanceof BPDMilestone) {
            Iterator iter = getMilestones().iterator();
            while (iter.hasNext()) {
                BPDMilestone milestone = (BPDMilestone)iter.next();
                // Same rule as for lanes: the milestone itself and unnamed milestones are skipped.
                if (source != milestone && milestone.getName()!=null && milestone.getName().equals(name)) {
                    return false;
                }
            }
            return true;
        }
        else if (source instanceof BPDPool && propertyName.equals("restrictedName") ) {
        	// Pool names are not restricted by this context; the result is the same as the
        	// fall-through below.
        	return true;
        }

        return true;
    }
    
	/**
     * @param variables the variables to be checked for duplicate names
     * @param variable the variable to compare against by reference
     * @param name the variable name to search for in the list of variables
     * @return true if no variable with the given name exists in the list and false
     * otherwise.
     * 
     * A utility method used by isUnique(). Checks if the given variable name
     * exists in the variables list. That check ignores the compared variable
     * if it exists in the list. I.e. we're only checking for duplicate names.
     */
    private boolean isVariableUnique(List variables, BPDLocalVariable variable, String name) {
    	// A null list counts as having no clash. Names are compared with equals, so the check is
    	// case-sensitive.
    	if ( variables != null ) {
    		Iterator i = variables.iterator();
        	while ( i.hasNext() ) {
        		BPDLocalVariable v = (BPDLocalVariable)i.next();
        		// Identity comparison skips the variable being named, so only other entries can
        		// clash.
        		if ( v != variable && v.getName().equals( name ) ) {
        			return false;
        		}
        	}
    	}
    	
    	return true;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }	

    public BpmnLaneContainer getLaneContainer() {
        return null;
    }

    /**
     * Height is recomputed from the lanes before every read, so callers always see the current
     * lane total.
     */
    public BPDViewSize getDimension() {
        this.recalculatePoolSize();
        return this.dimension;
    }

    /**
     * Position of this pool among the diagram's pools, as reported by the diagram.
     */
    public int getIndex() {
        return diagram.getIndex(this);
    }


    /**
     * Writes the lane container's summed height through internalSetHeight, bypassing the throwing
     * public setter. A checked BpmnException is rethrown unchecked.
     */
    private void recalculatePoolSize() {
        try {
        ((PoolSize)this.dimension).internalSetHeight( laneContainer.calculateHeight() );
        } catch (BpmnException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Widens the last milestone so that the milestones fill the pool width. Example: pool width
     * 600 with milestones of width 200 and 250 leaves 150, so the last milestone becomes 400 wide.
     * If the milestones already fill or exceed the width, or there are none, nothing changes.
     */
    private void recalculateMilestoneSize() {
        BPDMilestoneImpl milestone = null;
        int deltaWidth = dimension.getWidth();
        for (Iterator it = milestoneContainer.getMilestones().iterator(); it.hasNext(); ) {
            milestone = (BPDMilestoneImpl)it.next();
            deltaWidth -= milestone.getWidth();
        }
        // After the loop, milestone holds the last milestone, or null when the container is empty.
        if (deltaWidth > 0 && milestone != null) {
            milestone.setWidth( milestone.getWidth() + deltaWidth );
        }
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return diagram;
    }

    /**
     * Moves this pool into another diagram. A target that already holds a pool with this id is
     * refused. Events are switched off during the remove and add so that listeners see only the
     * single "diagram" change fired at the end.
     */
    public void setDiagram(BpmnBusinessProcessDiagram diagram) throws BpmnException {
        if (diagram.getPool(this.getBpmnId())!=null) {
            throw new BpmnException("DIAGRAM_CONTAINS_POOL");
        }
        // Captured before the move; getDiagram() is read again after the move to supply the new
        // value.
        BpmnBusinessProcessDiagram oldDiagram = getDiagram();

        try {
            EventSwitch.off();
            remove();
            ((BPDBusinessProcessDiagramImpl)diagram).add(this);
        } finally {
            // Runs in finally, so events are switched back on even if the add throws.
            EventSwitch.on(); 
        }

        firePropertyChange("diagram", oldDiagram, getDiagram());
    }


    /**
     * Sets the owner field without checks or events.
     */
    void internalSetDiagram(BPDBusinessProcessDiagramImpl diagram) {
        this.diagram = diagram;
    }


    /**
     * Detaches this pool from its diagram; does nothing when there is no diagram.
     */
    public void remove() {
        if (getDiagram()!=null) {
            ((BPDBusinessProcessDiagramImpl)getDiagram()).remove(this);
        }
    }


    /**
     * Creates a new lane and appends it to the end of the list. This method does not choose
     * the lane's name or height. It assumes that the caller will call setName on the lane and
     * set its height.
     */
    public BpmnLane createLane() {
        // Appends a lane with a fresh id from the factory; height and name are left to the caller.
        BPDLaneImpl lane =  new BPDLaneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
        safeAdd( lane );
        return lane;
    }
    
    /**
     * Restore without neighbour information, so the lane is appended; element is not used here.
     */
    protected BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element) {
    	return createForRestoreLane( id, element, null, null );
    }
    
    /**
     * Places a restored lane next to lanes that already exist. It prefers the slot just after the
     * nearest known preceding lane, then the slot of the nearest known following lane, and
     * otherwise appends. Example: with lanes [A, B, C] and a preceding id of B (index 1), the lane
     * is inserted at index 2, giving A, B, new, C.
     */
    protected BPDLaneImpl createForRestoreLane(BPDObjectIdImpl id, Element element,
    		BPDObjectIdImpl nearestKnownLaneBeforeId, BPDObjectIdImpl nearestKnownLaneAfterId) {
    	BPDLaneImpl lane =  new BPDLaneImpl( id );
    	
    	// Integer.MIN_VALUE is the marker for "no position found yet".
    	int insertIndex = Integer.MIN_VALUE;
    	if ( nearestKnownLaneBeforeId != null ) {
    		BPDLaneImpl knownLane = laneContainer.getLane( nearestKnownLaneBeforeId );
    		if ( knownLane != null ) {
    			int knownLaneIndex = laneContainer.getIndex( knownLane );
    			insertIndex = knownLaneIndex + 1;
    		}
    	}
    	
    	// The following neighbour is only consulted when the preceding one gave no position.
    	if ( insertIndex == Integer.MIN_VALUE 
    			&& nearestKnownLaneAfterId != null ) {
    		BPDLaneImpl knownLane = laneContainer.getLane( nearestKnownLaneAfterId );
    		if ( knownLane != null ) {
    			insertIndex = laneContainer.getIndex( knownLane );
    		}
    	}
    	
    	if ( insertIndex != Integer.MIN_VALUE ) {
    		// Clamps the index into the range 0..size, so a stale neighbour index cannot fall
    		// outside the list.
    		if ( insertIndex >= laneContainer.size() ) {
    			insertIndex = laneContainer.size();
    		}
    		else if ( insertIndex < 0 ) {
    			insertIndex = 0;
    		}
    		
            safeAdd( lane, insertIndex );
    	}
    	else {
    		safeAdd(lane );
    	}
        
        return lane;
    }
    
    /**
     * Creates a new lane and appends it to the pool. Sets the name and height as directed.
     * @param name
     * @param height
     */
    public BPDViewLane createLane(String name, int height) throws BpmnException {
        BPDLaneImpl lane =  new BPDLaneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
        lane.setName(name);
        try {
            // A height failure is rethrown as a RuntimeException carrying only the message key.
            lane.setHeight(height);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }
        safeAdd( lane );
        return lane;
    }

    /**
     * Creates a new lane and inserts it into the pool. Sets the name and height as directed.
     * The lane is inserted at the given position, where position 0 indicates the first lane in the list.
     * @param name
     * @param height
     * @param laneIndex
     */
    public BPDViewLane createLane(String name, int height, int laneIndex) throws BpmnException {
        BPDLaneImpl lane =  new BPDLaneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
        lane.setName(name);
        try {
            lane.setHeight(height);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }
        // laneIndex is passed to the container as given, without the clamping that the restore
        // path applies.
        safeAdd( lane, laneIndex );
        return lane;
    }    
    
    /**
     * Creates a new lane with a generated unique name and appends it to the pool.
     * @param height
     */
    public BPDViewLane createLane( int height ) throws BpmnException {
        BPDLaneImpl lane =  new BPDLaneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
        // The name is generated before the add, with this pool as the uniqueness context, so
        // isUnique()'s lane branch decides which names are free.
        lane.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, lane, "name", true ) );
        try {
            lane.setHeight(height);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }
        safeAdd( lane );
        return lane;
    }

    /**
     * Creates a new lane with a generated unique name and inserts it into the pool.
     * The lane is inserted at the given position, where position 0 indicates the first lane in the list.
     * @param height
     * @param laneindex
     */
    public BPDViewLane createLane( int height, int laneindex ) throws BpmnException {
        BPDLaneImpl lane =  new BPDLaneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
        // Same generated-name step as the appending variant, followed by an insert at laneindex.
        lane.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, lane, "name", true ) );
        try {
            lane.setHeight(height);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }
        safeAdd( lane, laneindex );
        return lane;
    }  
    
    /**
     * Turns the checked BpmnException from add() into a RuntimeException holding its message key.
     */
    private void safeAdd( BPDLaneImpl lane ) {
        try {
            add(lane);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }    	
    }

    private void safeAdd( BPDLaneImpl lane, int index ) {
        try {
            add(lane, index);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }    	
    }    
    
    public BpmnLane getLane( BpmnObjectId laneId ) {
        return laneContainer.getLane( laneId );    	
    }    
    
    /**
     * Returns the container's list as-is, not a wrapped copy.
     */
    public List<BPDLaneImpl> getLanes() {
        		return this.laneContainer.getLanes();
    }


    /**
     * The last remaining lane cannot be removed; attempting it throws ATTEMPT_TO_REMOVE_LAST_LANE.
     * Otherwise the lane is removed by id, a removal event fires and the height is recomputed.
     * Returns false when the id is not in the container.
     */
    public boolean remove(BPDLaneImpl lane) throws BpmnException {
        if (laneContainer.isOnlyLane(lane)) {
            throw new BpmnException("ATTEMPT_TO_REMOVE_LAST_LANE");
        } else if( laneContainer.removeLane(lane.getBpmnId())) {
            fireObjectRemoved( lane ); 
            recalculatePoolSize();
            return true;
        }
        return false;
    }


    /**
     * This method takes a lane and adds it to the last position in the pool.
     */
    public void add(BPDLaneImpl lane) throws BpmnException {
        // The null guard gives index 0; otherwise the index equals the current size, which means
        // appending.
        int index = 0;
        if ( laneContainer == null || laneContainer.getLanes() == null ) {
            index = 0;
        }
        else {
            index = laneContainer.size();
        }
        add( lane, index );
    }

    public void add( BPDLaneImpl preceedingLane, BPDLaneImpl laneToAdd ) throws BpmnException {
        // Uses the current index of preceedingLane as the insertion position for laneToAdd.
        add( laneToAdd, preceedingLane.getIndex() );
    }

    public void add( BPDLaneImpl lane, int index ) throws BpmnException {
    	// The container add comes first, so if it throws, no event fires and no listener is
    	// registered.
    	laneContainer.add( this, lane, index );
        this.fireObjectAdded( lane );
        // Listening lets this pool recompute its height when the lane reports a "height" or
        // "width" change.
        lane.addPropertyChangeListener(this);
        recalculatePoolSize();
    }

    public void moveUp(BPDLaneImpl lane) {
        // Reorders within the container only; no event is fired here, unlike the pool's own
        // moveUp().
        laneContainer.moveUp(lane);
    }


    public void moveDown(BPDLaneImpl lane) {
        laneContainer.moveDown(lane);
    }

    public int getIndex(BPDLaneImpl lane) {
        return laneContainer.getIndex(lane);
    }

    /**
     * Appends the milestone at the current size, following the same pattern as the lane add.
     */
    public void add(BPDMilestoneImpl milestone) throws BpmnException {
        int index = 0;
        if ( milestoneContainer == null || milestoneContainer.getMilestones() == null ) {
            index = 0;
        }
        else {
            index = milestoneContainer.size();
        }
        add( milestone, index );
    }

    public void add( BPDMilestoneImpl preceedingMilestone, BPDMilestoneImpl milestoneToAdd ) throws BpmnException {
        // Uses the current index of preceedingMilestone as the insertion position.
        add( milestoneToAdd, preceedingMilestone.getIndex() );
    }

    public void add(BPDMilestoneImpl milestone, int index) throws BpmnException {
        // Same order as the lane add: container first, then the added event, the listener and the
        // height recalculation.
        milestoneContainer.add( this, milestone, index );
        this.fireObjectAdded( milestone );
        milestone.addPropertyChangeListener( this );
        recalculatePoolSize();
    }

    /**
     * Unlike lanes, the last milestone may be removed. After a removal, the remaining last
     * milestone is widened to cover the freed width.
     */
    public boolean remove(BPDMilestoneImpl milestone) {
        if ( milestoneContainer.removeMilestone( milestone.getBpmnId() ) ) {
            fireObjectRemoved( milestone );
            recalculatePoolSize();
            recalculateMilestoneSize();
            return true;
        }

        return false;
    }

    public void moveLeft(BPDMilestoneImpl milestone) {
        // Reorders within the milestone container only, without firing an event.
        milestoneContainer.moveLeft( milestone );
    }

    public void moveRight(BPDMilestoneImpl milestone) {
        milestoneContainer.moveRight( milestone );
    }


    public int getIndex(BPDMilestoneImpl milestone) {
        return milestoneContainer.getIndex( milestone );
    }

    /**
     * Returns the container's list directly.
     */
    public List getMilestones() {
    	return this.milestoneContainer.getMilestones();
    }

    /**
     * The name and width are set before the add; an add failure becomes a RuntimeException.
     */
    public BPDViewMilestone createMilestone(String name, int width ) {
        BPDMilestoneImpl milestone = new BPDMilestoneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
        milestone.setName(name);
        milestone.setWidth( width );
        safeAdd(milestone);
        return milestone;
    }
    
    public BPDViewMilestone createMilestone(String name, int width, int index ) {
        BPDMilestoneImpl milestone = new BPDMilestoneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
        milestone.setName(name);
        milestone.setWidth( width );
        safeAdd(milestone, index);
        return milestone;
    }

    
    public BPDViewMilestone createMilestone(int width ) {
        BPDMilestoneImpl milestone = new BPDMilestoneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
        // The name is generated against the other milestones through isUnique()'s milestone
        // branch.
        milestone.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, milestone, "name", true ) );
        milestone.setWidth( width );
        safeAdd( milestone );
        return milestone;
    }


    public BPDViewMilestone createMilestone(int width, int index  ) {
        BPDMilestoneImpl milestone = new BPDMilestoneImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
        milestone.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, milestone, "name", true ) );
        milestone.setWidth( width );
        safeAdd( milestone, index );
        return milestone;
    }


    /**
     * Wraps the checked BpmnException from the milestone add into a RuntimeException with its
     * message key.
     */
    private void safeAdd(BPDMilestoneImpl milestone) {
        try {
            add(milestone);
        } catch (BpmnException e) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }
    }

    private void safeAdd( BPDMilestoneImpl milestone, int index ) {
        try {
            add( milestone, index );
        } catch( BpmnException e ) {
            // This should never happen.
            throw new RuntimeException( e.getMessageKey() );
        }
    }

    public void addPoolAfter(BPDViewPool poolToAdd) throws BpmnException {
        // Delegates to the diagram with this pool as the reference point; the argument must be a
        // BPDPoolImpl, or the cast throws ClassCastException.
        diagram.add( this, (BPDPoolImpl)poolToAdd );
    }

    public void moveDown() {
        // The index is read before and after the diagram move so that the "index" event carries
        // both positions.
        int oldIndex = getIndex();
        diagram.moveDown( this );
        firePropertyChange("index", oldIndex, getIndex() );
    }


    public void moveUp() {
        // Same pattern as moveDown(), in the other direction.
        int oldIndex = getIndex();
        diagram.moveUp(this);
        firePropertyChange("index", oldIndex, getIndex() );
    }

    /**
     * Receives events from every lane and milestone added to this pool; only "height" and "width"
     * trigger a recomputation, and other properties are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ( propertyName.equals("height")
			 || propertyName.equals( "width" )
			) {
                recalculatePoolSize();
        }
    }

    /**
     * Appends into the caller's list, visiting lanes in their order in the pool.
     */
    void getAllFlowObjects( List flowObjects ) {
    	List lanes = getLanes();
    	for ( int i=0; i<lanes.size(); i++ ) {
    		BPDLaneImpl bpdLane = (BPDLaneImpl)lanes.get( i );
    		bpdLane.getAllFlowObjects( flowObjects );
    	}
    }
    
    /**
     * Searches the lanes in order and returns the first match; returns null if no lane has one.
     */
    BPDFlowObjectImpl findFirstMatchingFilter( BPDFlowObjectFilter filter ) {
    	List lanes = getLanes();
    	for ( int i=0; i<lanes.size(); i++ ) {
    		BPDLaneImpl lane = (BPDLaneImpl)lanes.get( i );
    		BPDFlowObjectImpl flowObject = lane.findFirstMatchingFilter( filter );
    		if ( flowObject != null ) {
    			return flowObject;
    		}
    	}
    	return null;
    }
    
    /**
     * Looks for a lane with the specified id
     * 
     * @param laneId The lane id to match
     * @return The lane with the matching id, or null if there are no matching lanes.
     */
    public BpmnLane findLaneWithId( BpmnObjectId laneId ) {
    	List lanes = getLanes();
    	
    	if ( lanes != null ) {
	    	for ( int i=0; i<lanes.size(); i++ ) {
				BPDLaneImpl currentLane = (BPDLaneImpl)lanes.get( i );
				BpmnLane temp = currentLane.findLaneWithId( laneId );
				
				if ( temp != null ) {
					return temp;
				}
			}
    	}
    	
    	return null;
    }
    
    /**
     * Replaces the size with one built from the stored width and height; when there is no
     * "dimension" child, the current size is kept. getDimension() still overwrites the height from
     * the lanes on its next call.
     */
    protected void dimensionFromXML( Element element ) throws BpmnException {
    	Element child = element.getChild( "dimension" );
        if (child!=null) {
        	BPDViewSize restoredSize = XMLHelper.bPDViewSizeFromXML( this, child );
            this.dimension = new PoolSize( restoredSize.getWidth(), restoredSize.getHeight() );
        }
	}
    
    
	/**
	 * Returns the inherited list directly, so callers can change it; the tracked and searchable
	 * field lists, by contrast, are returned read-only.
	 */
	public List getPrivateVariables() {
		return privateVariables;
	}
	
	public List getInputParameters() {
		return inputParameters;
	}

	public List getOutputParameters() {
		return outputParameters;
	}    

	/**
	 * Registers a variable under the stored id; element is not read here, so no name or class is
	 * set at this point.
	 */
	protected BPDLocalVariableImpl createForRestorePrivateVariable( BPDObjectIdImpl id, Element element ) throws BpmnException {
		BPDLocalVariableImpl variable = new BPDLocalVariableImpl( id, this );
		addPrivateVariable( variable );
		return variable;
	}
	
    public BPDLocalVariable createPrivateVariable( String name, 
    			Reference<POType.TWClass> classId ) throws BpmnException
    {
    	// The given name is used as-is, with no uniqueness check.
    	BPDLocalVariableImpl privateVariable = new BPDLocalVariableImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
    	privateVariable.setName( name );
    	privateVariable.setClassId( classId );
    	addPrivateVariable( privateVariable );
    	return privateVariable;
    }
    
    public BPDLocalVariable createPrivateVariable( Reference<POType.TWClass> classId ) throws BpmnException {
    	BPDLocalVariableImpl privateVariable = new BPDLocalVariableImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
    	// The name is generated against the private-variable branch of isUnique(), so it avoids
    	// all three variable lists.
    	privateVariable.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, privateVariable, "name", false ) );
    	privateVariable.setClassId( classId );
    	addPrivateVariable( privateVariable );
    	return privateVariable;
    }
    
    /**
     * Creates and registers a variable with no name and no class.
     */
    public BPDLocalVariable createPrivateVariable() throws BpmnException {
    	BPDLocalVariableImpl privateVariable = new BPDLocalVariableImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
    	addPrivateVariable( privateVariable );
    	return privateVariable;
    }
    
    /**
     * Adds without a duplicate check (unlike tracked fields and EPVs), then fires the added event.
     */
    public void addPrivateVariable( BPDLocalVariableImpl privateVariable ) {
    	privateVariables.add( privateVariable );
    	fireObjectAdded( privateVariable );
    }

    /**
     * Linear search by id; returns null when nothing matches.
     */
    protected BPDLocalVariableImpl getPrivateVariable( BpmnObjectId id) {
        for ( int i=0; i<privateVariables.size(); i++ ) {
        	BPDLocalVariableImpl variable = (BPDLocalVariableImpl)privateVariables.get( i );
        	if ( variable.getBpmnId().equals( id ) ) {
        		return variable;
        	}
        }
        return null;
    }

	protected BPDParameterImpl createForRestoreInputParameter( BPDObjectIdImpl id, Element element ) 
            throws BpmnException 
    {
		BPDParameterImpl inputParameter = new BPDParameterImpl( id, this );
		addInputParameter( inputParameter );
		return inputParameter;
	}

    public BPDParameter createInputParameter( String name, Reference<POType.TWClass> classId ) 
            throws BpmnException 
    {
	    	BPDParameterImpl inputParameter = new BPDParameterImpl(
	        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
            // Each new parameter created through this method gets a freshly created parameter PO.
            inputParameter.setParameterPO( BpdParameterPOFactory.getInstance().createBpdParameterPO() );
	    	inputParameter.setName( name );	
	    	inputParameter.setClassId( classId );
	    	inputParameter.setIsInput( Boolean.TRUE );
	    	addInputParameter( inputParameter );
	    	return inputParameter;
    }
    
    public BPDParameter createInputParameter( Reference<POType.TWClass> classId ) throws BpmnException {
	    	BPDParameterImpl inputParameter = new BPDParameterImpl(
	        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
            inputParameter.setParameterPO( BpdParameterPOFactory.getInstance().createBpdParameterPO() );
	    	// The input flag is set before the name is generated, because isUnique() reads
	    	// getIsInput() to choose which lists to check against.
	    	inputParameter.setIsInput( Boolean.TRUE );
	    	inputParameter.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, inputParameter, "name", false ) );
	    	inputParameter.setClassId( classId );
	    	addInputParameter( inputParameter );
	    	return inputParameter;
    }
    
    /**
     * Registers a parameter with only an id. No PO, name, class or input flag is set here.
     */
    public BPDParameter createInputParameter() throws BpmnException {
        BPDParameterImpl inputParameter = new BPDParameterImpl(
        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
    	addInputParameter( inputParameter );
    	return inputParameter;
    }
    
    /**
     * Adds without a duplicate check, then fires the added event.
     */
    public void addInputParameter( BPDParameterImpl inputParameter ) {
    	inputParameters.add( inputParameter );
    	fireObjectAdded( inputParameter );
    }

    /**
     * Linear search over the input parameters by id; returns null if none matches.
     */
    protected BPDParameterImpl getInputParameter( BpmnObjectId id) {
        for ( int i=0; i<inputParameters.size(); i++ ) {
        	BPDParameterImpl variable = (BPDParameterImpl)inputParameters.get( i );
        	if ( variable.getBpmnId().equals( id ) ) {
        		return variable;
        	}
        }
        return null;
    }

	/**
	 * Registers an output parameter under the stored id; its other fields are not set here.
	 */
	protected BPDParameterImpl createForRestoreOutputParameter( BPDObjectIdImpl id, Element element ) throws BpmnException {
		BPDParameterImpl outputParameter = new BPDParameterImpl( id, this );
		addOutputParameter( outputParameter );
		return outputParameter;
	}
	
    public BPDParameter createOutputParameter( String name, 
    			Reference<POType.TWClass> classId ) throws BpmnException
    {
	    	BPDParameterImpl outputParameter = new BPDParameterImpl(
	        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
            outputParameter.setParameterPO( BpdParameterPOFactory.getInstance().createBpdParameterPO() );
	    	outputParameter.setName( name );
            outputParameter.setClassId( classId );
            // Marks the parameter as an output parameter, so isUnique() checks it against the
            // output list.
            outputParameter.setIsInput( Boolean.FALSE );
	    	addOutputParameter( outputParameter );
	    	return outputParameter;
    }
    
    public BPDParameter createOutputParameter( Reference<POType.TWClass> classId ) throws BpmnException {
	    	BPDParameterImpl outputParameter = new BPDParameterImpl(
	        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
            outputParameter.setParameterPO( BpdParameterPOFactory.getInstance().createBpdParameterPO() );
	    	// Set before naming for the same reason as in the input variant: isUnique() reads this
	    	// flag.
	    	outputParameter.setIsInput( Boolean.FALSE );
	    	outputParameter.setName( UniqueNameGenerator.getInstance().generateUniqueName( this, outputParameter, "name", false ) );
            
	    	outputParameter.setClassId( classId );
	    	addOutputParameter( outputParameter );
	    	return outputParameter;
    }   
    
    /**
     * Registers an output parameter with only an id.
     */
    public BPDParameter createOutputParameter() throws BpmnException {
    	BPDParameterImpl outputParameter = new BPDParameterImpl(
        BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
    	addOutputParameter( outputParameter );
    	return outputParameter;
    }    
    
    public void addOutputParameter( BPDParameterImpl outputParameter ) {
    	outputParameters.add( outputParameter );
    	fireObjectAdded( outputParameter );
    }

    /**
     * Linear search over the output parameters by id; returns null if none matches.
     */
    protected BPDParameterImpl getOutputParameter( BpmnObjectId id) {
        for ( int i=0; i<outputParameters.size(); i++ ) {
        	BPDParameterImpl variable = (BPDParameterImpl)outputParameters.get( i );
        	if ( variable.getBpmnId().equals( id ) ) {
        		return variable;
        	}
        }
        return null;
    }
	
	/**
	 * Removes the variable from the first list that contains it, checking private variables, then
	 * inputs, then outputs. Only when something was removed does it drop the dependent tracked
	 * fields and fire the removal event; an unknown variable leaves everything unchanged.
	 */
	void remove( BPDLocalVariableImpl localVariable ) {
		boolean removed = false;
        if ( privateVariables.remove( localVariable ) ) {
        	removed = true;
        }
        else if ( inputParameters.remove( localVariable ) ) {
        	removed = true;
        }
        else if ( outputParameters.remove( localVariable ) ) {
        	removed = true;
        }

        if ( removed ) {
            // clean up any tracked fields that depend on the parameter
            this.removeDependentTrackedFields( localVariable );
            
            fireObjectRemoved( localVariable );
        }
	}
    
    /**
     * The matching fields are collected into a separate list first, so trackedFields is not
     * changed while it is being iterated.
     */
    private void removeDependentTrackedFields( BPDLocalVariableImpl localVariable ) {
        List trackedFieldsToRemove = this.getDependentTrackedFields( localVariable );
        // Now we can remove the tracked fields.
        for ( int i = 0; i < trackedFieldsToRemove.size(); i++ ) {
            BPDTrackedFieldImpl bpdTrackedField = (BPDTrackedFieldImpl)trackedFieldsToRemove.get( i );
            remove( bpdTrackedField );
        }
    }
    
    /**
     * Finds tracked fields whose expression refers to this variable: either exactly
     * "tw.local.<name>" or that text followed by '.'. Example: for a variable named order,
     * "tw.local.order" and "tw.local.order.id" match, but "tw.local.orderTotal" does not.
     */
    public List getDependentTrackedFields( BPDLocalVariableImpl localVariable ) {
        String expressionPrefix = "tw.local." + localVariable.getName();
        int prefixLength = expressionPrefix.length();
        
        List trackedFieldsToRemove = new ArrayList( this.getTrackedFields().size() );
        
        for ( Iterator it = this.getTrackedFields().iterator(); it.hasNext(); ) {
            BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl)it.next();
            String expression = tf.getExpression().getExpression();
            
            // The length and dot test stops a name from matching a longer name that merely starts
            // with it.
            if ( expression.startsWith( expressionPrefix ) 
                 && ( expression.length() == prefixLength || 
                      expression.charAt( prefixLength ) == '.' )
                 ) {
                trackedFieldsToRemove.add( tf );
            }
        }
        
        return trackedFieldsToRemove;
    }
    
    /**
     * A read-only view; changes must go through add() and remove(), which fire events.
     */
    public List getTrackedFields() {
    	return Collections.unmodifiableList(this.trackedFields);
    }
    
    public List getSearchableFields() {
    	return Collections.unmodifiableList(this.searchableFields);
    }
    
    /**
     * Linear search by id; returns null if no tracked field matches.
     */
    protected BPDTrackedFieldImpl getTrackedField(BpmnObjectId id) {
        for ( int i=0; i<trackedFields.size(); i++ ) {
        	BPDTrackedFieldImpl trackedField = (BPDTrackedFieldImpl)trackedFields.get( i );
        	if ( trackedField.getBpmnId().equals( id ) ) {
        		return trackedField;
        	}
        }
        return null;
    }
    
    protected BPDSearchableFieldImpl getSearchableField(BpmnObjectId id) {
        for (int i = 0; i < searchableFields.size(); i++) {
        	BPDSearchableFieldImpl searchableField = (BPDSearchableFieldImpl) searchableFields.get(i);
        	if (searchableField.getBpmnId().equals(id)) {
        		return searchableField;
        	}
        }
        return null;
    }
    
    /**
     * The add may throw TRACKED_FIELD_ALREADY_EXISTS if the id is already present.
     */
    public BPDTrackedField createTrackedField(String name, Integer type, String valueExpression) throws BpmnException {
        BPDTrackedFieldImpl trackedField = new BPDTrackedFieldImpl(BPDBusinessProcessDiagramFactory.getInstance()
          .getNextId(), this);
        trackedField.setName(name);
        trackedField.getValueExpression().setExpression(valueExpression);
        trackedField.setType(type);
        add(trackedField);

        return trackedField;
    }

    /**
     * Registers a field under the stored id through the checked add(), so a repeated id throws.
     */
    protected BPDTrackedFieldImpl createForRestoreTrackedField(BPDObjectIdImpl id, Element element) throws BpmnException {
        BPDTrackedFieldImpl trackedField = new BPDTrackedFieldImpl( id, this );
        add(trackedField);
        return trackedField;
    }

    /**
     * Same steps as createTrackedField(), for the searchable field list.
     */
    public BPDSearchableFieldImpl createSearchableField(String name, Integer type, String valueExpression) throws BpmnException {
      BPDSearchableFieldImpl searchableFieldImpl = new BPDSearchableFieldImpl(BPDBusinessProcessDiagramFactory.getInstance()
        .getNextId(), this);
        searchableFieldImpl.setName(name);
        searchableFieldImpl.getValueExpression().setExpression(valueExpression);
        searchableFieldImpl.setType(type);
        this.add(searchableFieldImpl);

        return searchableFieldImpl;
    }
    
    protected BPDSearchableFieldImpl createForRestoreSearchableField(BPDObjectIdImpl id, Element element) throws BpmnException {
        BPDSearchableFieldImpl searchableField = new BPDSearchableFieldImpl(id, this);
        add(searchableField);
        return searchableField;
    }

    /**
     * Rejects a duplicate id, reporting its object id. The pool back-reference is set before the
     * field is listed and the event is fired.
     */
    public void add(BPDTrackedFieldImpl trackedField) throws BpmnException {
        if (getTrackedField(trackedField.getBpmnId()) != null) {
            throw new BpmnException("TRACKED_FIELD_ALREADY_EXISTS", trackedField.getBpmnId().getObjectId());
        }
        trackedField.internalSetPool(this);
        trackedFields.add(trackedField);
        fireObjectAdded(trackedField);
    }

    /**
     * Matches by id rather than identity, clears the back-reference on the stored instance, and
     * stops after the first match. An unknown field is ignored.
     */
    void remove(BPDTrackedFieldImpl trackedField) {
        for (Iterator it = trackedFields.iterator(); it.hasNext(); ) {
            BPDTrackedFieldImpl field = (BPDTrackedFieldImpl)it.next();
            if (trackedField.getBpmnId().equals(field.getBpmnId())) {
                field.internalSetPool(null);
                it.remove();
                fireObjectRemoved(trackedField);
                return;
            }
        }
    }
    
    /**
     * Same duplicate check and ordering as the tracked-field add.
     */
    public void add(BPDSearchableFieldImpl searchableField) throws BpmnException {
        if (getSearchableField(searchableField.getBpmnId()) != null) {
            throw new BpmnException("SEARCHABLE_FIELD_ALREADY_EXISTS", searchableField.getBpmnId().getObjectId());
        }
        searchableField.internalSetPool(this);
        searchableFields.add(searchableField);
        fireObjectAdded(searchableField);
    }
    
    /**
     * Matches by id, detaches the stored instance, and stops after the first match.
     */
    public void remove(BPDSearchableFieldImpl searchableField) {
        for (Iterator it = searchableFields.iterator(); it.hasNext(); ) {
        	BPDSearchableFieldImpl field = (BPDSearchableFieldImpl)it.next();
            if ( searchableField.getBpmnId().equals(field.getBpmnId()) ) {
            	field.internalSetPool(null);
                it.remove();
                fireObjectRemoved(searchableField);
                return;
            }
        }
    }
    
    /**
     * A read-only view of the EPV references.
     */
    public List getEpvs() {
        return Collections.unmodifiableList( epvs );
    }

    /**
     * Linear search by id; returns null if no reference matches.
     */
    protected BPDEpvReferenceImpl getEpv( BpmnObjectId id) {
        for ( int i=0; i<epvs.size(); i++ ) {
            BPDEpvReferenceImpl reference = (BPDEpvReferenceImpl)epvs.get( i );
            if ( reference.getBpmnId().equals( id ) ) {
                return reference;
            }
        }
        return null;
    }

    /**
     * Adds directly to the list, with no duplicate check and no added event, unlike add().
     */
    protected BPDEpvReferenceImpl createForRestoreEpv( BPDObjectIdImpl id, Element element ) throws BpmnException {
        BPDEpvReferenceImpl reference = new BPDEpvReferenceImpl( id, this );
        epvs.add( reference );
        return reference;
    }

    /**
     * Removing by index is fine here because the method returns straight after the removal.
     */
    void remove( BPDEpvReferenceImpl reference ) {
        for ( int i=0; i<epvs.size(); i++ ) {
            BPDEpvReferenceImpl epvReference = (BPDEpvReferenceImpl)epvs.get( i );
            if ( epvReference.getBpmnId().equals( reference.getBpmnId() ) ) {
                epvs.remove( i );
                fireObjectRemoved( epvReference );
                return;
            }
        }
    }

    /**
     * An id that is already listed throws EPV_REFERENCE_ALREADY_EXISTS; otherwise the reference is
     * added and an event fires.
     */
    public void add( BPDEpvReferenceImpl reference ) throws BpmnException {
        if ( getEpv( reference.getBpmnId() ) == null ) {
            epvs.add( reference );
            fireObjectAdded( reference );
        }
        else {
            throw new BpmnException( "EPV_REFERENCE_ALREADY_EXISTS", reference.getBpmnId().getObjectId() );
        }
    }

    /**
     * Gives the reference a fresh id, points it at the given EPV, and registers it through the
     * checked add().
     */
    public BPDEpvReference createEpvReference( Reference<POType.Epv> epvRef ) throws BpmnException {
        BPDEpvReferenceImpl reference = new BPDEpvReferenceImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
        reference.setEpvId( epvRef );
        add( reference );
        return reference;
    }

    public Object clone() 
        throws CloneNotSupportedException 
    {
    	// The base clone copies fields shallowly, so the two containers are cloned next to give
    	// the copy its own containers.
    	BPDPoolImpl clone = (BPDPoolImpl)super.clone();
        
        // make a copy of anything that could get reset
        clone.milestoneContainer = (MilestoneContainer) clone.milestoneContainer.clone();

        clone.laneContainer = (LaneContainer) clone.laneContainer.clone();

        // Each lane in the cloned container is pointed at the clone and reports its changes to the
        // clone, so the clone's height tracks its own lanes.
        List lanes = clone.laneContainer.getLanes();
        for ( int i=0; i<lanes.size(); i++ ) {
            BPDLaneImpl bpdLane = (BPDLaneImpl)lanes.get( i );
            bpdLane.internalSetLaneContainer( clone );
            bpdLane.addPropertyChangeListener( clone );
        }
        
        // The variables reachable through the clone's lists are given the clone as their parent.
        for ( int i=0; i<clone.inputParameters.size(); i++ ) {
        	BPDLocalVariableImpl variable = (BPDLocalVariableImpl)clone.inputParameters.get( i );
        	variable.setParent( clone );
        }

        for ( int i=0; i<clone.outputParameters.size(); i++ ) {
        	BPDLocalVariableImpl variable = (BPDLocalVariableImpl)clone.outputParameters.get( i );
        	variable.setParent( clone );
        }
        
        for ( int i=0; i<clone.privateVariables.size(); i++ ) {
        	BPDLocalVariableImpl variable = (BPDLocalVariableImpl)clone.privateVariables.get( i );
        	variable.setParent( clone );
        }
        
        return clone;
    }    
    

    /**
     * A size whose height is read-only from outside; only the enclosing pool writes it, through
     * internalSetHeight().
     */
    private class PoolSize extends BPDSizeImpl implements Serializable {
        public PoolSize() {
            super(BPDPoolImpl.this);
        }

        public PoolSize(int width, int height) {
            super(width, height);
        }

        public void setHeight(int height) {
            // Always throws, because the height is derived from the lanes.
            throw new UnsupportedOperationException("You can't set the height of a pool. The " +
                "height is calculated based on the height of the lanes in the pool");
        }

        /**
         * The only path to the inherited height setter, used by recalculatePoolSize().
         */
        private void internalSetHeight(int height) throws BpmnException {
            super.setHeight(height);
        }

        public BpmnBusinessProcessDiagram getDiagram() {
          return BPDPoolImpl.this.getDiagram();
        }
    }


	/**
	 * Returns the first lane whose name equals laneName, using a case-sensitive comparison;
	 * returns null if none matches.
	 */
	public BPDViewLane getLaneByName(String laneName) {
		if (this.getLanes()!= null) {
			Iterator iterator = this.getLanes().iterator();
			while (iterator.hasNext()) {
				BPDViewLane current = (BPDViewLane)iterator.next();
				if (laneName.equals(current.getName())) {
					return current;
				}
			}
		}	
		return null;
	}

    /**
     * Lookup by id, delegated to the milestone container.
     */
    protected BPDMilestoneImpl getMilestone(BpmnObjectId id) {
    	return milestoneContainer.getMilestone( id );
    }
    
    /**
     * Appends a milestone under the stored id; element is not read here.
     */
    protected BPDMilestoneImpl createForRestoreMilestone(BPDObjectIdImpl id, Element element) throws BpmnException {
        BPDMilestoneImpl milestone = new BPDMilestoneImpl(id, this);
        safeAdd( milestone );
        return milestone;
    }

    /**
     * Returns a new milestone with a fresh id tied to this pool, but does not add it to the
     * container.
     */
    public BPDMilestoneImpl createMilestone() {
        return new BPDMilestoneImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
    }
    
	/**
	 * Reconciles the lanes with the "lane" children of element. A lane whose id is found is
	 * visited in place; a missing lane is created, positioned next to known lanes, and then
	 * visited. Lanes whose ids appear in no child are removed after the loop. existingIds shrinks
	 * as children are matched, so at the end it holds only the lanes that have no child.
	 */
	protected void visitLane(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getLanes());
        List children = element.getChildren("lane");
        int size = children.size();
        // When iterating through the lanes we maintain a list of all the lanes and their positions.
        // This allows us to find the nearest known lane in the children so that if we have to create
        // a lane, rather than setting its index to some default, we can set its index 
        // relative to the nearest known lane. 
        for (int i = 0; i < size; i++) {
            Element child = (Element)children.get(i);
            // Points the visitor at the current child, and it is reset to element at the end.
            // Example of the positioning: with XML order [A, X, B], where A and B exist and X is
            // new, A has already been matched when X is reached, so X is placed at B's index,
            // ahead of B.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDLaneImpl lane = (BPDLaneImpl)getLane(objectId);
            if (lane != null) {
                existingIds.remove(lane.getBpmnId());
                lane.accept(child, visitor);
            } else {
                // The neighbour search only runs when there is more than one child.
                if ( size > 1 ) {
                    BPDObjectIdImpl nearestKnownLaneBeforeId = findNearestKnownLane( children, i, true, existingIds);
                    BPDObjectIdImpl nearestKnownLaneAfterId = findNearestKnownLane( children, i, false, existingIds);
                    lane = createForRestoreLane(objectId, child, nearestKnownLaneBeforeId, nearestKnownLaneAfterId);
                } else {
                    lane = createForRestoreLane(objectId, child);
                }
                if (lane != null) {
                    lane.accept(child, visitor);
                }
            }
        }
        // Lanes that were never matched by a child are removed here.
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BpmnObjectId objectId = (BpmnObjectId) iterator.next();
            BPDLaneImpl bpmnObjectImpl = (BPDLaneImpl)getLane(objectId);
            if (bpmnObjectImpl != null) {
                bpmnObjectImpl.remove(false);
            }
        }
        visitor.setParentElement(element);
    }	 
	
	/**
	 * Walks from the element next to currElementIndex in one direction, either toward the start or
	 * toward the end, and returns the id of the first element whose id is in existingLaneIds.
	 * Elements with no id are skipped, and null is returned when there is no such element.
	 */
	protected BPDObjectIdImpl findNearestKnownLane( List elements, int currElementIndex, boolean backward, Collection existingLaneIds ) {
		BPDObjectIdImpl nearestKnownLaneId = null;
		
		if ( backward ) {
			// The loop condition stops the walk at the first hit.
			for ( int i=currElementIndex-1; i>=0 && nearestKnownLaneId == null; i-- ) {
				Element element = (Element)elements.get( i );
				BPDObjectIdImpl laneId = getObjectId( element );
				if ( laneId != null ) {
					if ( existingLaneIds.contains( laneId ) ) {
						nearestKnownLaneId = laneId;
					}
				}
			}
		}
		else {
			int size = elements.size();
			for ( int i=currElementIndex+1; i<size && nearestKnownLaneId == null; i++ ) {
				Element element = (Element)elements.get( i );
				BPDObjectIdImpl laneId = getObjectId( element );
				if ( laneId != null ) {
					if ( existingLaneIds.contains( laneId ) ) {
						nearestKnownLaneId = laneId;
					}
				}				
			}
		}
		
		return nearestKnownLaneId;
	}
	
	/**
	 * Searches only the input parameters and returns the first whose parameter ID equals
	 * parameterId, or null.
	 */
	public BPDParameterImpl findInputParameter( ID<POType.BpdParameter> parameterId ) {

	    for ( BPDParameterImpl parameter: (List<BPDParameterImpl>) getInputParameters() ) {
            if ( parameterId.equals( parameter.getBpdParameterID() ) ) {
                return parameter;
            }
        }
        
        return null;
        
	}
	
	/**
	 * Searches only the input parameters, comparing names case-sensitively; returns null if none
	 * matches.
	 */
	public BPDParameterImpl findInputParameter( String parameterName ) {

	    for ( BPDParameterImpl parameter: (List<BPDParameterImpl>) getInputParameters() ) {
	        if ( parameterName.equals( parameter.getName() ) ) {
	            return parameter;
	        }
	    }
	    
	    return null;
	}
}
