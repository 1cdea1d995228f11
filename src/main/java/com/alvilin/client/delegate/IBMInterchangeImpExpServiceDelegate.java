package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

/**
 * The server's BPMN interchange: processes imported from and exported to BPMN files, used
 * in-process by the repository services.
 */
public interface IBMInterchangeImpExpServiceDelegate
{
    /** Imports the BPMN file (uploaded to the server under serverFileName) into a new branch. */
    BPMNImportResult importBPMN(BranchCreationDetails branchDetails, String originalFileName, String serverFileName, BPMNImportOptions importOptions)
        throws AlraNoException;

    /** A package of the snapshot's processes in BPMN form. */
    ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId) throws AlraNoException;
}
