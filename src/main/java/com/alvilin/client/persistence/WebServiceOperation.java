package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;

import org.jdom.Element;

/**
 * An operation of a web service: its name, description and the service it runs.
 */
public class WebServiceOperation implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private Reference<POType.TWProcess> processRef;
    private BigDecimal seq;
    private transient PropertyChangeSupport changeSupport;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> processRef)
    {
        this.processRef = processRef;
    }

    /** Its place among the web service's operations, from 1. */
    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal seq)
    {
        this.seq = seq;
    }

    /** The views of the web service editor listen to the operation they show. */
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

    /** An operation has no parts: nothing to tell structure listeners. */
    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    /** Adds the operation's name, description and service reference to the element. */
    public void toXML(Element element)
    {
        TWProcess.addChild(element, "name", name);
        TWProcess.addChild(element, "description", description);
        TWProcess.addChild(element, "processRef", Reference.toExternalString(processRef));
        TWProcess.addChild(element, "seq", seq == null ? null : seq.toString());
    }
}
