package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.util.Collection;
import java.util.List;

/**
 * The server's export and import of library content, used in-process by the repository services.
 */
public interface ExportImportServiceDelegate
{
    /**
     * A package of the snapshot that the root descriptor names, holding a package of each snapshot
     * that the dependency descriptors name.
     */
    ExportImportPackage exportWithDependencies(PackageDescriptor rootDescriptor, Collection<PackageDescriptor> dependencyDescriptors) throws AlraNoException;

    /** Imports a legacy export file into the tip of the context's branch. */
    ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws AlraNoException;

    /** Imports a legacy export file (a path on the server) into a new branch. */
    VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws AlraNoException;

    /**
     * The process documentation of the diagrams: for each, an XML document whose root holds a bpd
     * element with its bpdId and the diagram (BusinessProcessDiagram).
     */
    List<String> basicReport(VersioningContext context, List<ID<POType.BPD>> bpdIds) throws AlraNoException;
}
