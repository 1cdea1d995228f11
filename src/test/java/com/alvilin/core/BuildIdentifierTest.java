/*
 * Runs BuildIdentifier's main with standard output captured in a byte buffer, then checks the
 * printed line's ending and the version string that getVersion returns.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BuildIdentifierTest {

    @Test
    public void mainPrintsTheVersionOfBuildIdentifierProperties() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            BuildIdentifier.main(new String[0]);
        } finally {
            // The saved stream is restored in finally, so later tests still print to the console
            // even if main throws.
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().trim().endsWith(" 7 Release 7.2 (development)"));
        assertEquals("7.2.0", BuildIdentifier.getVersion());
    }
}
