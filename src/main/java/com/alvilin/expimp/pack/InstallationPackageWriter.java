/*
 * Gathers the entries of an installation package in memory, keyed by the names InstallationPackage
 * declares, and close streams them into a zip at the given file. The setters can run in any order
 * and more than once; a later call replaces that entry's bytes. An entry never set is left out of
 * the zip.
 */
package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes an installation package; close writes the file.
 */
public class InstallationPackageWriter
{
    private final File file;
    /**
     * Keeps setter call order, which becomes the order of the zip entries.
     */
    private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

    InstallationPackageWriter(File file)
    {
        this.file = file;
    }

    public void setMigrationInstruction(Map<String, String> migrationInstruction) throws AlraNoException
    {
        try
        {
            Properties properties = new Properties();
            // Null instructions still write a migration entry, one holding no properties.
            if (migrationInstruction != null)
            {
                properties.putAll(migrationInstruction);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Properties.store writes ISO 8859-1 with escapes for other characters.
            properties.store(out, null);
            entries.put(InstallationPackage.MIGRATION, out.toByteArray());
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public void setExportImportPackage(File exportImportPackage) throws AlraNoException
    {
        try
        {
            entries.put(InstallationPackage.PACKAGE, Files.readAllBytes(exportImportPackage.toPath()));
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public void close() throws AlraNoException
    {
        // try-with-resources finishes and closes the zip even when writing an entry fails.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
        {
            for (Map.Entry<String, byte[]> entry : entries.entrySet())
            {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
