package com.alvilin.component.subprocess.persistence;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.expimp.ExportImportUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A nested service step: the service it calls (attachedProcessRef) and the mappings of that
 * service's parameters (parameterMapping children).
 */
public class SubProcess extends TWComponentPO implements TWModelObject
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.TWProcess> attachedProcessRef;
    private final List<ParameterMapping> parameterMappings = new ArrayList<ParameterMapping>();
    private transient TWUUID versionSummaryId;
    private transient List<EndState> endStates;
    private transient PropertyChangeSupport changeSupport;

    public Reference<POType.TWProcess> getAttachedProcessRef()
    {
        return attachedProcessRef;
    }

    /** The service the step calls; its end states are read again. */
    public void setAttachedProcessRef(Reference<POType.TWProcess> attachedProcessRef)
    {
        Reference<POType.TWProcess> old = this.attachedProcessRef;
        this.attachedProcessRef = attachedProcessRef;
        endStates = null;
        PropertyChangeSupport support;
        synchronized (this)
        {
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange("attachedProcessRef", old, attachedProcessRef);
        }
    }

    /** The context of the service the step belongs to. */
    public VersioningContext getVersioningContext()
    {
        return getParent().getParent().getVersioningContext();
    }

    /** The version of the called service the end states were read from; null before they were. */
    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    /** The called service changed (the library element of its new version): its end states are read again. */
    public void loadEndStatesFromProcess(TWTreeProcessElement element)
    {
        versionSummaryId = element.getVersionSummaryId();
        endStates = null;
    }

    /** The called service's ends: an end state for each of its exit points, by its name. */
    public List<EndState> getEndStates() throws AlraNoException
    {
        if (endStates == null)
        {
            List<EndState> states = new ArrayList<EndState>();
            if (attachedProcessRef != null)
            {
                for (TWProcessItem exit : TWProcessFactory.getInstance().findByPrimaryKey(getVersioningContext(), attachedProcessRef).getProcessItems("ExitPoint"))
                {
                    states.add(new EndState(exit.getName()));
                }
            }
            endStates = states;
        }
        return endStates;
    }

    public List<ParameterMapping> getParameterMappings()
    {
        return parameterMappings;
    }

    /**
     * Makes the mappings those of the called service's parameters (its library element): the
     * mapping of a parameter, found by its id, keeps its value; a parameter without one gets a new
     * mapping (an input with a default uses it); mappings of parameters the service no longer has
     * are dropped.
     */
    public void refreshMappings(TWTreeProcessElement element)
    {
        List<ParameterMapping> mappings = new ArrayList<ParameterMapping>();
        for (TWCallableInputParameter<POType.ProcessParameter> parameter : element.getInputParameters())
        {
            mappings.add(mapping(parameter, true, parameter.isHasDefault()));
        }
        for (TWCallableOutputParameter<POType.ProcessParameter> parameter : element.getOutputParameters())
        {
            mappings.add(mapping(parameter, false, false));
        }
        parameterMappings.clear();
        parameterMappings.addAll(mappings);
    }

    private ParameterMapping mapping(TWCallableParameter<POType.ProcessParameter> parameter, boolean input, boolean useDefault)
    {
        ParameterMapping mapping = null;
        for (ParameterMapping old : parameterMappings)
        {
            if (parameter.getId().equals(old.getParameterId()))
            {
                mapping = old;
            }
        }
        if (mapping == null)
        {
            mapping = new ParameterMapping();
            mapping.setUseDefault(useDefault);
        }
        mapping.setIsInput(input);
        mapping.setParameterId(parameter.getId());
        mapping.setName(parameter.getName());
        mapping.setTWClassRef(parameter.getClassRef() == null || attachedProcessRef == null ? parameter.getClassRef()
            : Reference.prepend(attachedProcessRef.getDependencyPath(), parameter.getClassRef()));
        mapping.setIsList(parameter.isList());
        return mapping;
    }

    /** Writes the called service and the mappings as children of the element. */
    public void toXML(Element element)
    {
        if (attachedProcessRef != null)
        {
            element.addContent(new Element("attachedProcessRef").setText(Reference.toExternalString(attachedProcessRef)));
        }
        for (ParameterMapping mapping : parameterMappings)
        {
            Element child = new Element("parameterMapping");
            mapping.toXML(child);
            element.addContent(child);
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /** The step is not validated by property. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void overlay(Element element)
    {
        attachedProcessRef = ExportImportUtil.getReference(POType.TWProcess, element, "attachedProcessRef");
        endStates = null;
        parameterMappings.clear();
        for (Object o : element.getChildren("parameterMapping"))
        {
            ParameterMapping mapping = new ParameterMapping();
            mapping.overlay((Element) o);
            parameterMappings.add(mapping);
        }
    }
}
