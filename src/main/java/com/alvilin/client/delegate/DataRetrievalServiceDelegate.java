package com.alvilin.client.delegate;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.core.AlraNoException;
import java.util.Map;

/** The performance server's retrieval of tracked data for analysis. */
public interface DataRetrievalServiceDelegate
{
    Map getDataChangeHistory(DataChangeRetrievalParameters parameters) throws AlraNoException;
}
