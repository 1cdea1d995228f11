package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

/** The transfer of tracked data to the performance server. */
public interface DataTransferDelegate
{
    boolean transferData() throws AlraNoException;
}
