package com.alvilin.server.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A client in a second JVM reads the server's log through the LogWatch delegate: ServiceLocator
 * over the ORB's naming service, the generated stubs, the ORB, the tie, the wrapper and the bean.
 */
public class RemoteLogWatchTest
{
    @Test
    public void clientInAnotherJvmReadsTheServerLog() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        String startLine = "EJB homes at " + server.getNamingUrl();
        Process client = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
                "-Dcom.sun.corba.ee.ORBUseDynamicStub=false",
                "-Djava.naming.factory.initial=org.glassfish.jndi.cosnaming.CNCtxFactory",
                "-Djava.naming.provider.url=" + server.getNamingUrl(),
                "-cp", System.getProperty("java.class.path"),
                RemoteLogWatchClient.class.getName(), startLine).redirectErrorStream(true).start();
        assertTrue(client.waitFor(60, TimeUnit.SECONDS));
        String output = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, client.exitValue());
        assertTrue(output, output.contains("Server started") && output.contains(startLine));
    }
}
