package com.alvilin.component.invokeuca.persistence.autogen;

import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The stored fields of an invoke-UCA step: the under-cover agent it sends the event of (ucaRef)
 * and the mappings of the agent's service's parameters. In a service's XML they are the ucaRef and
 * parameterMapping children of the step's TWComponent element.
 */
public abstract class InvokeUcaComponentAutoGen extends TWComponentPO implements TWModelObject
{
    private static final long serialVersionUID = 1L;

    private transient PropertyChangeSupport changeSupport;

    private Reference<POType.UCA> ucaRef;

    protected List<ParameterMapping> parameterMappings;

    public Reference<POType.UCA> getUcaRef()
    {
        return ucaRef;
    }

    public void setUcaRef(Reference<POType.UCA> ucaRef)
    {
        Reference<POType.UCA> old = this.ucaRef;
        this.ucaRef = ucaRef;
        PropertyChangeSupport support;
        synchronized (this)
        {
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange("ucaRef", old, ucaRef);
        }
    }

    public List<ParameterMapping> getParameterMappings()
    {
        if (parameterMappings == null)
        {
            parameterMappings = new ArrayList<ParameterMapping>();
        }
        return parameterMappings;
    }

    public ParameterMapping addParameterMapping()
    {
        ParameterMapping mapping = new ParameterMapping();
        getParameterMappings().add(mapping);
        return mapping;
    }

    /** The context of the service the step belongs to; null while the step is in none. */
    public VersioningContext getVersioningContext()
    {
        return getParent() == null || getParent().getParent() == null ? null : getParent().getParent().getVersioningContext();
    }

    /** Reads the step's stored fields as the service holds them. */
    public void overlay(Element element) throws AlraNoException
    {
        ucaRef = ExportImportUtil.getReference(POType.UCA, element, "ucaRef");
        parameterMappings = null;
        ParameterMapping.overlayParameterMappings(element.getChildren("parameterMapping"), getParameterMappings(), null);
    }

    /** Reads the step's own fields from an imported element; the mappings are read by the subclass. */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        ucaRef = ExportImportUtil.getReference(POType.UCA, element, "ucaRef");
    }

    /** Writes the step's fields as children of its TWComponent element. */
    public void toXML(Element element)
    {
        if (ucaRef != null)
        {
            element.addContent(new Element("ucaRef").setText(Reference.toExternalString(ucaRef)));
        }
        for (ParameterMapping mapping : getParameterMappings())
        {
            Element child = new Element("parameterMapping");
            mapping.toXML(child);
            element.addContent(child);
        }
    }

    /** Points ucaRef at its new target (ref); true when it changed. */
    protected boolean updateDependencyUcaRef(Map<Reference, Reference> dependencyUpdates, Reference ref)
    {
        setUcaRef(POType.UCA.cast(ref));
        return true;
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

    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }
}
