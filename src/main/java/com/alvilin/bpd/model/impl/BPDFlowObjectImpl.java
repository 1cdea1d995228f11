/*
 * Holds one node of a process diagram and reads and writes it as a flowObject element. The node
 * keeps its drawing settings, its component model, its pre and post assignments and the events
 * attached to its boundary. Its parent is a lane or, for an attached event, another flow object.
 * setFlowObjectParent unhooks it from the old parent's list and hooks it into the new one, while
 * internalSetFlowObjectParent and the XML reader set only the field. The lane and diagram are
 * found by walking up that parent chain, so getDiagram is null and the flow lists are empty until
 * the object sits in a lane of a pool.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewFlowObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A flow object as read from its flowObject element: an id attribute, a componentType attribute
 * (Activity, Event, Gateway), name, documentation, position, the component element, the
 * preAssignment and postAssignment children, and the events attached to it as flowObject
 * children of an attachedEvents element.
 */
public class BPDFlowObjectImpl extends BPDObjectImpl implements BPDViewFlowObject, BpmnFlowObjectParent {
    private static final long serialVersionUID = 1L;

    /**
     * The same name is used for the children of attachedEvents, so attached events nest as
     * flowObject elements and are read and written by this same class.
     */
    static final String ELEMENT_NAME = "flowObject";

    /**
     * Set only through setComponent so that the back link is made; the XML paths construct with
     * null and fromXML then supplies the model.
     */
    private BPDFlowComponentModel component;
    /**
     * A BPDLaneImpl for a flow object in a lane, or the host activity's BPDFlowObjectImpl for an
     * attached event; a parent of any other type is stored but not added to any list.
     */
    private BpmnFlowObjectParent flowObjectParent;
    private String documentation;

    /** The image drawn in place of the component's standard one; null for the standard. */
    private String iconUrl;
    private String colorInput;
    private String dropIconUrl;
    /** For an attached event: the port location id of the activity's boundary it sits at. */
    private String positionId;
    /**
     * Replaced as a whole by setPosition and fromXML, so a location handed out earlier no longer
     * belongs to this object after either call.
     */
    private BPDLocationImpl position = new BPDLocationImpl(0, 0);
    /**
     * The events whose parent is this object. setFlowObjectParent and createAttachedEvent keep
     * this list and the events' parent field in step, and fromXML rebuilds it.
     */
    private List<BPDFlowObjectImpl> attachedEvents = new ArrayList<BPDFlowObjectImpl>();
    private List<BPDAssignmentImpl> preAssignments = new ArrayList<BPDAssignmentImpl>();
    private List<BPDAssignmentImpl> postAssignments = new ArrayList<BPDAssignmentImpl>();

