package alrano.ae.product;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the designer's workbench application in the Eclipse 3.3 OSGi runtime from the JVM's class
 * path: each Eclipse bundle on it is installed and started (fragments are only installed), and so
 * is the designer's bundle, the class-path folder whose manifest names it. Classes load from the
 * class path (boot delegation); the bundles give the workbench its registry and activators.
 */
public class DesignerLauncher
{
    private static final String APPLICATION = "com.alvilin.client.ae.designer";
    private static final String PRODUCT = "com.alvilin.client.ae.product";

    public static void main(String[] args) throws Exception
    {
        File area = new File(System.getProperty("designer.area", "target/designer")).getAbsoluteFile();
        List<String> bundles = new ArrayList<String>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
        {
            File file = new File(entry).getAbsoluteFile();
            Manifest manifest = manifest(file);
            String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
            if (name != null && (name.startsWith("org.eclipse.") || name.startsWith("com.ibm.icu") || name.startsWith("com.alvilin.client.ae"))
                && !name.startsWith("org.eclipse.osgi") && !name.startsWith("org.eclipse.jetty") && !name.startsWith("org.eclipse.jdt"))
            {
                boolean fragment = manifest.getMainAttributes().getValue("Fragment-Host") != null;
                bundles.add("reference:" + file.toURI() + (fragment ? "" : "@start"));
            }
        }
        System.setProperty("osgi.bundles", String.join(",", bundles));
        System.setProperty("osgi.bundles.defaultStartLevel", "4");
        System.setProperty("osgi.install.area", area.toURI().toString());
        System.setProperty("osgi.configuration.area", new File(area, "configuration").toURI().toString());
        System.setProperty("osgi.instance.area", new File(area, "workspace").toURI().toString());
        System.setProperty("osgi.clean", "true");
        System.setProperty("osgi.parentClassloader", "app");
        System.setProperty("org.osgi.framework.bootdelegation", "*");
        System.setProperty("osgi.ws", "gtk");
        System.setProperty("osgi.os", "linux");
        System.setProperty("osgi.arch", System.getProperty("os.arch").equals("amd64") ? "x86_64" : System.getProperty("os.arch"));
        System.setProperty("osgi.java.profile", javaProfile(area).toURI().toString());
        System.setProperty("eclipse.application", APPLICATION);
        System.setProperty("eclipse.product", PRODUCT);
        System.setProperty("eclipse.consoleLog", "true");
        Object result = EclipseStarter.run(args, null);
        System.exit(result instanceof Integer ? (Integer) result : 0);
    }

    /** The manifest of a jar or of a class folder; null when it has none. */
    private static Manifest manifest(File file) throws Exception
    {
        if (file.isDirectory())
        {
            File manifest = new File(file, "META-INF/MANIFEST.MF");
            if (!manifest.isFile())
            {
                return null;
            }
            try (InputStream in = new FileInputStream(manifest))
            {
                return new Manifest(in);
            }
        }
        if (!file.getName().endsWith(".jar") || !file.isFile())
        {
            return null;
        }
        try (JarFile jar = new JarFile(file))
        {
            return jar.getManifest();
        }
    }

    /**
     * The framework's newest Java profile (Java 6) with the later environments the bundles may
     * require added: the 3.3 framework knows no later Java.
     */
    private static File javaProfile(File area) throws Exception
    {
        String profile;
        try (InputStream in = EclipseStarter.class.getResourceAsStream("/JavaSE-1.6.profile"))
        {
            profile = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        profile = profile.replaceFirst("org.osgi.framework.executionenvironment\\s*=\\s*", "$0JavaSE-1.8,JavaSE-1.7,");
        File file = new File(area, "java.profile");
        area.mkdirs();
        Files.write(file.toPath(), profile.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }
}
