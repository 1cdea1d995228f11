package com.alvilin.client.ae.server;

import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;

import java.util.List;

/**
 * A process server the designer talks to: the repository it authors on, or another server it
 * runs and debugs on.
 */
public interface ServerNode
{
    ServiceLocator getServiceLocator();

    /** The snapshots of the branch the server holds, oldest first. */
    List<Snapshot> getAvailableSnapshots(ID<POType.Branch> branchId);

    BPDEngineServicesDelegate getBPDEngineServices();

    TaskServicesDelegate getTaskServices();

    RuntimeErrorAPIDelegate getRuntimeErrorAPI();

    /** The server's configuration: where its pages are served (the authoring environment's prefixes). */
    TWConfiguration getTWConfiguration();

    /** The listener is told of the debug events the server publishes (on its client topic) from now on. */
    void addDebugEventListener(DebugEventListener listener);

    void removeDebugEventListener(DebugEventListener listener);
    ClientServicesDelegate getClientServices();

}
