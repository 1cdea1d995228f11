package com.alvilin.component.common.web;

import com.alvilin.component.common.worker.WorkerData;

import java.util.Map;

/**
 * What a posted screen gives the step's worker, and the values posted under old-style names (null
 * for none).
 */
public class ProcessScreenResult
{
    private final WorkerData workerData;
    private final Map<String, String> oldStyleValues;

    public ProcessScreenResult(WorkerData workerData, Map<String, String> oldStyleValues)
    {
        this.workerData = workerData;
        this.oldStyleValues = oldStyleValues;
    }

    public WorkerData getWorkerData()
    {
        return workerData;
    }

    public Map<String, String> getOldStyleValues()
    {
        return oldStyleValues;
    }
}