    /**
     * Package-private: flow objects come from a lane, from createAttachedEvent or from reading
     * XML, each of which also sets the parent.
     */
    BPDFlowObjectImpl(BPDObjectIdImpl bpmnId, BPDFlowComponentModel component) {
        super(bpmnId);
        setComponent(component);
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BPDFlowComponentModel getComponent() {
        return component;
    }

    private void setComponent(BPDFlowComponentModel component) {
        this.component = component;
        // Only a BPDFlowComponentModelImpl gets the link back to this flow object; a model of
        // another type is stored without it.
        if (component instanceof BPDFlowComponentModelImpl) {
            ((BPDFlowComponentModelImpl) component).internalSetFlowObject(this);
        }
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) throws BpmnException {
        // The old value is kept so the change event carries both the old and the new icon.
        String old = this.iconUrl;
        this.iconUrl = iconUrl;
        firePropertyChange("iconUrl", old, iconUrl);
    }

    /** The color the flow object is drawn in. */
    public String getColorInput() {
        return colorInput;
    }

    public void setColorInput(String colorInput) {
        String old = this.colorInput;
        this.colorInput = colorInput;
        firePropertyChange("colorInput", old, colorInput);
    }

    /** The image shown where the flow object is dropped. */
    public String getDropIconUrl() {
        return dropIconUrl;
    }

    public void setDropIconUrl(String dropIconUrl) {
        String old = this.dropIconUrl;
        this.dropIconUrl = dropIconUrl;
        firePropertyChange("dropIconUrl", old, dropIconUrl);
    }

    /** Puts back a flow of this flow object that was removed from its diagram. */
    public void reattachFlow(BPDFlowImpl flow) {
        ((BPDBusinessProcessDiagramImpl) getDiagram()).reattach(flow);
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) throws BpmnException {
        this.positionId = positionId;
        // Fires the "position" event rather than one of its own, so listeners of the position also
        // hear when an attached event's boundary point changes.
        firePositionChange();
    }

    /** Whether this is a task activity that makes no task (as a system lane's activities are). */
    public boolean isTaskActivityNoTask() {
        // True only when all three hold: the component is an activity, its implementation is a
        // task activity, and getNoTask is true; the instanceof checks make it false for a null
        // component or any other type.
        return component instanceof com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl
            && ((com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl) component).getImplementation()
                instanceof com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl
            && ((com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl)
                ((com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl) component).getImplementation()).getNoTask();
    }

    public BPDLocationImpl getPosition() {
        // The owner is set each time the location is handed out, so setXY on it fires this
        // object's change. A location made by setPosition or fromXML gets its owner only at the
        // next call here.
        position.internalSetOwner(this);
        return position;
    }

    public void setPosition(int x, int y) {
        // A new location rather than setXY on the old one, so earlier holders of the old location
        // no longer move this object.
        this.position = new BPDLocationImpl(x, y);
        firePositionChange();
    }

    void firePositionChange() {
        // The old value is null because setXY changes the same location object in place, leaving
        // no distinct old value to pass.
        firePropertyChange("position", null, position);
    }

    public BpmnFlowObjectParent getFlowObjectParent() {
        return flowObjectParent;
    }

    /** Moves the flow object into a lane, or attaches it (an event) to an activity. */
    public void setFlowObjectParent(BpmnFlowObjectParent parent) throws BpmnException {
        // The old parent is unhooked first: a lane through internalRemove, which tells the lane
        // and its diagram, or a host activity by dropping this from its attachedEvents and firing
        // the removal on the host.
        if (flowObjectParent instanceof BPDLaneImpl) {
            ((BPDLaneImpl) flowObjectParent).internalRemove(this);
        } else if (flowObjectParent instanceof BPDFlowObjectImpl) {
            ((BPDFlowObjectImpl) flowObjectParent).attachedEvents.remove(this);
            ((BPDFlowObjectImpl) flowObjectParent).fireObjectRemoved(this);
        }
        this.flowObjectParent = parent;
        // Then the new parent is hooked in the same two ways. Passing null only detaches; moving
        // an attached event to lane L takes it off the activity's list and adds it to L with
        // events.
        if (parent instanceof BPDLaneImpl) {
            ((BPDLaneImpl) parent).internalAdd(this);
        } else if (parent instanceof BPDFlowObjectImpl) {
            ((BPDFlowObjectImpl) parent).attachedEvents.add(this);
            ((BPDFlowObjectImpl) parent).fireObjectAdded(this);
        }
    }

    /**
     * Sets only the field, with no list change or event; the lane calls this from internalAdd,
     * after it has put the object into its own list.
     */
    void internalSetFlowObjectParent(BpmnFlowObjectParent parent) {
        this.flowObjectParent = parent;
    }

    /** The lane that holds the flow object, or the activity it is attached to. */
    public BPDLane getLane() {
        // The check is on the BPDLane interface, while setFlowObjectParent only hooks into
        // BPDLaneImpl.
        if (flowObjectParent instanceof BPDLane) {
            return (BPDLane) flowObjectParent;
        } else if (flowObjectParent instanceof BPDFlowObjectImpl) {
            // Climbs the parent chain: an event attached to an activity in lane L returns L.
            return ((BPDFlowObjectImpl) flowObjectParent).getLane();
        }
        return null;
    }

    public BPDBusinessProcessDiagram getDiagram() {
        BPDLane lane = getLane();
        // Null when the object is in no lane or the lane has no pool; otherwise it is the diagram
        // of the lane's pool.
        return lane == null || lane.getPool() == null ? null : (BPDBusinessProcessDiagram) ((BPDPoolImpl) lane.getPool()).getDiagram();
    }

    public boolean isAttachedToFlowObject() {
        return flowObjectParent instanceof BPDFlowObjectImpl;
    }

    /**
     * The list itself, not a copy; changes made through it fire no events.
     */
    public List getAttachedEvents() {
        return attachedEvents;
    }

    /** Creates an event attached to this activity's boundary. */
    public BPDFlowObjectImpl createAttachedEvent() {
        // The new event takes the factory's next id and a fresh "Event" component.
        BPDFlowObjectImpl event = new BPDFlowObjectImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
            BPDFlowComponentModelImpl.create("Event"));
        // The field and the list are set directly, so unlike setFlowObjectParent no objectAdded
        // event is fired.
        event.flowObjectParent = this;
        attachedEvents.add(event);
        return event;
    }

