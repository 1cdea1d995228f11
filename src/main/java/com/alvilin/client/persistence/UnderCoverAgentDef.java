package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.math.BigDecimal;

/**
 * An undercover agent (UCA) of the library (LSW_UCA): it runs on the queue it names, either on a
 * repeating schedule (schedule type 1: the month, day, hour and minute lists, comma separated,
 * with the day frequency) or when an event of its event name comes in. Its attached service
 * (processRef) runs on each run, and its outputs are the message the processes receive.
 */
public class UnderCoverAgentDef extends AbstractLibraryPO<POType.UCA> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private Boolean isEnabled;
    private ID<POType.SyncQueue> queue;
    private BigDecimal schedType;
    private String schedEventName;
    private BigDecimal freqType;
    private String monthList;
    private String dayList;
    private String hourList;
    private String minuteList;
    private Reference<POType.TWProcess> processRef;

    @Override
    public POType.UCA getPOType()
    {
        return POType.UCA;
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

    public Boolean getIsEnabled()
    {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public ID<POType.SyncQueue> getQueue()
    {
        return queue;
    }

    public void setQueue(ID<POType.SyncQueue> queue)
    {
        this.queue = queue;
    }

    public BigDecimal getSchedType()
    {
        return schedType;
    }

    public void setSchedType(BigDecimal schedType)
    {
        this.schedType = schedType;
    }

    public String getSchedEventName()
    {
        return schedEventName;
    }

    public void setSchedEventName(String schedEventName)
    {
        this.schedEventName = schedEventName;
    }

    public BigDecimal getFreqType()
    {
        return freqType;
    }

    public void setFreqType(BigDecimal freqType)
    {
        this.freqType = freqType;
    }

    public String getMonthList()
    {
        return monthList;
    }

    public void setMonthList(String monthList)
    {
        this.monthList = monthList;
    }

    public String getDayList()
    {
        return dayList;
    }

    public void setDayList(String dayList)
    {
        this.dayList = dayList;
    }

    public String getHourList()
    {
        return hourList;
    }

    public void setHourList(String hourList)
    {
        this.hourList = hourList;
    }

    public String getMinuteList()
    {
        return minuteList;
    }

    public void setMinuteList(String minuteList)
    {
        this.minuteList = minuteList;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> processRef)
    {
        this.processRef = processRef;
    }

    /** The service the user chose for the agent to run (as the library lists it). */
    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef, TWTreeProcessElement element)
    {
        setProcessRef(callableRef);
    }
}
