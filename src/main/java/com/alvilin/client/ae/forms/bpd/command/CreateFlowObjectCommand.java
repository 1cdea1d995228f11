/*
 * A GEF command that the lane's layout policy fills through setLane, setComponentType and
 * setLocation before it runs, so those setters must come first. Execute builds the flow object
 * once and keeps it. Undo only detaches that object from its lane and redo reattaches it to the
 * same lane, so the same object comes back with its name, position, event type and implementation.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.gef.commands.Command;

/**
 * Creates a flow object of a component type (Activity, Event, Gateway) at a point of a lane; a
 * Start Event or End Event is an event of that type.
 */
public class CreateFlowObjectCommand extends Command {

    private BPDLaneImpl lane;

    private String componentType;

    private int x;

    private int y;

    private BPDFlowObjectImpl newFlowObject;

    public void execute() {
        // "Start Event" and "End Event" map to the event type constants and any other name yields
        // 0. For example, "End Event" gives EVENT_TYPE_END, and the lane is then asked for a plain
        // "Event".
        int eventType = componentType.equals("Start Event") ? BPDEvent.EVENT_TYPE_START : componentType.equals("End Event") ? BPDEvent.EVENT_TYPE_END : 0;
        // The created object is kept in the field so that undo, redo and getNewFlowObject all work
        // on this same instance.
        newFlowObject = (BPDFlowObjectImpl) lane.createFlowObject(eventType == 0 ? componentType : "Event", Messages.NextAvailableName_text);
        // The point is in the lane's content coordinates, as BPDLaneEditPart computes it from the
        // drop bounds.
        newFlowObject.setPosition(x, y);
        if (eventType != 0) {
            ((BPDEvent) newFlowObject.getComponent()).setEventType(eventType);
        }
        if (newFlowObject.getComponent() instanceof BPDActivityImpl) {
            // the palette's activity is a task
            ((BPDActivityImpl) newFlowObject.getComponent()).setImplementation(new BPDTaskActivityImpl());
        }
    }

    /**
     * Undo detaches without deleting, and a BpmnException goes to the plugin's handler instead of
     * reaching the command stack.
     */
    public void undo() {
        try {
            newFlowObject.setFlowObjectParent(null);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void redo() {
        try {
            newFlowObject.setFlowObjectParent(lane);
        }
        catch (BpmnException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void setLane(BPDLaneImpl lane) {
        this.lane = lane;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns null until execute has run.
     */
    public BPDFlowObjectImpl getNewFlowObject() {
        return newFlowObject;
    }
}
