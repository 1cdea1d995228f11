/*
 * Keeps every entry of a zip package in memory as bytes, keyed by name. The descriptor is parsed
 * once and cached, while item XML is parsed afresh on each call. Edits only change the map and set
 * changed. close zips the map into the parent reader's entry for a toolkit, or writes it over the
 * file for the outer package, so a toolkit's changes reach disk only when its parent is closed
 * after it.
 */
package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Reads, and changes in place, one export package or a toolkit package inside it. Changes are
 * written back by close: a toolkit's into the package that holds it, the outer package's into its
 * file.
 */
public class ExportImportPackageReader
{
    private final Map<String, byte[]> entries;
    private final File file;
    /**
     * Null for the outer package, which has a file instead; a toolkit reader has no file.
     */
    private final ExportImportPackageReader parent;
    private final String nameInParent;
    private PackageDescriptor descriptor;
    /**
     * Set by each edit and by a child's close, and cleared by a successful close, so close writes
     * only when something changed.
     */
    private boolean changed;

    ExportImportPackageReader(Map<String, byte[]> entries, File file, ExportImportPackageReader parent, String nameInParent)
    {
        this.entries = entries;
        this.file = file;
        this.parent = parent;
        this.nameInParent = nameInParent;
    }

    public PackageDescriptor getDescriptor() throws AlraNoException
    {
        if (descriptor == null)
        {
            byte[] xml = entries.get(ExportImportPackage.DESCRIPTOR);
            // The descriptor stays null, so every call on a package without one throws again.
            if (xml == null)
            {
                throw new AlraNoException("Not an export package: " + ExportImportPackage.DESCRIPTOR + " is missing");
            }
            try
            {
                descriptor = PackageDocument.Factory.parse(new ByteArrayInputStream(xml)).getPackage();
            }
            catch (Exception e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return descriptor;
    }

    /**
     * A reader for each toolkit package inside this one, each after the toolkits it depends on.
     */
    public List<ExportImportPackageReader> getAllToolkitReaders() throws AlraNoException
    {
        List<ExportImportPackageReader> pending = new ArrayList<ExportImportPackageReader>();
        try
        {
            for (Map.Entry<String, byte[]> entry : entries.entrySet())
            {
                if (entry.getKey().startsWith(ExportImportPackage.TOOLKITS))
                {
                    // Each call builds new readers from the entry bytes, and only this package's
                    // own toolkits/ entries are read, not toolkits nested inside them.
                    pending.add(new ExportImportPackageReader(ExportImportPackage.readEntries(entry.getValue()), null, this, entry.getKey()));
                }
            }
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        Set<String> inPackage = new HashSet<String>();
        for (ExportImportPackageReader toolkit : pending)
        {
            // These are the snapshot ids of the toolkits in this package; only dependencies among
            // them are waited for.
            inPackage.add(toolkit.getDescriptor().getTarget().getSnapshot().getId());
        }
        List<ExportImportPackageReader> ordered = new ArrayList<ExportImportPackageReader>();
        Set<String> placed = new HashSet<String>();
        while (!pending.isEmpty())
        {
            // Takes the first pending toolkit whose in-package dependencies are all placed. If
            // none is ready, as in a cycle, the first pending one is taken, so each pass places
            // one toolkit and the loop ends. Example: with A depending on B, pending [A, B] yields
            // B and then A.
            ExportImportPackageReader next = pending.get(0);
            for (ExportImportPackageReader toolkit : pending)
            {
                if (dependenciesPlaced(toolkit, inPackage, placed))
                {
                    next = toolkit;
                    break;
                }
            }
            pending.remove(next);
            ordered.add(next);
            placed.add(next.getDescriptor().getTarget().getSnapshot().getId());
        }
        return ordered;
    }

    private static boolean dependenciesPlaced(ExportImportPackageReader toolkit, Set<String> inPackage, Set<String> placed) throws AlraNoException
    {
        if (toolkit.getDescriptor().getDependencies() != null)
        {
            for (PackageDependency dependency : toolkit.getDescriptor().getDependencies().getDependencyList())
            {
                String snapshotId = dependency.getSnapshot().getId();
                // A dependency on a snapshot outside this package, or on one already placed, does
                // not hold the toolkit back.
                if (inPackage.contains(snapshotId) && !placed.contains(snapshotId))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The XML of a library item of this package (the element inside the teamworks root of its
     * file), read afresh on each call.
     */
    public Element getObjectXml(ID<?> id) throws AlraNoException
    {
        byte[] xml = entries.get(objectEntry(id));
        if (xml == null)
        {
            throw new AlraNoException("The package holds no object " + ID.toExternalString(id));
        }
        try
        {
            // The item is the first child of the file's root. Because the file is parsed on each
            // call, edits to the returned element stay out of the package until replaceObjectXml.
            return (Element) new SAXBuilder().build(new ByteArrayInputStream(xml)).getRootElement().getChildren().get(0);
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** The content of a file of this package (one its descriptor's files lists). */
    public byte[] getFile(String id) throws AlraNoException
    {
        byte[] content = entries.get(ExportImportPackage.FILES + id);
        if (content == null)
        {
            throw new AlraNoException("The package holds no file " + id);
        }
        return content;
    }

    public void replaceObjectXml(ID<?> id, Element xml)
    {
        // An element from getObjectXml still sits in its parsed document, so that whole document,
        // root included, is written; an element with no document is cloned into a new teamworks
        // root instead.
        Document document = xml.getDocument() != null ? xml.getDocument() : wrap(xml);
        // Stored as UTF-8 under the item's objects/ entry, replacing any earlier bytes for that
        // id.
        entries.put(objectEntry(id), new XMLOutputter().outputString(document).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        changed = true;
    }

    /**
     * Records that the item is to get the tag in the snapshot, one "id tag snapshot" line in
     * META-INF/tags.txt.
     */
    public void generateNewTag(ID<?> id, String tag, String snapshotId)
    {
        byte[] tags = entries.get(ExportImportPackage.TAGS);
        String line = ID.toExternalString(id) + " " + tag + " " + snapshotId + "\n";
        // The line is appended to the existing text, so making the same call twice writes the line
        // twice.
        entries.put(ExportImportPackage.TAGS, ((tags == null ? "" : new String(tags, java.nio.charset.StandardCharsets.UTF_8)) + line).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        changed = true;
    }

    /** The document of an item's file: the item's element inside a teamworks root. */
    static Document wrap(Element xml)
    {
        return new Document(new Element("teamworks").addContent((Element) xml.clone()));
    }

    static String objectEntry(ID<?> id)
    {
        return ExportImportPackage.OBJECTS + ID.toExternalString(id) + ".xml";
    }

    public void close() throws AlraNoException
    {
        if (!changed)
        {
            return;
        }
        try
        {
            byte[] content = ExportImportPackage.toZip(entries);
            if (parent != null)
            {
                // The toolkit's rebuilt zip replaces its entry in the parent, and marking the
                // parent changed makes the parent's own close write it out.
                parent.entries.put(nameInParent, content);
                parent.changed = true;
            }
            else
            {
                ExportImportPackage.write(file, content);
            }
            // Reset only after a successful write, so after a failed close the changes stay
            // pending and a later close tries again.
            changed = false;
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
