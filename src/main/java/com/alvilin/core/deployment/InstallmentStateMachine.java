package com.alvilin.core.deployment;

import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.util.List;

/**
 * Brings the installation of an imported snapshot on this server to the desired state: INSTALLED
 * marks the snapshot installed, any other state marks it not installed. No running instances
 * move yet, so the migration instructions and the package are not read.
 */
public class InstallmentStateMachine
{
    private final ID<POType.Snapshot> snapshotId;

    private InstallmentStateMachine(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public static InstallmentStateMachine createInstallmentStateMachine(ID<POType.Snapshot> snapshotId, List<MigrationInstruction> migrationInstructions,
        ExportImportPackage archive)
    {
        return new InstallmentStateMachine(snapshotId);
    }

    public void execute(InstallationStatus desiredInstallationState) throws AlraNoException
    {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        boolean installed = desiredInstallationState == InstallationStatus.INSTALLED;
        if (snapshot.getIsInstalled() != installed)
        {
            snapshot.setIsInstalled(installed);
            SnapshotFactory.getInstance().save(snapshot);
        }
    }
}
