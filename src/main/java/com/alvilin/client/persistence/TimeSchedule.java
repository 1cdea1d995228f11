package com.alvilin.client.persistence;

import com.alvilin.client.calendar.PeriodNode;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.util.ArrayList;
import java.util.List;

/**
 * A work schedule (a row of LSW_TIME_SCHEDULE): the time periods in which work is done, linked
 * to it in LSW_TIME_SCHEDULE_PERIOD, and whether holidays are left out of it.
 */
public class TimeSchedule extends AbstractRootPO<POType.TimeSchedule> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private boolean excludeHoliday;
    private List<TimePeriod> timePeriodList = new ArrayList<TimePeriod>();
    /** The weekly chain of the periods, built on first use by MultiCalendarUtils; not stored. */
    private transient PeriodNode periodNode;

    @Override
    public POType.TimeSchedule getPOType()
    {
        return POType.TimeSchedule;
    }

    @Override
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

    public boolean getExcludeHoliday()
    {
        return excludeHoliday;
    }

    public void setExcludeHoliday(boolean excludeHoliday)
    {
        this.excludeHoliday = excludeHoliday;
    }

    public List<TimePeriod> getTimePeriodList()
    {
        return timePeriodList;
    }

    /** The periods; read anew from the server's schedule first when loadFromServer. */
    public List<TimePeriod> getTimePeriodList(boolean loadFromServer) throws com.alvilin.core.AlraNoException
    {
        if (loadFromServer && getId() != null)
        {
            setTimePeriodList(com.alvilin.client.delegate.RuntimeServicesDelegateFactory.getInstance().newInstance().listTimePeriod(getId()));
        }
        return getTimePeriodList();
    }

    public void setTimePeriodList(List<TimePeriod> timePeriodList)
    {
        this.timePeriodList = timePeriodList;
    }

    public PeriodNode getPeriodNode()
    {
        return periodNode;
    }

    public void setPeriodNode(PeriodNode periodNode)
    {
        this.periodNode = periodNode;
    }
}
