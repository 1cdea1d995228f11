package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * The component a service step runs (script, switch, nested service, coach, ...): the part of the
 * step's TWComponent element that its kind defines. Its parent is the step.
 */
public abstract class TWComponentPO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private TWProcessItem parent;
    private int recordState;

    public TWProcessItem getParent()
    {
        return parent;
    }

    public void setParent(TWProcessItem parent)
    {
        this.parent = parent;
    }

    /** The step's id, which names its component too. */
    public Object getId()
    {
        return parent == null ? null : parent.getId();
    }

    public int getRecordState()
    {
        return recordState;
    }

    public void setRecordState(int recordState)
    {
        this.recordState = recordState;
    }

    /** Sets the component's values from its TWComponent element. */
    public abstract void overlay(Element element) throws AlraNoException;

    /** The ways the component can end. */
    public List<EndState> getEndStates() throws AlraNoException
    {
        return Collections.emptyList();
    }

    public boolean canCreateEndStates()
    {
        return false;
    }

    public EndState createEndState()
    {
        throw new UnsupportedOperationException();
    }

    public boolean requiredFieldsFilled()
    {
        return true;
    }

    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        return (TWComponentPO) clonePO();
    }

    public Object clonePO() throws AlraNoException
    {
        try
        {
            return org.apache.commons.lang.SerializationUtils.clone(this);
        }
        catch (RuntimeException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public void linkRemoved(TWProcessLink link)
    {
    }

    public boolean isLocallyModified()
    {
        return recordState != 0;
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
    }
}
