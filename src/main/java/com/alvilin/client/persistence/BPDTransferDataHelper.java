package com.alvilin.client.persistence;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.AlraNoRuntimeException;

import java.io.StringReader;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A business process diagram of the library (LSW_BPD): its name, its diagram as stored (the
 * BusinessProcessDiagram element's XML) and, for the BPD of an embedded or event subprocess, the
 * bpmn id of the flow object in the parent diagram that holds it.
 */
public class BPDTransferDataHelper extends AbstractLibraryPO<POType.BPD> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String data;
    private String parentFlowObjectId;
    /** Read from data on first use. */
    private transient BPDBusinessProcessDiagramImpl diagram;

    @Override
    public POType.BPD getPOType()
    {
        return POType.BPD;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
        this.diagram = null;
    }

    public String getParentFlowObjectId()
    {
        return parentFlowObjectId;
    }

    public void setParentFlowObjectId(String parentFlowObjectId)
    {
        this.parentFlowObjectId = parentFlowObjectId;
    }

    /** Stores the diagram under this BPD's name: its element becomes this BPD's data. */
    public void setDiagram(BPDBusinessProcessDiagramImpl diagram)
    {
        diagram.setName(name);
        this.data = new XMLOutputter().outputString(diagram.toXML());
        this.diagram = diagram;
    }

    /** The guid of the diagram. */
    public String getGuid()
    {
        return getDiagram().getGuid();
    }

    /** The description of the diagram; none while the BPD holds no diagram. */
    public String getDescription()
    {
        return data == null && diagram == null ? null : getDiagram().getDocumentation();
    }

    /**
     * The dependencies of the BPD, with those of its events' tracking actions on their tracking
     * groups and of its activities on their attached services (located at "flowObject:<bpmn id>"),
     * and of its variables on their types (at "variable:<name>").
     */
    @Override
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> dependencies = super.getExternalDependencies();
        if (data == null)
        {
            return dependencies;
        }
        for (Object o : getDiagram().getAllFlowObjects())
        {
            BPDFlowObject flowObject = (BPDFlowObject) o;
            if (flowObject.getComponent() instanceof BPDEvent)
            {
                for (BPDEventAction action : ((BPDEvent) flowObject.getComponent()).getEventActions())
                {
                    if (action.getImplementation() instanceof BPDTrackingEventActionImpl
                        && ((BPDTrackingEventActionImpl) action.getImplementation()).getTrackingGroupId() != null)
                    {
                        dependencies.add(new PODependency(getId(), "flowObject:" + flowObject.getBpmnId().getObjectId(),
                            ((BPDTrackingEventActionImpl) action.getImplementation()).getTrackingGroupId()));
                    }
                }
            }
            if (flowObject.getComponent() instanceof BPDActivityImpl
                && ((BPDActivityImpl) flowObject.getComponent()).getImplementation() instanceof BPDTaskActivityImpl)
            {
                BPDTaskActivityImpl task = (BPDTaskActivityImpl) ((BPDActivityImpl) flowObject.getComponent()).getImplementation();
                if (task.getAttachedActivityId() != null)
                {
                    dependencies.add(new PODependency(getId(), "flowObject:" + flowObject.getBpmnId().getObjectId(), task.getAttachedActivityId()));
                }
            }
        }
        for (Object pool : getDiagram().getPools())
        {
            for (List<?> variables : new List<?>[] { ((BPDPoolImpl) pool).getInputParameters(), ((BPDPoolImpl) pool).getOutputParameters(),
                ((BPDPoolImpl) pool).getPrivateVariables() })
            {
                for (Object variable : variables)
                {
                    if (((BPDLocalVariableImpl) variable).getClassId() != null)
                    {
                        dependencies.add(new PODependency(getId(), "variable:" + ((BPDLocalVariableImpl) variable).getName(),
                            ((BPDLocalVariableImpl) variable).getClassId()));
                    }
                }
            }
        }
        return dependencies;
    }

    public BPDBusinessProcessDiagramImpl getDiagram()
    {
        if (diagram == null)
        {
            try
            {
                diagram = new BPDBusinessProcessDiagramImpl(new SAXBuilder(false).build(new StringReader(data)).getRootElement());
            }
            catch (Exception e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
        return diagram;
    }
}
