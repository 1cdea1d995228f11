/*
 * Starts ServerLauncher's main in a child JVM on the test classpath, with stdout and stderr sent
 * to a temporary file. The test polls that file until the start message appears, then checks that
 * the HTTP and ORB ports accept connections. Finally it destroys the process and expects the
 * shutdown hook's stop message in the output.
 */
package com.alvilin.server.launcher;

import static org.junit.Assert.assertTrue;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The README's start: the launcher's main brings the server up on the configured ports and its
 * shutdown hook stops it.
 */
public class ServerLauncherTest
{
    @Test
    public void mainStartsTheServerAndTheShutdownHookStopsIt() throws Exception
    {
        // Output goes to a file rather than a pipe, so the child never blocks on a full buffer
        // while the test is sleeping.
        File output = File.createTempFile("server", ".out");
        output.deleteOnExit();
        Process server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), ServerLauncher.class.getName())
                .redirectErrorStream(true).redirectOutput(output).start();
        try
        {
            // Polls for up to 600 rounds of 100 ms, about 60 seconds, and stops early if the child
            // has already exited.
            for (int i = 0; i < 600 && !read(output).contains("Server started:") && server.isAlive(); i++)
            {
                Thread.sleep(100);
            }
            // The whole output is used as the failure message, so a failed start shows the
            // server's own log.
            assertTrue(read(output), read(output).contains("Server started:"));
            ServerConfig config = TWConfiguration.getInstance().getServer();
            HttpURLConnection http = (HttpURLConnection) new URL("http://" + config.getHost() + ":" + config.getHttpPort() + "/").openConnection();
            // Any HTTP status counts as a pass; getResponseCode returns -1 only when the reply is
            // not valid HTTP.
            assertTrue(http.getResponseCode() > 0);
            // Opening and at once closing a socket proves only that something is listening on the
            // ORB port.
            new Socket(config.getHost(), config.getOrbPort()).close();
        }
        finally
        {
            // Done in finally so that a failed assertion still stops the child JVM; destroy
            // requests a normal termination, which runs shutdown hooks where the platform does not
            // kill the process forcibly.
            server.destroy();
        }
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));
        // The file is read again after the process exits, so the output of the shutdown hook is
        // included.
        assertTrue(read(output), read(output).contains("Server stopped"));
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
