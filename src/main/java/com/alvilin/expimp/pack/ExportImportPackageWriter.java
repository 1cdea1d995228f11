/*
 * Collects the entries of an export package in memory and writes them as one archive when close
 * runs. setDescriptor must come first, because addObject adds to the descriptor's objects list and
 * addFile adds to its files list. addObject records each item in the descriptor and stores its XML
 * as UTF-8 bytes under the name ExportImportPackageReader.objectEntry gives. addToolkit stores the
 * raw bytes of another package's file. close saves the descriptor as pretty-printed XML, puts it
 * first in the map and hands that map to ExportImportPackage.toZip and write.
 */
package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;
import com.alvilin.schema.alrano.x700.xpackage.PackageFile;
import com.alvilin.schema.alrano.x700.xpackage.PackageObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Writes an export package: its descriptor, its library items (each also listed in the
 * descriptor's objects) and the packages of its toolkits. close writes the file.
 */
public class ExportImportPackageWriter
{
    private final ExportImportPackage archive;
    /**
     * Keeps the order of adding, which close passes on to toZip; adding a second entry of the same
     * name replaces its bytes but keeps its first position.
     */
    private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
    private PackageDescriptor descriptor;

    ExportImportPackageWriter(ExportImportPackage archive)
    {
        this.archive = archive;
    }

    public void setDescriptor(PackageDescriptor descriptor)
    {
        this.descriptor = descriptor;
        // The objects list is made here so addObject can call getObjects() without a check; the
        // files list is made only when addFile first needs it.
        if (descriptor.getObjects() == null)
        {
            descriptor.addNewObjects();
        }
    }

    public void addObject(ID<?> id, String type, String name, Element xml)
    {
        // Requires setDescriptor to have run, or descriptor is null here.
        PackageObject object = descriptor.getObjects().addNewObject();
        object.setId(ID.toExternalString(id));
        object.setType(type);
        // The name is optional; null leaves it unset in the descriptor.
        if (name != null)
        {
            object.setName(name);
        }
        // Encoded as UTF-8 explicitly, so the bytes do not depend on the platform's default
        // charset.
        entries.put(ExportImportPackageReader.objectEntry(id), new XMLOutputter().outputString(ExportImportPackageReader.wrap(xml)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Adds a file that an item carries (files/<id>), listed in the descriptor's files. */
    public void addFile(String id, String name, byte[] content)
    {
        if (descriptor.getFiles() == null)
        {
            descriptor.addNewFiles();
        }
        PackageFile file = descriptor.getFiles().addNewFile();
        file.setId(id);
        file.setName(name);
        entries.put(ExportImportPackage.FILES + id, content);
    }

    public void addToolkit(ExportImportPackage toolkit) throws AlraNoException
    {
        try
        {
            FileInputStream in = new FileInputStream(toolkit.getFile());
            try
            {
                // The number is the count of all entries so far, not of toolkits: after two
                // objects and one file the first toolkit gets TOOLKITS + "3.twx".
                entries.put(ExportImportPackage.TOOLKITS + entries.size() + ".twx", ExportImportPackage.readAll(in));
            }
            finally
            {
                // Closes the stream even when reading fails.
                in.close();
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a missing toolkit file, comes out as an AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public void close() throws AlraNoException
    {
        try
        {
            PackageDocument document = PackageDocument.Factory.newInstance();
            document.setPackage(descriptor);
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            document.save(xml, new XmlOptions().setSavePrettyPrint());
            // A new map lets the descriptor go first without touching entries.
            Map<String, byte[]> all = new LinkedHashMap<String, byte[]>();
            all.put(ExportImportPackage.DESCRIPTOR, xml.toByteArray());
            all.putAll(entries);
            ExportImportPackage.write(archive.getFile(), ExportImportPackage.toZip(all));
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
