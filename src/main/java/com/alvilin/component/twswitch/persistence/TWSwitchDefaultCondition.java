package com.alvilin.component.twswitch.persistence;

/**
 * The default decision of a switch: the end state DEFAULT, taken when no condition holds.
 */
public class TWSwitchDefaultCondition extends TWSwitchCondition
{
    private static final long serialVersionUID = 1L;

    public TWSwitchDefaultCondition(TWSwitch parent)
    {
        super(parent);
        setEndStateId(TWSwitch.DEFAULT_CONDITION_END_STATE_ID);
        setCondition(TWSwitch.DEFAULT_CONDITION_NAME);
    }
}
