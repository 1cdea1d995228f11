/*
 * Runs the delegate wrapper generator on three delegate classes and writes <class>WebSphere.java
 * files under ./com in the working directory. It checks that the last file wraps getRealUserName
 * in a try block, then compiles all three files into a temporary directory with the system
 * compiler and the test class path. Cleanup always removes the temporary directory, and removes
 * ./com only if it did not exist beforehand.
 */
package com.alvilin.client.delegate.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Test;

import com.alvilin.client.delegate.LogWatcherDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.SecurityDelegate;

public class WebsphereDelegateGeneratorTest {

    /**
     * The wrappers (written under the working directory) of delegates with array parameters,
     * nested types and methods that declare no exception compile against the program's classes.
     */
    @Test
    public void mainWritesWrappersThatCompile() throws Exception {
        File dir = new File("com");
        boolean existed = dir.exists();
        Class<?>[] delegates = {LogWatcherDelegate.class, RuntimeServicesDelegate.class, SecurityDelegate.class};
        List<String> javac = new ArrayList<String>();
        File classes = Files.createTempDirectory("delegates").toFile();
        // The class path surefire sets for tests is used, with java.class.path as the fallback.
        javac.addAll(List.of("-d", classes.getPath(), "-proc:none", "-nowarn", "-classpath",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
        List<String> names = new ArrayList<String>();
        for (Class<?> delegate : delegates) {
            names.add(delegate.getName());
            // Relative source paths such as
            // com/alvilin/client/delegate/SecurityDelegateWebSphere.java; the last one,
            // SecurityDelegate's, is the file read below.
            javac.add(delegate.getName().replace('.', '/') + "WebSphere.java");
        }
        try {
            WebsphereDelegateGenerator.main(names.toArray(new String[0]));
            String text = new String(Files.readAllBytes(new File(javac.get(javac.size() - 1)).toPath()), "UTF-8");
            assertTrue(text, text.contains("public java.lang.String getRealUserName() {\n      try {\n"));
            // The compiler returns 0 only when every file compiles.
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
        } finally {
            for (File d : existed ? new File[] {classes} : new File[] {dir, classes}) {
                try (Stream<java.nio.file.Path> files = Files.walk(d.toPath())) {
                    // Reverse order deletes files before the directories that hold them.
                    files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                }
            }
        }
    }
}
