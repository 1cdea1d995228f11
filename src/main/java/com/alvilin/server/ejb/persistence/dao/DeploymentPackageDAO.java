/*
 * Keeps the bytes of a deployment zip in LSW_DEPLOYMENT_PACKAGE under a pair of snapshot and
 * server ids, through the SimpleJdbcTemplate given at construction. insertDeploymentPackage reads
 * the package file fully into memory, then deletes and inserts the row for the pair.
 * retrieveDeploymentPackage reads DATA back and wraps it together with the two ids.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.InstallationPackage;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The deployment packages kept for offline servers (LSW_DEPLOYMENT_PACKAGE): one zip for each
 * snapshot and server, replaced when the snapshot is deployed there again.
 */
public class DeploymentPackageDAO
{
    private final SimpleJdbcTemplate jdbc;

    public DeploymentPackageDAO(SimpleJdbcTemplate jdbc)
    {
        this.jdbc = jdbc;
    }

    public void insertDeploymentPackage(InstallationPackage installationPackage, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId)
        throws AlraNoException
    {
        byte[] data;
        try
        {
            // The whole file is read before any SQL runs, so a read failure leaves an existing row
            // untouched; that failure is rethrown as AlraNoException.
            data = Files.readAllBytes(installationPackage.getFile().toPath());
        }
        catch (IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        // The delete runs first so that the insert below does not add a second row for the same
        // pair; when no row exists yet, the delete affects nothing.
        jdbc.update("delete from LSW_DEPLOYMENT_PACKAGE where SNAPSHOT_ID = ? and SERVER_ID = ?", ID.getDBValue(snapshotId), ID.getDBValue(serverId));
        jdbc.update("insert into LSW_DEPLOYMENT_PACKAGE (SNAPSHOT_ID, SERVER_ID, DATA) values (?, ?, ?)", ID.getDBValue(snapshotId), ID.getDBValue(serverId), data);
    }

    /** Null when no package is kept for the snapshot and server. */
    public DeploymentPackageData retrieveDeploymentPackage(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId)
    {
        // The column is read as raw bytes, one list entry per matching row.
        List<byte[]> rows = jdbc.getJdbcOperations().queryForList("select DATA from LSW_DEPLOYMENT_PACKAGE where SNAPSHOT_ID = ? and SERVER_ID = ?",
            new Object[] { ID.getDBValue(snapshotId), ID.getDBValue(serverId) }, byte[].class);
        // Only the first row's bytes are used, and an empty result gives null.
        return rows.isEmpty() ? null : new DeploymentPackageData(snapshotId, serverId, rows.get(0));
    }
}
