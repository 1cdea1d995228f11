package com.alvilin.server.eai.soap.axis;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Loads a generated web service class from its class file, and its inner classes (named by the
 * generator: "1", "2", ... or a holder's name) from the class files beside it; every other class
 * comes from the parent loader.
 */
public class TWSoapClassLoader extends ClassLoader
{
    private final String className;
    private final File classFile;
    private final List<String> innerClasses;

    public TWSoapClassLoader(String className, ClassLoader parent, String classFile, List<String> innerClasses)
    {
        super(parent);
        this.className = className;
        this.classFile = new File(classFile);
        this.innerClasses = innerClasses;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException
    {
        File file = classFile(name);
        if (file == null)
            throw new ClassNotFoundException(name);
        try
        {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return defineClass(name, bytes, 0, bytes.length);
        }
        catch (IOException e)
        {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** The class files of the loaded classes, which Axis reads for the methods' parameter names. */
    @Override
    protected URL findResource(String name)
    {
        File file = name.endsWith(".class") ? classFile(name.substring(0, name.length() - 6).replace('/', '.')) : null;
        try
        {
            return file == null ? null : file.toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    /** The class file of the generated class or one of its inner classes; null for another class. */
    private File classFile(String name)
    {
        if (name.equals(className))
            return classFile;
        if (name.startsWith(className + "$") && innerClasses.contains(name.substring(className.length() + 1)))
            return new File(classFile.getParentFile(), name.substring(name.lastIndexOf('.') + 1) + ".class");
        return null;
    }
}
