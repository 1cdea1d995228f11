/*
 * Builds export archives in temporary files and passes legacy imports on to ExportImportManager.
 * The root snapshot is written into one package. Each dependency snapshot is written into its own
 * package, which is closed and then added to the root package as a toolkit. writeSnapshot walks
 * the configured handler types in the snapshot's versioning context, adding every item a handler
 * finds with its exported data and files. basicReport renders diagrams as XML strings, and
 * import60Model creates a new branch and imports a legacy file at its tip.
 */
package com.alvilin.expimp;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.client.delegate.ExportImportServiceDelegate;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ExportImportHandlerConfig;
import com.alvilin.expimp.handler.SimpleExportHandler;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageWriter;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.CoreBean;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.springframework.transaction.annotation.Propagation;

/**
 * Writes export packages of snapshots from the library items of each exportable type (through
 * the export handlers of TWConfiguration.xml, server/exportImport/handler), and imports legacy
 * export files through ExportImportManager.
 */
@CoreBean
public class ExportImportServiceCore implements ExportImportServiceDelegate
{
    /**
     * SUPPORTS joins a caller's transaction if there is one and otherwise runs without starting
     * one.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public ExportImportPackage exportWithDependencies(PackageDescriptor rootDescriptor, Collection<PackageDescriptor> dependencyDescriptors) throws AlraNoException
    {
        // The archive's temporary file is handed to the caller and deleted here only when writing
        // fails; newPackage marks it for deletion at JVM exit as well.
        ExportImportPackage archive = newPackage();
        ExportImportPackageWriter writer = archive.createWriter();
        // Set only after the root writer closes, so the finally block deletes the partial file on
        // any exception from the root, a dependency or the close.
        boolean written = false;
        try
        {
            writeSnapshot(writer, rootDescriptor);
            // An empty dependency collection gives a package holding only the root snapshot.
            for (PackageDescriptor dependency : dependencyDescriptors)
            {
                ExportImportPackage toolkit = newPackage();
                // Each dependency gets its own temporary package, whose writer is closed before
                // the package is added as a toolkit.
                ExportImportPackageWriter toolkitWriter = toolkit.createWriter();
                try
                {
                    writeSnapshot(toolkitWriter, dependency);
                    toolkitWriter.close();
                    writer.addToolkit(toolkit);
                }
                finally
                {
                    // Runs whether or not writing or adding succeeded, so a failing dependency
                    // leaves no temporary toolkit file behind.
                    toolkit.getFile().delete();
                }
            }
            // The root writer is closed only after every toolkit has been added.
            writer.close();
            written = true;
        }
        finally
        {
            if (!written)
            {
                archive.getFile().delete();
            }
        }
        return archive;
    }

    /**
     * Returns one report per id, in the order given; an empty id list gives an empty list. Each
     * report is a report element holding a bpd element with the external id and the diagram's own
     * XML.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<String> basicReport(VersioningContext context, List<ID<POType.BPD>> bpdIds) throws AlraNoException
    {
        List<String> reports = new ArrayList<String>();
        for (ID<POType.BPD> bpdId : bpdIds)
        {
            Element bpd = new Element("bpd");
            bpd.addContent(new Element("bpdId").setText(ID.toExternalString(bpdId)));
            bpd.addContent(BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, bpdId).toXML());
            reports.add(XMLUtilities.getXMLAsString(new Element("report").addContent(bpd)));
        }
        return reports;
    }

    private static ExportImportPackage newPackage() throws AlraNoException
    {
        try
        {
            // The file is created in the default temporary directory; an IOException is rethrown
            // as an AlraNoException.
            File file = File.createTempFile("export", ".twx");
            file.deleteOnExit();
            return new ExportImportPackage(file);
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** The descriptor, and each library item of the snapshot it names that a handler exports. */
    private void writeSnapshot(ExportImportPackageWriter writer, PackageDescriptor descriptor) throws AlraNoException
    {
        // The descriptor is set before any object is added.
        writer.setDescriptor(descriptor);
        // Every handler below reads from the snapshot whose external id the descriptor's target
        // names.
        VersioningContext context = VersioningContext.forSnapshot(POType.Snapshot.cast(ID.fromExternalString(descriptor.getTarget().getSnapshot().getId())));
        // Handlers run in the order the configuration lists them.
        for (ExportImportHandlerConfig config : TWConfiguration.getInstance().getServer().getExportImport().getHandler())
        {
            SimpleExportHandler handler = ExportImportManager.getHandler(config.getType(), context);
            for (Object po : handler.findAll())
            {
                // An item that is not a NamedPO is added, and its files too, with a null name.
                String name = po instanceof NamedPO ? ((NamedPO) po).getName() : null;
                // The casts require every object that findAll returns to be an AbstractPO.
                writer.addObject(((AbstractPO<?>) po).getId(), config.getType(), name, handler.export((AbstractPO) po));
                for (Map.Entry<String, byte[]> file : ((Map<String, byte[]>) handler.getFiles((AbstractPO) po)).entrySet())
                {
                    writer.addFile(file.getKey(), name, file.getValue());
                }
            }
        }
    }

    /**
     * NEVER makes the call fail if a transaction is already active.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws AlraNoException
    {
        return new ExportImportManager(context).importModel(importInfo);
    }

    @TransactionType(propagation = Propagation.NEVER)
    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws AlraNoException
    {
        // Default resolution 1 with no instructions; TWImportInfo replaces the null map with an
        // empty one.
        final TWImportInfo importInfo = new TWImportInfo(1, null);
        // The file is read before the branch exists, so an unreadable file fails without creating
        // a branch.
        importInfo.loadProcessDefinitions(new File(importFile));
        ID<POType.Branch> branchId = VersionedAccess.get().createNewBranch(branchDetails, new AlraNoCallable<Void, AlraNoException>()
        {
            public Void call()
            {
                return null;
            }
        });
        // The import goes to the tip of the new branch, and that same context is returned.
        VersioningContext context = VersioningContext.forTipOfBranch(branchId);
        // The ImportResult with its warnings and uncommitted objects is not returned to this
        // method's caller.
        importModel(context, importInfo);
        return context;
    }
}
