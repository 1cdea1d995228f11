package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.data.sla.SLACondition;

import java.util.ArrayList;
import java.util.List;

/**
 * A service level agreement of the library (LSW_SLA): conditions on metric values of the items of
 * its item type (4 activities, ...). A value that meets a condition crosses the SLA's threshold,
 * and the traversal is tracked under the SLA's guid; a disabled SLA tracks none.
 */
public class SLA extends AbstractLibraryPO<POType.SLA> implements NamedPO
{
    private com.alvilin.data.sla.SLATrigger trigger = new com.alvilin.data.sla.SLATrigger();
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private int itemTypesBitField;
    private Boolean isEnabled = Boolean.TRUE;
    private final List<SLACondition> conditions = new ArrayList<SLACondition>();

    @Override
    public POType.SLA getPOType()
    {
        return POType.SLA;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public int getItemTypesBitField()
    {
        return itemTypesBitField;
    }

    public void setItemTypesBitField(int itemTypesBitField)
    {
        this.itemTypesBitField = itemTypesBitField;
    }

    public Boolean getIsEnabled()
    {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public List<SLACondition> getConditions()
    {
        return conditions;
    }

    public com.alvilin.data.sla.SLATrigger getTrigger()
    {
        return trigger;
    }

    public void setTrigger(com.alvilin.data.sla.SLATrigger trigger)
    {
        this.trigger = trigger;
    }
}
