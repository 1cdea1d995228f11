/*
 * Starts the test server and reads its log through a LogWatcherDelegate. The first test checks
 * that server is the only log listed and that the tail read from the naming-URL line holds the
 * start line. The second checks that a name which is not a configured log is refused.
 */
package com.alvilin.server.ejb.logwatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.LogWatcherDelegate;
import com.alvilin.client.delegate.LogWatcherDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.launcher.ServerLauncher;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's own log, read through the LogWatch delegate inside the server.
 */
public class LogWatcherTest
{
    private static ServerLauncher server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The launcher is kept so the test can give the log line it starts from with the server's
        // naming URL.
        server = ServerLauncher.startForTests();
    }

    @Test
    public void tailOfTheServerLogHoldsTheStartLine() throws Exception
    {
        LogWatcherDelegate logWatcher = LogWatcherDelegateFactory.getInstance().newInstance();
        assertArrayEquals(new String[] {"server"}, logWatcher.getAllLogs());
        // Asks for one line of the server log, passing the naming-URL line logged at start as the
        // second argument; that line must mention Server started.
        String[] tail = logWatcher.getLogTail("server", "EJB homes at " + server.getNamingUrl(), 1);
        assertTrue(tail[0], tail[0].contains("Server started"));
    }

    @Test
    public void aLogNotConfiguredIsRefused() throws Exception
    {
        try
        {
            // A path that is not among the configured log names must fail with Illegal log name
            // followed by that path.
            LogWatcherDelegateFactory.getInstance().newInstance().getLogTail("/etc/passwd", null, 5);
            fail();
        }
        catch (AlraNoException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("Illegal log name /etc/passwd"));
        }
    }
}
