package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Due dates a user tries out on the critical path before saving them: by activity guid and by
 * task id.
 */
public class CPPreviewData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Map<String, DueDateData> activityMap = new HashMap<String, DueDateData>();
    private Map<BigDecimal, DueDateData> taskMap = new HashMap<BigDecimal, DueDateData>();

    public Map<String, DueDateData> getActivityMap()
    {
        return activityMap;
    }

    public void setActivityMap(Map<String, DueDateData> activityMap)
    {
        this.activityMap = activityMap;
    }

    public Map<BigDecimal, DueDateData> getTaskMap()
    {
        return taskMap;
    }

    public void setTaskMap(Map<BigDecimal, DueDateData> taskMap)
    {
        this.taskMap = taskMap;
    }

    public String toString()
    {
        return "CPPreviewData[activities=" + activityMap + " tasks=" + taskMap + "]";
    }
}
