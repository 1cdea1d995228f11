package com.alvilin.utility.log4j;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class ExcludeLoggersFilter extends Filter
{

    private Set loggerNames;

    public ExcludeLoggersFilter()
    {
        this.loggerNames = new HashSet();
    }

    public int decide(LoggingEvent event) {
        if (this.loggerNames.contains(event.getLoggerName())) {
            // -1 is Filter.DENY; the match is on the exact logger name, so child loggers still
            // pass.
            return -1;
        }
        // 0 is Filter.NEUTRAL, which leaves the decision to later filters.
        return 0;
    }

    // Placeholder getter so the property can be configured as a bean property
    public String getLoggerName()
    {
        return "DUMMY";
    }

    // Each call adds another logger name to the excluded set
    public void setLoggerName(String loggerName)
    {
        this.loggerNames.add(loggerName);
    }
}
