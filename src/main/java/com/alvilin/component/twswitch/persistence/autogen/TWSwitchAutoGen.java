/*
 * Keeps a switch step's list of conditions and tells structure listeners when one is added or
 * taken out. addSwitchCondition creates a condition owned by this switch. A condition's remove
 * call comes back to removeSwitchCondition, which also records it in removed_switchConditions.
 * toXML writes the conditions in list order, and overlay rebuilds the list from the element's
 * switchCondition children without firing any events.
 */
package com.alvilin.component.twswitch.persistence.autogen;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The stored fields of a switch step: its conditions. In a service's XML each is a
 * switchCondition child of the step's TWComponent element (seq, endStateId, condition).
 */
public abstract class TWSwitchAutoGen extends TWComponentPO
{
    private static final long serialVersionUID = 1L;

    /**
     * Stored order is list order; the seq values are kept on the conditions themselves.
     */
    private final List<TWSwitchCondition> switchConditions = new ArrayList<TWSwitchCondition>();

    /**
     * Transient and made on first registration, so it is null after deserialization until a
     * listener is added again.
     */
    private transient List<TWModelObjectStructureChangeListener> structureListeners;

    /** Conditions taken out since the switch was read. */
    protected List<TWSwitchCondition> removed_switchConditions;

    /**
     * The live list, raw-typed; changes made through it fire no structure events.
     */
    public List getSwitchConditions()
    {
        return switchConditions;
    }

    public TWSwitchCondition addSwitchCondition()
    {
        TWSwitchCondition condition = new TWSwitchCondition(this);
        // A new condition is given record state 1; conditions read by overlay keep the default 0.
        condition.setRecordState(1);
        switchConditions.add(condition);
        fireStructureChange(condition, true);
        return condition;
    }

    /** Called by a condition that is taken out. */
    public void removeSwitchCondition(TWSwitchCondition condition)
    {
        // TWSwitchCondition does not override equals, so this matches by identity; removing a
        // condition that is not in the list does nothing and fires nothing.
        if (switchConditions.remove(condition))
        {
            if (removed_switchConditions == null)
                removed_switchConditions = new ArrayList<TWSwitchCondition>();
            removed_switchConditions.add(condition);
            fireStructureChange(condition, false);
        }
    }

    /** The switch's editors hear of conditions added and taken out. */
    public synchronized void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners == null)
            structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        structureListeners.add(listener);
    }

    public synchronized void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
        if (structureListeners != null)
            structureListeners.remove(listener);
    }

    private void fireStructureChange(TWSwitchCondition condition, boolean added)
    {
        List<TWModelObjectStructureChangeListener> listeners;
        synchronized (this)
        {
            // Listeners are copied under the lock, so one may add or remove listeners while being
            // told without disturbing this loop.
            listeners = structureListeners == null ? null : new ArrayList<TWModelObjectStructureChangeListener>(structureListeners);
        }
        if (listeners != null)
        {
            // One event is shared by all listeners of this change.
            TWModelObjectStructureChangeEvent event = new TWModelObjectStructureChangeEvent(condition);
            for (TWModelObjectStructureChangeListener listener : listeners)
            {
                if (added)
                    listener.objectAdded(event);
                else
                    listener.objectRemoved(event);
            }
        }
    }

    /** Writes the switch's conditions as switchCondition children of its TWComponent element. */
    public void toXML(Element element)
    {
        for (TWSwitchCondition condition : switchConditions)
        {
            Element child = new Element("switchCondition");
            condition.toXML(child);
            element.addContent(child);
        }
    }

    public void overlay(Element element) throws AlraNoException
    {
        // Replaces the list wholesale; removed_switchConditions is left as it was, and listeners
        // are not told.
        switchConditions.clear();
        for (Object o : element.getChildren("switchCondition"))
        {
            TWSwitchCondition condition = new TWSwitchCondition(this);
            condition.overlay((Element) o);
            switchConditions.add(condition);
        }
    }
}
