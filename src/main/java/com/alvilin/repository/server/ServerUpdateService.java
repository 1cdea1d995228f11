/*
 * Handles server heartbeats against the repository. registerAndUpdate looks the server up by its
 * GUID and stops with false if a stored record is marked offline. Otherwise it registers the
 * server through a repository delegate, then sends the per-snapshot instance counts from
 * ServerUpdateServlet.SnapshotCount. shutdownServer reports a shutdown for a GUID. Every exception
 * is logged and reported as false instead of being thrown, so callers only see success or failure.
 */
package com.alvilin.repository.server;

import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ServerUpdateService
{
    private static final transient Category logger = Logger.getLogger(ServerUpdateService.class);

    public ServerUpdateService()
    {
    }


    /**
     * Registers the server and then updates the deployed snapshot information.
     * Servers marked offline are skipped.
     */
    public boolean registerAndUpdate(String serverGuid, String name, String description,
            String type, String serverAddress, String serverPort, String providerURL,
            String designatedUser, String designatedPassword,
            ServerUpdateServlet.SnapshotCount[] counts, String processCenterInstallGroup)
    {
        logger.debug("ServerUpdateService.registerAndUpdate starting guid: " + serverGuid +
                " name: " + name + " address: " + serverAddress + " port: " + serverPort);
        // The same ID is used for the offline lookup and for registration, so both refer to one
        // record.
        ID<POType.Server> serverId = ID.get(POType.Server, serverGuid);
        // register, unless the server was taken offline in Process Center
        Server s;
        try {
            Server existingServer = ServerFactory.getInstance().findQuietlyByPrimaryKey(serverId);
            
            // A null result means the server is not yet known, and registration goes ahead; only a
            // stored offline record stops it.
            if (existingServer != null && existingServer.getIsOffline()) {
                logger.info("Status update is skipped for server / cluster " + existingServer.getName());
                
                return false;
            }
            s = getRepositoryDelegate().registerServer(serverId, name, description, type,
                    serverAddress, serverPort, providerURL, designatedUser, designatedPassword,
                    false, processCenterInstallGroup,
                    // this heartbeat sends no capability set or version: every capability and an
                    // unknown version, as for an offline server
                    "Standard;StandardMonitor;Advanced;AdvancedMonitor", "UNKNOWN");
        } catch(Exception e) {
            logger.warn(
                    "Unable to register server " +name+ ". "
                           +"Likely this server is marked offline in Process Center. "
                           +"You can either bring it back online in PC by removing the offline entry or turn off the heartbeat in the local config file.",
                    e);
            return false;
        }

        // A later entry with the same snapshot ID overwrites an earlier one: "a 3" then "a 5"
        // leaves a→5. An empty counts array still sends an empty map.
        Map<ID<POType.Snapshot>,Long> deploymentCounts = new HashMap<ID<POType.Snapshot>,Long>();
        for (ServerUpdateServlet.SnapshotCount count : counts)
        {
            deploymentCounts.put(ID.fromExternalString(count.getSnapshotId()), new Long(count.getCount()));
        }
        // Update the deployment information; a failure is logged and reported as false
        try {
            // Uses the ID of the server returned by registration rather than the one built from
            // the GUID.
            getRepositoryDelegate().updateDeploymentInfo(s.getId(), deploymentCounts, true);
        } catch(Exception e) {
            logger.warn("Unable to update deployment info for server " + s.getId(), e);
            return false;
        }
        return true;
    }

    /**
     * Returns false on any exception from building the ID or from the delegate, after logging it
     * with the GUID.
     */
    public boolean shutdownServer(String serverGuid)
    {
        try
        {
            ID<POType.Server> server = ID.get(POType.Server, serverGuid);
            getRepositoryDelegate().shutdownServer(server);
        }
        catch(Exception e)
        {
            logger.warn("Unable to shutdown server " + serverGuid, e);
            return false;
        }
        return true;
    }

    /**
     * Returns a new delegate on each call, so registerAndUpdate uses two separate instances.
     */
    private RepositoryServicesDelegate getRepositoryDelegate()
    {
        return RepositoryServicesDelegateFactory.getInstance().newInstance();
    }
}
