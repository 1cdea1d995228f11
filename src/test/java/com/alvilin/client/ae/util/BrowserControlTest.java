package com.alvilin.client.ae.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** BrowserControl's main runs from its start, with no workbench (this JVM runs none): it opens its page with the system's browser command, the tests' stand-in, which writes the URL to target/browser-urls.txt. */
public class BrowserControlTest
{
    @Test
    public void mainOpensItsPageWithTheSystemsBrowserCommand() throws Exception
    {
        File urls = new File("target/browser-urls.txt");
        urls.delete();
        BrowserControl.main(new String[0]);
        for (int i = 0; i < 100 && urls.length() == 0; i++)
        {
            Thread.sleep(100);
        }
        assertEquals("http://www.javaworld.com", Files.readAllLines(urls.toPath()).get(0));
    }
}
