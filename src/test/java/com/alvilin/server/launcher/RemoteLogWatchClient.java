package com.alvilin.server.launcher;

import com.alvilin.client.delegate.LogWatcherDelegateFactory;

/**
 * A client in its own JVM: prints the newest line of the server's log that holds args[0], read
 * through the LogWatch delegate over IIOP. The JVM is started with the naming settings of
 * RemoteLogWatchTest.
 */
public class RemoteLogWatchClient
{
    public static void main(String[] args) throws Exception
    {
        System.out.println(LogWatcherDelegateFactory.getInstance().newInstance().getLogTail("server", args[0], 1)[0]);
    }
}
