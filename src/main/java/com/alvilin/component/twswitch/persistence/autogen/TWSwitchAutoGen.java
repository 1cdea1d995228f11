package com.alvilin.component.twswitch.persistence.autogen;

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

    private final List<TWSwitchCondition> switchConditions = new ArrayList<TWSwitchCondition>();

    /** Conditions taken out since the switch was read. */
    protected List<TWSwitchCondition> removed_switchConditions;

    public List getSwitchConditions()
    {
        return switchConditions;
    }

    public TWSwitchCondition addSwitchCondition()
    {
        TWSwitchCondition condition = new TWSwitchCondition(this);
        condition.setRecordState(1);
        switchConditions.add(condition);
        return condition;
    }

    /** Called by a condition that is taken out. */
    public void removeSwitchCondition(TWSwitchCondition condition)
    {
        if (switchConditions.remove(condition))
        {
            if (removed_switchConditions == null)
                removed_switchConditions = new ArrayList<TWSwitchCondition>();
            removed_switchConditions.add(condition);
        }
    }

    public void overlay(Element element) throws AlraNoException
    {
        switchConditions.clear();
        for (Object o : element.getChildren("switchCondition"))
        {
            TWSwitchCondition condition = new TWSwitchCondition(this);
            condition.overlay((Element) o);
            switchConditions.add(condition);
        }
    }
}
