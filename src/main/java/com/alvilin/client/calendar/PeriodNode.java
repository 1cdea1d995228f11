package com.alvilin.client.calendar;

import com.gartaro.langutil.collections.Pair;

/**
 * One working period of a week ("HHmm" start and end on a three-letter weekday), linked into the
 * weekly chain that MultiCalendarUtils.buildCalendar builds from a time schedule: Monday first,
 * Sunday last, and within a day by start time. The head of the chain stands for the whole week; an
 * empty node is the start of a chain that holds no period yet.
 */
public class PeriodNode
{
    private static final String WEEK = "#mon#tue#wed#thu#fri#sat#sun#";

    private String start;
    private String end;
    private String day;
    private boolean empty;
    private PeriodNode previousPeriod;
    private PeriodNode nextPeriod;

    public PeriodNode()
    {
    }

    public PeriodNode(String start, String end, String day)
    {
        this.start = start;
        this.end = end;
        this.day = day.toLowerCase();
    }

    public String getStart()
    {
        return start;
    }

    public String getEnd()
    {
        return end;
    }

    public String getDay()
    {
        return day;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public void setEmpty(boolean empty)
    {
        this.empty = empty;
    }

    public PeriodNode getNextPeriod()
    {
        return nextPeriod;
    }

    public PeriodNode getPreviousPeriod()
    {
        return previousPeriod;
    }

    /**
     * Puts the node into the chain of which this node is the head, in week order, and returns the
     * head of the chain; added to an empty node, the node becomes the head.
     */
    public PeriodNode add(PeriodNode node)
    {
        if (empty)
        {
            return node;
        }
        PeriodNode before = null;
        PeriodNode after = this;
        while (after != null && compare(after.day, after.start, node.day, node.start) <= 0)
        {
            before = after;
            after = after.nextPeriod;
        }
        node.previousPeriod = before;
        node.nextPeriod = after;
        if (after != null)
        {
            after.previousPeriod = node;
        }
        if (before == null)
        {
            return node;
        }
        before.nextPeriod = node;
        return this;
    }

    /** The last node of the chain that starts here (Sunday's last period). */
    public PeriodNode getEndNode()
    {
        PeriodNode node = this;
        while (node.nextPeriod != null)
        {
            node = node.nextPeriod;
        }
        return node;
    }

    /**
     * Finds where an "HHmm" time of a weekday lies in the chain that starts here: inside a period
     * (start and end included) gives that period and null; between periods gives the period before
     * and the one after, the week wrapping around from Sunday's last to Monday's first.
     */
    public Pair<PeriodNode, PeriodNode> locate(String time, String weekday)
    {
        String dayName = weekday.toLowerCase();
        PeriodNode before = null;
        for (PeriodNode node = this; node != null; node = node.nextPeriod)
        {
            if (node.day.equals(dayName) && node.start.compareTo(time) <= 0 && time.compareTo(node.end) <= 0)
            {
                return new Pair<PeriodNode, PeriodNode>(node, null);
            }
            if (compare(node.day, node.start, dayName, time) > 0)
            {
                return new Pair<PeriodNode, PeriodNode>(before != null ? before : getEndNode(), node);
            }
            before = node;
        }
        return new Pair<PeriodNode, PeriodNode>(getEndNode(), this);
    }

    private static int compare(String day1, String time1, String day2, String time2)
    {
        int byDay = WEEK.indexOf(day1) - WEEK.indexOf(day2);
        return byDay != 0 ? byDay : time1.compareTo(time2);
    }
}
