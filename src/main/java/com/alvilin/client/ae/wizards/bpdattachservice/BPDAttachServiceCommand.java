package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.forms.service.command.CreateServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.palette.command.CreateServiceItemCommandImpl;
import com.alvilin.client.ae.sm.forms.service.template.BasicRuleServiceTemplate;
import com.alvilin.client.ae.sm.forms.service.template.BasicServiceTemplate;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWUUID;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.jdom.Element;

/**
 * Attaches the wizard's service to its activity: the activity gets its new name and becomes a
 * task of that service, keeping the settings of the task it was. A new service is made once (of
 * the kind chosen: a human service with a coach, a rule or an integration service), with a
 * parameter for each variable chosen, which the task maps to the variable, and saved in the
 * library. Undo gives the activity back its name and implementation.
 */
public class BPDAttachServiceCommand extends Command
{
    private final BPDAttachServiceModel model;
    private final BPDActivityImpl activity;
    private BPDActivityImplementation oldImplementation;
    private String oldName;
    private BPDTaskActivityImpl task;

    public BPDAttachServiceCommand(BPDAttachServiceModel model)
    {
        super(Messages.BPDAttachServiceWizard_windowTitle);
        this.model = model;
        this.activity = (BPDActivityImpl) model.getActivity().getBPMNModel();
    }

    public void execute()
    {
        BPDFlowObjectImpl flowObject = activity.getFlowObject();
        oldName = flowObject.getName();
        oldImplementation = activity.getImplementation();
        if (task == null)
        {
            // a copy of the activity's task keeps its settings (priority, due date, routing) and gives them back on undo
            Element implementation = new Element("implementation");
            if (oldImplementation instanceof BPDTaskActivityImpl)
            {
                ((BPDTaskActivityImpl) oldImplementation).toXML(implementation);
            }
            task = BPDTaskActivityImpl.fromXML(implementation);
            if (BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE.equals(model.getServiceType()))
            {
                task.setAttachedActivityId(createService());
            }
            else if (!model.getOldServiceId().equals(task.getAttachedActivityId()))
            {
                // the mappings are of the service the task had
                task.setInputActivityParameterMapping(new BPDActivityParameterMapping[0]);
                task.setOutputActivityParameterMapping(new BPDActivityParameterMapping[0]);
                task.setAttachedActivityId(model.getOldServiceId());
            }
        }
        activity.setImplementation(task);
        flowObject.setName(model.getActivityName());
    }

    public void undo()
    {
        activity.setImplementation(oldImplementation);
        activity.getFlowObject().setName(oldName);
    }

    private Reference<POType.TWProcess> createService()
    {
        Integer type = model.getType();
        TWProcess service = BPDAttachServiceWizard.TYPE_RULE.equals(type) ? new BasicRuleServiceTemplate().createService()
            : new BasicServiceTemplate().createService();
        // its id now, for the task to name before the server has it
        service.setId(TWUUID.newID(POType.TWProcess));
        service.setName(model.getNewServiceName());
        service.setProcessType((BPDAttachServiceWizard.TYPE_RULE.equals(type) ? TWProcess.ServiceType.RULE
            : BPDAttachServiceWizard.TYPE_SYSTEM.equals(type) ? TWProcess.ServiceType.INTEGRATION
                : TWProcess.ServiceType.HUMAN).getType());
        try
        {
            if (BPDAttachServiceWizard.TYPE_HUMAN.equals(type))
            {
                // made as the palette's Coach tool makes one, for the coach designer
                CreateServiceItemCommandImpl create = new CreateServiceItemCommandImpl();
                create.setComponentName("Coach");
                TWProcessItem coach = create.createServiceItem(service, Messages.BPDAttachServiceCommand_coachName, 300, 100);
                coach.getLayoutData().setX(300);
                coach.getLayoutData().setY(100);
                // its flow, as the palette's link tool joins steps: Start, the coach, End
                link(service.getStartPoint(), coach);
                link(coach, service.getProcessItems("ExitPoint").get(0));
            }
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException(e);
        }
        task.setInputActivityParameterMapping(map(service, model.getInputVariables(), true));
        task.setOutputActivityParameterMapping(map(service, model.getOutputVariables(), false));
        AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem(service, null));
        return Reference.getLocalReference(service.getId());
    }

    private static void link(TWProcessItem from, TWProcessItem to)
    {
        CreateServiceLinkCommand link = new CreateServiceLinkCommand();
        link.setSource(from);
        link.setTarget(to);
        link.execute();
    }

    /** A parameter of the service for each variable, and the task's mapping of it to the variable. */
    private static BPDActivityParameterMapping[] map(TWProcess service, List<BPDLocalVariableImpl> variables, boolean input)
    {
        List<BPDActivityParameterMapping> mappings = new ArrayList<BPDActivityParameterMapping>();
        for (BPDLocalVariableImpl variable : variables)
        {
            Element element = new Element("processParameter");
            element.addContent(new Element("name").setText(variable.getName()));
            element.addContent(new Element("parameterType").setText(input ? ParameterIface.PARAMETER_TYPE_INPUT.toString() : "2"));
            if (variable.getClassId() != null)
            {
                element.addContent(new Element("classId").setText(Reference.toExternalString(variable.getClassId())));
            }
            element.addContent(new Element("isArrayOf").setText(String.valueOf(Boolean.TRUE.equals(variable.getIsArrayOf()))));
            TWProcessParameter parameter = service.addProcessParameter();
            parameter.overlay(element, null);
            BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), POType.ProcessParameter.cast(parameter.getId()),
                variable.getName(), input, "tw.local." + variable.getName());
            mapping.setClassId(variable.getClassId());
            mapping.setArray(Boolean.TRUE.equals(variable.getIsArrayOf()));
            mappings.add(mapping);
        }
        return mappings.toArray(new BPDActivityParameterMapping[mappings.size()]);
    }
}