    public List getPreAssignments() {
        return preAssignments;
    }

    public List getPostAssignments() {
        return postAssignments;
    }

    /**
     * Appends at the end with no event, unlike addAssignment.
     */
    public void addPreAssignment(String from, String to) {
        preAssignments.add(new BPDAssignmentImpl(from, to));
    }

    public void addPostAssignment(String from, String to) {
        postAssignments.add(new BPDAssignmentImpl(from, to));
    }

    /** Puts the assignment into the pre (or post) assignments at the index; the diagram's part hears it. */
    public void addAssignment(boolean pre, int index, BPDAssignmentImpl assignment) {
        (pre ? preAssignments : postAssignments).add(index, assignment);
        // The index must lie in 0..size of the chosen list, or ArrayList.add throws
        // IndexOutOfBoundsException before any event.
        fireObjectAdded(assignment);
    }

    /** Takes the assignment out of the pre or post assignments. */
    public void removeAssignment(BPDAssignmentImpl assignment) {
        // The || short-circuits: the post list is searched only when the pre list did not hold the
        // assignment. At most one first occurrence goes, and the event fires only when one was
        // found.
        if (preAssignments.remove(assignment) || postAssignments.remove(assignment)) {
            fireObjectRemoved(assignment);
        }
    }

    /** The flows of the diagram that end at this flow object. */
    public List<BPDFlow> getIncomingFlows() {
        return findFlows(false);
    }

    /** The flows of the diagram that start at this flow object. */
    public List<BPDFlow> getOutgoingFlows() {
        return findFlows(true);
    }

    /**
     * Builds a new list on each call by scanning every flow of the diagram, and returns it empty
     * when there is no diagram.
     */
    private List<BPDFlow> findFlows(boolean outgoing) {
        List<BPDFlow> found = new ArrayList<BPDFlow>();
        BPDBusinessProcessDiagram diagram = getDiagram();
        if (diagram != null) {
            for (Iterator it = diagram.getFlows().iterator(); it.hasNext();) {
                BPDFlow flow = (BPDFlow) it.next();
                // Flows are matched by identity with this object, not by id.
                if ((outgoing ? flow.getSource() : flow.getTarget()) == this) {
                    found.add(flow);
                }
            }
        }
        return found;
    }

