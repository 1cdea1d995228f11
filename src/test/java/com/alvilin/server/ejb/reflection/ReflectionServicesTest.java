/*
 * Packs the nested Greeter class into an in-memory jar and stores it as a JAR server file of a new
 * process app. The reflection delegate is then asked for the app's jars and classes, for Greeter's
 * method metadata, for a reflective call to greet, and for a class that does not exist. Around the
 * failing lookup, openServerFiles counts this process's descriptors that point at server-file
 * copies, to show the failure leaves none extra open. That count reads /proc/self/fd, so the check
 * needs a Linux-style proc file system.
 */
package com.alvilin.server.ejb.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.ReflectionServicesDelegate;
import com.alvilin.client.delegate.ReflectionServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.jdom.Element;
import org.junit.Test;

/**
 * The Java connector editor's class metadata: the classes of a process app's server file and the
 * methods of one of them, through the reflection services delegate.
 */
public class ReflectionServicesTest
{
    /** The class the test's server file holds. */
    public static class Greeter
    {
        public String greet(String name, int times)
        {
            // greet returns its name unchanged, so the invoke check can predict the result from
            // the arguments alone.
            return name;
        }
    }

    @Test
    public void javaConnectorClassMetaData() throws Exception
    {
        ServerLauncher.startForTests();
        // Taking nanoTime modulo 100000 keeps the suffix at five digits at most for the app name
        // and short name.
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("reflectionTest");
        TestPackages.asUser("reflectionTest", () -> {
            ID<POType.Branch> app = TestPackages.newProject("Reflection App " + n, "REF" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            // The class file's resource path, with dots turned into slashes and ".class" added,
            // serves both as the jar entry name and as the resource to read the compiled bytes
            // from.
            String entry = Greeter.class.getName().replace('.', '/') + ".class";
            ByteArrayOutputStream jar = new ByteArrayOutputStream();
            // The try-with-resources closes the JarOutputStream before jar.toByteArray() is
            // called. Closing writes the jar's central directory, so without it the stored bytes
            // would be incomplete.
            try (JarOutputStream out = new JarOutputStream(jar); InputStream in = Greeter.class.getClassLoader().getResourceAsStream(entry))
            {
                out.putNextEntry(new JarEntry(entry));
                in.transferTo(out);
            }
            ManagedAsset asset = ManagedAssetFactory.getInstance().create();
            asset.setName("greeter.jar");
            asset.setAssetType(ManagedAsset.AssetType.JAR);
            ManagedAssetHelper.addStream(asset, null, new ByteArrayInputStream(jar.toByteArray()), jar.size());
            ManagedAssetFactory.getInstance().save(tip, asset);

            ReflectionServicesDelegate delegate = ReflectionServicesDelegateFactory.getInstance().newInstance();
            // The jar's name must map to a list holding only Greeter's class name.
            assertEquals(Arrays.asList(Greeter.class.getName()), delegate.getJarsAndClasses(tip).get("greeter.jar"));
            Element metaData = XMLUtilities.stringToElement(delegate.getClassMetaData(tip, Greeter.class.getName()));
            List<Element> methods = metaData.getChildren("method");
            // Exactly one method element is expected. Its display name uses simple parameter type
            // names.
            assertEquals(1, methods.size());
            assertEquals("greet(String, int)", methods.get(0).getChildText("displayName"));
            // The parameter types select the method, and "greet" passed as the name comes back as
            // the result.
            assertEquals("greet", delegate.invoke(tip, Greeter.class.getName(), "greet", new Class[] { String.class, int.class }, new Object[] { "greet", 1 }));
            delegate.testManagedAssetURL(tip, "/alrano/managedAsset/1/server/greeter.jar");
            // The baseline is taken after the successful calls, so only the failing lookup is
            // measured.
            int open = openServerFiles();
            try
            {
                delegate.getClassMetaData(tip, "no.such.Type");
                fail("a missing class was described");
            }
            catch (AlraNoException expected)
            {
                assertTrue(expected.getMessage(), expected.getMessage().contains("no.such.Type"));
            }
            // An equal count means the failed lookup left no server-file copy open.
            assertEquals("server files left open", open, openServerFiles());
        });
    }

    /** The copies of server files that this process holds open (a class loader reads its jars through them). */
    private static int openServerFiles() throws IOException
    {
        int open = 0;
        // Each entry here is a symbolic link to whatever that descriptor has open.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd")))
        {
            for (Path descriptor : descriptors)
            {
                try
                {
                    // Only targets named "asset", then digits, then ".jar" (with anything after)
                    // are counted.
                    open += Files.readSymbolicLink(descriptor).getFileName().toString().matches("asset\\d+\\.jar.*") ? 1 : 0;
                }
                catch (IOException closed)
                {
                }
            }
        }
        return open;
    }
}
