/*
 * Holds an export package as a file and supplies the zip helpers its reader and writer use.
 * readEntries loads every entry into one in-memory map, and changes go back by rebuilding the
 * whole zip with toZip and writing it over the file with write. The file field is transient:
 * serialization sends the file's bytes after the default fields, and the receiving side writes
 * them to a new temporary file, so the package can cross JVMs.
 */
package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * An export package (.twx): a zip holding META-INF/package.xml (the descriptor of the snapshot it
 * holds), objects/&lt;id&gt;.xml (each library item), and toolkits/&lt;snapshot id&gt;.twx (a package
 * for each snapshot it depends on). Sent to another JVM, the package carries its file's bytes and
 * lands in a temporary file there.
 */
public class ExportImportPackage implements Serializable
{
    private static final long serialVersionUID = 1L;

    static final String DESCRIPTOR = "META-INF/package.xml";
    static final String OBJECTS = "objects/";
    static final String TOOLKITS = "toolkits/";
    /**
     * Under this prefix sit the contents of files that items carry, each named by its file id.
     */
    static final String FILES = "files/";
    /**
     * Holds the lines that the reader's generateNewTag appends.
     */
    static final String TAGS = "META-INF/tags.txt";

    private transient File file;
    /**
     * Serialized with the package, unlike file.
     */
    private boolean coachTranformRequired;

    public ExportImportPackage(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public boolean isCoachTranformRequired()
    {
        return coachTranformRequired;
    }

    public void setCoachTranformRequired(boolean coachTranformRequired)
    {
        this.coachTranformRequired = coachTranformRequired;
    }

    public ExportImportPackageReader createReader() throws AlraNoException
    {
        try
        {
            // readEntries closes the stream. The reader gets the file so that close can write
            // changes back, and it gets no parent because this is the outer package.
            return new ExportImportPackageReader(readEntries(new FileInputStream(file)), file, null, null);
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public ExportImportPackageWriter createWriter()
    {
        return new ExportImportPackageWriter(this);
    }

    /** The entries of a zip, by name, in their order. The stream is closed. */
    static Map<String, byte[]> readEntries(InputStream in) throws IOException
    {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        try
        {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
            {
                // A name that appears twice keeps its first position in the map but gets the later
                // entry's bytes.
                entries.put(entry.getName(), readAll(zip));
            }
        }
        finally
        {
            zip.close();
        }
        return entries;
    }

    static byte[] toZip(Map<String, byte[]> entries) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> entry : entries.entrySet())
        {
            zip.putNextEntry(new ZipEntry(entry.getKey()));
            // Entries are written in the map's order, so a map read by readEntries keeps its order
            // when written back.
            zip.write(entry.getValue());
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    static void write(File file, byte[] content) throws IOException
    {
        OutputStream out = new FileOutputStream(file);
        try
        {
            out.write(content);
        }
        finally
        {
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, and a ZipInputStream returns it at the end of
        // the current entry, so readAll yields one entry's bytes.
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        InputStream in = new FileInputStream(file);
        try
        {
            // Written after the default fields, so readObject must read them back in the same
            // order.
            out.writeObject(readAll(in));
        }
        finally
        {
            in.close();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        byte[] content = (byte[]) in.readObject();
        // The received file lasts only until the JVM exits.
        file = File.createTempFile("package", ".twx");
        file.deleteOnExit();
        write(file, content);
    }

    static Map<String, byte[]> readEntries(byte[] content) throws IOException
    {
        return readEntries(new ByteArrayInputStream(content));
    }
}
