/*
 * Answers reflection questions by loading classes through a new URLClassLoader built for each call
 * from the context's JAR managed assets. jarFiles copies each JAR asset's data into a temporary
 * file, and classLoader turns those files into URLs under this class's own loader as parent. Under
 * the usual parent-first delegation, a class name the server already has resolves there first.
 * isArray, isAssignableFrom and getClassMetaData close their loader when done, and
 * getJarsAndClasses opens each copied JAR directly and deletes the copy after listing it. I/O
 * failures become AlraNoException, and a class that cannot be loaded is reported by name.
 */
package com.alvilin.server.ejb.reflection;

import com.alvilin.client.delegate.ReflectionServicesDelegate;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.utility.spring.TransactionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.springframework.transaction.annotation.Propagation;

/**
 * Java classes as a process app sees them: a class loader over the server files (JAR managed
 * assets) of the context, whose parent is the server's own class loader.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.reflection.ReflectionServicesBean")
public class ReflectionServicesCore implements ReflectionServicesDelegate
{
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isArray(VersioningContext context, String fullyQualifiedClassName) throws AlraNoException
    {
        // try-with-resources closes the loader once the answer is known, releasing the JARs it
        // opened.
        try (URLClassLoader loader = classLoader(context))
        {
            return loadClass(loader, fullyQualifiedClassName).isArray();
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isAssignableFrom(VersioningContext context, String className1, String className2) throws AlraNoException
    {
        try (URLClassLoader loader = classLoader(context))
        {
            // Both names resolve through the same loader; the result is true when className1 is
            // the same class as className2 or a supertype of it.
            return loadClass(loader, className1).isAssignableFrom(loadClass(loader, className2));
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Object invoke(VersioningContext context, String className, String methodName, Class[] parameterTypes, Object[] parameters) throws AlraNoException
    {
        try
        {
            Class<?> owner = loadClass(context, className);
            // getMethod finds only public methods, inherited ones included, and parameterTypes
            // must match the declared types exactly.
            Method method = owner.getMethod(methodName, parameterTypes);
            // A static method is called with a null target; otherwise each call runs on a new
            // instance made through a no-argument constructor, so an instance method's class needs
            // one this code may access, or the reflection error becomes an AlraNoException.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : owner.getDeclaredConstructor().newInstance();
            // An exception thrown by the called method arrives wrapped in
            // InvocationTargetException and is converted by the generic catch below.
            return method.invoke(target, parameters);
        }
        catch (AlraNoException e)
        {
            // Rethrown as is so a class-not-found error keeps its own message instead of being
            // wrapped again.
            throw e;
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String getClassMetaData(VersioningContext context, String className) throws AlraNoException
    {
        try (URLClassLoader loader = classLoader(context))
        {
            Class<?> type = loadClass(loader, className);
            Element root = new Element("class");
            root.setAttribute("name", type.getName());
            for (Method method : type.getMethods())
            {
                // Only methods whose declaring class is Object are skipped; a class's own override
                // of toString or equals is still listed.
                if (method.getDeclaringClass() == Object.class)
                {
                    continue;
                }
                Element methodElement = new Element("method");
                methodElement.addContent(text("name", method.getName()));
                // displayName uses simple names, for example format(String, int), while each
                // parameter element holds the full name, such as java.lang.String.
                StringBuilder display = new StringBuilder(method.getName()).append('(');
                Element parameters = new Element("parameters");
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < types.length; i++)
                {
                    // No separator before the first parameter, then a comma and a space before
                    // each later one.
                    display.append(i == 0 ? "" : ", ").append(types[i].getSimpleName());
                    Element parameter = new Element("parameter");
                    parameter.addContent(text("type", types[i].getName()));
                    parameters.addContent(parameter);
                }
                methodElement.addContent(text("displayName", display.append(')').toString()));
                methodElement.addContent(text("returnType", method.getReturnType().getName()));
                methodElement.addContent(text("static", String.valueOf(Modifier.isStatic(method.getModifiers()))));
                methodElement.addContent(parameters);
                root.addContent(methodElement);
            }
            // The XML text has one method element per listed method, in the order getMethods
            // gives, which the JVM does not fix.
            return new XMLOutputter().outputString(root);
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws AlraNoException
    {
        // LinkedHashMap keeps the asset order that jarFiles produced.
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, File> jar : jarFiles(context).entrySet())
        {
            List<String> classes = new ArrayList<String>();
            // Each temporary copy is opened once and closed by try-with-resources before the
            // finally deletes it.
            try (JarFile file = new JarFile(jar.getValue()))
            {
                for (Enumeration<JarEntry> entries = file.entries(); entries.hasMoreElements();)
                {
                    String name = entries.nextElement().getName();
                    if (name.endsWith(".class"))
                    {
                        // An entry path becomes a class name, for example a/b/Foo.class becomes
                        // a.b.Foo, and a nested class keeps its $ part, as in a.b.Foo$Bar.
                        classes.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            }
            catch (IOException e)
            {
                // One unreadable JAR stops the whole listing; its copy is still deleted by the
                // finally, and copies not yet reached stay until their deleteOnExit.
                throw AlraNoException.asAlraNoException(e);
            }
            finally
            {
                jar.getValue().delete();
            }
            result.put(jar.getKey(), classes);
        }
        return result;
    }

    /** An asset address ends in {@code <type code>/<name>}; the context must hold that asset. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public void testManagedAssetURL(VersioningContext context, String assetURL) throws AlraNoException
    {
        // A null address gives no parts and falls through to the exception; split drops trailing
        // empty segments, so a/b/ counts as type code a and name b.
        String[] parts = assetURL == null ? new String[0] : assetURL.split("/");
        // A type segment and a name segment are needed: for example x/y/lib.jar gives the type
        // code y and the name lib.jar.
        if (parts.length >= 2)
        {
            ManagedAsset.AssetType type = ManagedAsset.getAssetTypeForString(parts[parts.length - 2]);
            for (ManagedAsset asset : ManagedAssetFactory.getInstance().findAll(context))
            {
                // The type must be the same AssetType constant and the name must match exactly;
                // the first matching asset ends the check.
                if (asset.getAssetType() == type && parts[parts.length - 1].equals(asset.getName()))
                {
                    return;
                }
            }
        }
        // Reached when the address is null, has fewer than two segments or names no asset of the
        // context.
        throw new AlraNoException("No managed asset at " + assetURL);
    }

    private static Element text(String name, String value)
    {
        return new Element(name).setText(value);
    }

    private Class<?> loadClass(VersioningContext context, String className) throws AlraNoException
    {
        return loadClass(classLoader(context), className);
    }

    private static Class<?> loadClass(ClassLoader loader, String className) throws AlraNoException
    {
        try
        {
            // initialize is false, so loading a class does not run its static initializer.
            return Class.forName(className, false, loader);
        }
        catch (ClassNotFoundException e)
        {
            // The message names the class and the ClassNotFoundException is kept as the cause.
            throw new AlraNoException("Class not found: " + className, e);
        }
    }

    /**
     * The classes of the context: the server's, then those of its server files; a Java connector step calls through it too.
     * Closing it releases the server files it has opened.
     */
    public static URLClassLoader classLoader(VersioningContext context) throws AlraNoException
    {
        // The URLs follow the order of jarFiles, so when two JARs hold the same class, the one
        // from the earlier asset is loaded.
        List<URL> urls = new ArrayList<URL>();
        try
        {
            for (File jar : jarFiles(context).values())
            {
                urls.add(jar.toURI().toURL());
            }
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        // With this class's loader as parent, server classes win over classes of the same name in
        // the JARs.
        return new URLClassLoader(urls.toArray(new URL[urls.size()]), ReflectionServicesCore.class.getClassLoader());
    }

    /** The context's server files, each copied to a temporary file: asset name to file. */
    private static Map<String, File> jarFiles(VersioningContext context) throws AlraNoException
    {
        // Keyed by asset name, so a later asset with the same name replaces the earlier entry.
        Map<String, File> files = new LinkedHashMap<String, File>();
        for (ManagedAsset asset : ManagedAssetFactory.getInstance().findAll(context))
        {
            if (asset.getAssetType() != ManagedAsset.AssetType.JAR)
            {
                continue;
            }
            // An asset whose data comes back null is skipped instead of failing the call.
            ManagedAsset.AssetData data = ManagedAssetHelper.getAssetData(context, asset.getName(), ManagedAsset.AssetType.JAR);
            if (data == null)
            {
                continue;
            }
            try
            {
                // Each call makes new copies; deleteOnExit removes any a caller has not deleted
                // once the JVM ends.
                File file = File.createTempFile("asset", ".jar");
                file.deleteOnExit();
                try (InputStream in = data.getStream(); OutputStream out = new FileOutputStream(file))
                {
                    // transferTo copies the whole stream, and both streams are closed before the
                    // file is recorded.
                    in.transferTo(out);
                }
                files.put(asset.getName(), file);
            }
            catch (IOException e)
            {
                // A failed copy stops the whole loop.
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return files;
    }
}
