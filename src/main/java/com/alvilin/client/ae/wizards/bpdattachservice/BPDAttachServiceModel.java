package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * What the attach-service wizard gathers: the activity and its new name, whether a new service is
 * made (its name, its kind, the diagram's variables it takes and gives) or one of the library's is
 * attached. The pages' editors are bound to it and hear its changes.
 */
public class BPDAttachServiceModel
{
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private MPBPDEditor editor;
    private ActivityAE activity;
    private String activityName;
    private Integer serviceType;
    private Integer type;
    private String newServiceName;
    private Reference<POType.TWProcess> oldServiceId;
    private List<BPDLocalVariableImpl> inputVariables = new ArrayList<BPDLocalVariableImpl>();
    private List<BPDLocalVariableImpl> outputVariables = new ArrayList<BPDLocalVariableImpl>();

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes.removePropertyChangeListener(listener);
    }

    /** What keeps the wizard from finishing: a blank activity name, no service name or no service chosen. */
    public List<String> getAllModelErrors()
    {
        List<String> errors = new ArrayList<String>();
        if (isBlank(activityName))
        {
            errors.add(Messages.BPDAttachServiceModel_error_activityName);
        }
        if (BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE.equals(serviceType) && isBlank(newServiceName))
        {
            errors.add(Messages.BPDAttachServiceModel_error_newServiceName);
        }
        if (BPDAttachServiceWizard.SERVICE_TYPE_CURRENT_SERVICE.equals(serviceType) && oldServiceId == null)
        {
            errors.add(Messages.BPDAttachServiceModel_error_oldServiceId);
        }
        return errors;
    }

    private static boolean isBlank(String text)
    {
        return text == null || text.trim().length() == 0;
    }

    public MPBPDEditor getEditor()
    {
        return editor;
    }

    public void setEditor(MPBPDEditor editor)
    {
        this.editor = editor;
    }

    public ActivityAE getActivity()
    {
        return activity;
    }

    public void setActivity(ActivityAE activity)
    {
        this.activity = activity;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        changes.firePropertyChange("activityName", this.activityName, this.activityName = activityName);
    }

    /** SERVICE_TYPE_NEW_SERVICE or SERVICE_TYPE_CURRENT_SERVICE of the wizard. */
    public Integer getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(Integer serviceType)
    {
        changes.firePropertyChange("serviceType", this.serviceType, this.serviceType = serviceType);
    }

    /** TYPE_HUMAN, TYPE_SYSTEM or TYPE_RULE of the wizard: the kind of a new service. */
    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        changes.firePropertyChange("type", this.type, this.type = type);
    }

    public String getNewServiceName()
    {
        return newServiceName;
    }

    public void setNewServiceName(String newServiceName)
    {
        changes.firePropertyChange("newServiceName", this.newServiceName, this.newServiceName = newServiceName);
    }

    public Reference<POType.TWProcess> getOldServiceId()
    {
        return oldServiceId;
    }

    public void setOldServiceId(Reference<POType.TWProcess> oldServiceId)
    {
        changes.firePropertyChange("oldServiceId", this.oldServiceId, this.oldServiceId = oldServiceId);
    }

    /** The diagram's variables a new service takes as its inputs. */
    public List<BPDLocalVariableImpl> getInputVariables()
    {
        return inputVariables;
    }

    public void setInputVariables(List<BPDLocalVariableImpl> inputVariables)
    {
        this.inputVariables = inputVariables;
    }

    /** The diagram's variables a new service gives back as its outputs. */
    public List<BPDLocalVariableImpl> getOutputVariables()
    {
        return outputVariables;
    }

    public void setOutputVariables(List<BPDLocalVariableImpl> outputVariables)
    {
        this.outputVariables = outputVariables;
    }
}
