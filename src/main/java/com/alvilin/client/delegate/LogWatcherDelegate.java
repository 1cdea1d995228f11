package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

/**
 * The tail and the names of the server's logs, in process or through the LogWatch bean.
 */
public interface LogWatcherDelegate
{
    String[] getLogTail(String logName, String searchFor, int lines) throws AlraNoException;

    String[] getAllLogs() throws AlraNoException;

    void setEmptyLogMsg(String emptyLogMsg) throws AlraNoException;
}
