package com.alvilin.analysis.time;

import java.io.Serializable;
import java.util.Date;

/**
 * A span of time historical data is looked at over: fixed dates (AbsoluteTimeRange) or one
 * relative to now (RelativeTimeRange). The end is exclusive.
 */
public interface TimeRange extends Serializable
{
    Date getStartDate();

    Date getEndDate();
}
