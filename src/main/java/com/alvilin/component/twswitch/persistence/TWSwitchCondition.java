/*
 * Holds one condition of a switch step and tells listeners when it changes. The setters for seq,
 * endStateId and condition fire property change events through a support object created only when
 * the first listener is added. overlay and toXML move the same three fields to and from a
 * switchCondition element, and overlay sets the fields directly, so it fires no events. remove
 * hands the condition back to its owning switch, which tracks what was taken out.
 */
package com.alvilin.component.twswitch.persistence;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.component.twswitch.persistence.autogen.TWSwitchAutoGen;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.math.BigDecimal;

import org.jdom.Element;

/**
 * A condition of a switch step: a JavaScript condition, its place in the order of evaluation
 * (seq) and the end state (endStateId) the switch ends with when it is the first that holds.
 */
public class TWSwitchCondition implements Serializable, TWModelObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient and made lazily, so it is null before the first listener and again after
     * deserialization; firePropertyChange allows for that.
     */
    private transient PropertyChangeSupport changeSupport;

    /**
     * The owning switch, fixed at construction; remove depends on it.
     */
    private final TWSwitchAutoGen parent;
    private BigDecimal seq;
    private String endStateId;
    private String condition;
    /**
     * Set without an event, unlike the three properties above.
     */
    private int recordState;

    public TWSwitchCondition(TWSwitchAutoGen parent)
    {
        this.parent = parent;
    }

    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal seq)
    {
        BigDecimal old = this.seq;
        this.seq = seq;
        // PropertyChangeSupport fires no event when the old and new values are equal and non-null.
        firePropertyChange("seq", old, seq);
    }

    public String getEndStateId()
    {
        return endStateId;
    }

    public void setEndStateId(String endStateId)
    {
        String old = this.endStateId;
        this.endStateId = endStateId;
        firePropertyChange("endStateId", old, endStateId);
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        String old = this.condition;
        this.condition = condition;
        firePropertyChange("condition", old, condition);
    }

    public int getRecordState()
    {
        return recordState;
    }

    public void setRecordState(int recordState)
    {
        this.recordState = recordState;
    }

    /** Takes the condition out of its switch. */
    public void remove()
    {
        parent.removeSwitchCondition(this);
    }

    public void overlay(Element element)
    {
        String seqText = element.getChildTextTrim("seq");
        // An absent or blank seq reads as null; text that is not a number throws
        // NumberFormatException.
        seq = seqText == null || seqText.length() == 0 ? null : new BigDecimal(seqText);
        endStateId = element.getChildTextTrim("endStateId");
        // Not trimmed, so the condition's script keeps its own whitespace.
        condition = element.getChildText("condition");
    }

    /** Writes the condition's values as children of its switchCondition element. */
    public void toXML(Element element)
    {
        // toPlainString avoids exponent form: a seq of 1E+1 is written as "10". A null seq is
        // written as empty text, which overlay reads back as null.
        element.addContent(new Element("seq").setText(seq == null ? "" : seq.toPlainString()));
        // A null endStateId is written as empty text, which overlay reads back as an empty string.
        element.addContent(new Element("endStateId").setText(endStateId == null ? "" : endStateId));
        element.addContent(new Element("condition").setText(condition == null ? "" : condition));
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

    /** A condition's properties are not validated one by one. */
    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency)
    {
    }

    private void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport support;
        // The support is copied under the lock and fired outside it, so listeners do not run while
        // this object's monitor is held.
        synchronized (this)
        {
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