    /** This flow object, or the attached event, with the id. */
    BPDFlowObjectImpl findFlowObjectWithId(BpmnObjectId id) {
        // Searches only this object and its direct attached events, not events of those events;
        // null when none has the id.
        if (getBpmnId().equals(id)) {
            return this;
        }
        for (BPDFlowObjectImpl event : attachedEvents) {
            if (event.getBpmnId().equals(id)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Appends this object and then its attached events, one level deep, to the caller's list.
     */
    void getAllFlowObjects(List flowObjects) {
        flowObjects.add(this);
        flowObjects.addAll(attachedEvents);
    }

    protected void fromXML(Element element, BPDVisitor visitor) throws BpmnException {
        super.fromXML(element, visitor);
        // A missing child element gives null from getChildText, so each of these fields is cleared
        // rather than kept.
        documentation = element.getChildText("documentation");
        positionId = element.getChildText("positionId");
        iconUrl = element.getChildText("iconUrl");
        colorInput = element.getChildText("colorInput");
        dropIconUrl = element.getChildText("dropIconUrl");
        Element location = element.getChild("position");
        // Without a position element, the current position stays.
        if (location != null) {
            position = new BPDLocationImpl(getInteger(location, "x").intValue(), getInteger(location, "y").intValue());
        }
        Element componentElement = element.getChild("component");
        // A fresh component of the componentType attribute's type is made on every read; the
        // component element only fills in its content when present.
        BPDFlowComponentModelImpl model = BPDFlowComponentModelImpl.create(element.getAttributeValue("componentType"));
        if (componentElement != null) {
            model.fromXML(componentElement);
        }
        // setComponent runs after the model is filled, so the new model gets its link back to this
        // flow object.
        setComponent(model);
        readAssignments(element, "preAssignment", preAssignments);
        readAssignments(element, "postAssignment", postAssignments);
        // Cleared before reading, like the assignments, so reading into an existing object does
        // not duplicate its events.
        attachedEvents.clear();
        Element attached = element.getChild("attachedEvents");
        if (attached != null) {
            for (Iterator it = attached.getChildren(ELEMENT_NAME).iterator(); it.hasNext();) {
                Element child = (Element) it.next();
                BPDFlowObjectImpl event = new BPDFlowObjectImpl(getOrCreateObjectId(child), null);
                // The parent is set directly before accept reads the child, so the event is linked
                // to this activity while being read, and no events are fired.
                event.flowObjectParent = this;
                event.accept(child, visitor);
                attachedEvents.add(event);
            }
        }
    }

    private static void readAssignments(Element element, String childName, List<BPDAssignmentImpl> assignments) {
        // Clears the list and adds one assignment per child in document order; a missing from or
        // to gives null.
        assignments.clear();
        for (Iterator it = element.getChildren(childName).iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            assignments.add(new BPDAssignmentImpl(child.getChildText("from"), child.getChildText("to")));
        }
    }

    public Element toXML(Element parent) {
        Element element = super.toXML(parent);
        // The componentType attribute lets fromXML make a component of the same type again.
        element.setAttribute("componentType", component.getComponentType());
        addChild(element, "documentation", documentation);
        addChild(element, "positionId", positionId);
        addChild(element, "iconUrl", iconUrl);
        addChild(element, "colorInput", colorInput);
        addChild(element, "dropIconUrl", dropIconUrl);
        Element location = new Element("position");
        addChild(location, "x", Integer.valueOf(position.getX()));
        addChild(location, "y", Integer.valueOf(position.getY()));
        element.addContent(location);
        Element componentElement = new Element("component");
        ((BPDFlowComponentModelImpl) component).toXML(componentElement);
        element.addContent(componentElement);
        writeAssignments(element, "preAssignment", preAssignments);
        writeAssignments(element, "postAssignment", postAssignments);
        // The attachedEvents element is written only when there are events; fromXML reads its
        // absence as none, so the list comes back empty.
        if (!attachedEvents.isEmpty()) {
            Element attached = new Element("attachedEvents");
            for (BPDFlowObjectImpl event : attachedEvents) {
                // Each event writes itself as a flowObject element under attachedEvents, with its
                // own attached events nested the same way.
                event.toXML(attached);
            }
            element.addContent(attached);
        }
        return element;
    }

    private static void writeAssignments(Element element, String childName, List<BPDAssignmentImpl> assignments) {
        // One element per assignment in list order, which readAssignments keeps when reading them
        // back.
        for (BPDAssignmentImpl assignment : assignments) {
            Element child = new Element(childName);
            addChild(child, "from", assignment.getFrom());
            addChild(child, "to", assignment.getTo());
            element.addContent(child);
        }
    }
}
