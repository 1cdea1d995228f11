package com.alvilin.expimp.pack;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * A deployment package for a process server: a zip holding the export package of the snapshot
 * (package.twx) and the migration instructions for its installation (migration.properties).
 * Sent to another JVM, it carries its file's bytes and lands in a temporary file there.
 */
public class InstallationPackage implements Serializable
{
    private static final long serialVersionUID = 1L;

    static final String PACKAGE = "package.twx";
    static final String MIGRATION = "migration.properties";

    private transient File file;

    public InstallationPackage(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public InstallationPackageWriter createWriter()
    {
        return new InstallationPackageWriter(file);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        out.writeObject(Files.readAllBytes(file.toPath()));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        byte[] content = (byte[]) in.readObject();
        file = File.createTempFile("installation", ".zip");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
    }
}
