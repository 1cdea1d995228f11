package com.alvilin.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The tasks made from a new-task form: one id per recipient, and the recipients whose calendar
 * conflicts with the due date (none while calendars are not checked).
 */
public class TaskCreationResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<BigDecimal> taskIds = new ArrayList<BigDecimal>();
    private final List<String> conflicts = new ArrayList<String>();

    public void addTaskId(BigDecimal taskId)
    {
        taskIds.add(taskId);
    }

    public List<BigDecimal> getTaskIds()
    {
        return taskIds;
    }

    public boolean hasCalendarConflicts()
    {
        return !conflicts.isEmpty();
    }

    public String toXMLString()
    {
        StringBuilder xml = new StringBuilder("<taskCreationResults>");
        for (BigDecimal id : taskIds)
        {
            xml.append("<task id=\"").append(id).append("\"/>");
        }
        for (String conflict : conflicts)
        {
            xml.append("<conflict recipient=\"").append(conflict.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\"/>");
        }
        return xml.append("</taskCreationResults>").toString();
    }

    public String toString()
    {
        return toXMLString();
    }
}
