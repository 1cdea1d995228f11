package com.alvilin.component.javaconnector.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.expimp.ExportImportUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * A Java connector step: its definition (server.eai.core.JavaConnectorConfiguration as XML text:
 * the class and method it calls and their parameters). In a service's XML it is the definition
 * child of the step's TWComponent element, beside the attachedProcessRef it may have.
 */
public class JavaConnector extends TWComponentPO implements TWModelObject
{
    private static final long serialVersionUID = 1L;

    private transient PropertyChangeSupport changeSupport;

    private String definition;

    private Reference<POType.TWProcess> attachedProcessRef;

    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String definition)
    {
        String old = this.definition;
        this.definition = definition;
        PropertyChangeSupport support;
        synchronized (this)
        {
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange("definition", old, definition);
        }
    }

    /** The step ends one way, "Out", which its outgoing link names. */
    public List<EndState> getEndStates()
    {
        return Collections.singletonList(new EndState("Out"));
    }

    public void overlay(Element element)
    {
        definition = element.getChildText("definition");
        attachedProcessRef = ExportImportUtil.getReference(POType.TWProcess, element, "attachedProcessRef");
    }

    /** Writes the step's definition as a child of the element. */
    public void toXML(Element element)
    {
        if (definition != null)
        {
            element.addContent(new Element("definition").setText(definition));
        }
        if (attachedProcessRef != null)
        {
            element.addContent(new Element("attachedProcessRef").setText(Reference.toExternalString(attachedProcessRef)));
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

    /** The definition is not validated by property. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }
}
