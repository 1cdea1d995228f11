/*
 * Builds a new business process diagram holding one pool with a start and an end event in its
 * first lane. The first lane is bound to the default participant, and the second is a system lane
 * bound to the system participant. Both participants are looked up on the repository server node;
 * a missing default participant shows a warning, while a missing system participant is simply
 * skipped. Component and BPMN errors go to the plugin's exception handler, and the method then
 * returns null, so callers must check for it.
 */
package com.alvilin.client.ae.forms.bpd.template;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.POType;

import org.apache.log4j.Logger;

public class BasicBPDTemplate implements BPDTemplate
{   
    private static final Logger logger = Logger.getLogger(BasicBPDTemplate.class);
    
    public BPDBusinessProcessDiagram createDiagram()
    {
        // A Basic BPD consists of a diagram with a single pool holding a
        // participant lane and a system lane, with a start and an end event
        // in the participant lane
        BPDViewBusinessProcessDiagram diagram;
        try
        {
            // Every diagram starts with the same fixed name text, since getNextAvailableName only
            // returns a message constant.
            diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram(getNextAvailableName(), 600, 150);
            BPDViewPool pool = diagram.createPool(Messages.BasicBPDTemplate_poolName, new BPDSizeImpl(3000,
                    150));
            pool.setDocumentation(Messages.BasicBPDTemplate_poolDocumentation);
            pool.setAutoTrackingEnabled(true);

            // The restricted name is the letters "at" followed by the current time in
            // milliseconds, for example "at1700000000000".
            String restrictedName = "at" + Long.toString(System.currentTimeMillis());
            pool.setRestrictedName(restrictedName);

            TWLibraryItem<POType.Participant> allusersParticipant = AlraNoLibraryModel.getRepositoryServerNode()
                    .findDefaultForType(POType.Participant);
            TWLibraryItem<POType.Participant> systemParticipant = AlraNoLibraryModel.getRepositoryServerNode()
                    .findSystemParticipant();

            // A new pool is expected to already hold one lane, which becomes the participant lane;
            // on an empty collection next() throws NoSuchElementException, which the catch blocks
            // below don't handle.
            BPDViewLane laneOne = (BPDViewLane) pool.getLanes().iterator().next();
            laneOne.setName(Messages.BasicBPDTemplate_participantName);
            if (allusersParticipant != null)
            {
                laneOne.setAttachedParticipant(allusersParticipant.getReferenceFromRoot());
            }
            else
            {
                // The lane is left without a participant, but the diagram is still built and
                // returned.
                AlraNoLibraryUtils.showDefaultParticipantWarning();
            }
            
            BPDViewLane laneTwo = pool.createLane(Messages.BasicBPDTemplate_systemName, 150);
            laneTwo.setSystemLane(Boolean.TRUE);
            // No warning is shown when the system participant is missing; the system lane just
            // stays unbound.
            if (systemParticipant != null)
            {
                laneTwo.setAttachedParticipant(systemParticipant.getReferenceFromRoot());
            }     
            
            if (logger.isDebugEnabled())
            {
                logger.debug("BPDConstants.COMPONENT_TYPE_EVENT = Event");
            }
            // Both events go in the first lane at the same y position, and no connection between
            // them is made here.
            BPDViewFlowObject startEvent =
                laneOne.createFlowObject("Event",
                        Messages.BasicBPDTemplate_startNode, new BPDLocationImpl(50, 50));
            BPDEvent start = (BPDEvent) startEvent.getComponent();
            // 1 = start event
            start.setEventType(1);

            BPDViewFlowObject endEvent =
                laneOne.createFlowObject("Event",
                        Messages.BasicBPDTemplate_endNode, new BPDLocationImpl(350, 50));
            BPDEvent end = (BPDEvent) endEvent.getComponent();
            // 2 = end event
            end.setEventType(2);

            return diagram;
        }
        catch (BPDComponentException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
        // Reached only after one of the exceptions above has been handled.
        return null;
    }

    private String getNextAvailableName()
    {
        return Messages.NextAvailableName_text;
    }
}
