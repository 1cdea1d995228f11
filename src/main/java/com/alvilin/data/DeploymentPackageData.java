package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The deployment package of a snapshot kept for a server (one that cannot be reached, so its
 * package is downloaded by hand): its content, and the name it is downloaded under.
 */
public class DeploymentPackageData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.Snapshot> snapshotId;
    private final ID<POType.Server> serverId;
    private final byte[] content;
    /** The one stream over the content that every getData() call hands on. */
    private transient InputStream data;

    public DeploymentPackageData(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, byte[] content)
    {
        this.snapshotId = snapshotId;
        this.serverId = serverId;
        this.content = content;
    }

    public long getLength()
    {
        return content.length;
    }

    public InputStream getData()
    {
        if (data == null)
        {
            data = new ByteArrayInputStream(content);
        }
        return data;
    }

    /** The file name of the package: the snapshot's and the server's ids. */
    public String generateFileName() throws AlraNoException
    {
        return "DeploymentPackage_" + ID.getUUID(snapshotId) + "_" + ID.getUUID(serverId) + ".zip";
    }
}
