/*
 * Deploys a repository snapshot to a server as a GWT RPC call and returns a client-side
 * description of the deployment. The client objects carry their ids as external strings.
 * deploySnapshot turns those strings back into typed IDs, loads the server, and hands the
 * snapshot's versioning context and the migration map to a freshly created repository services
 * delegate. The resulting Deployment's ids are then copied into a new ClientDeployment.
 */
package com.alvilin.repository.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.api.EscortService;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class EscortServiceImpl extends RemoteServiceServlet implements EscortService {

   private static final transient Category logger = Logger.getLogger(EscortServiceImpl.class);

   @Override
   public ClientDeployment deploySnapshot(ClientSnapshot clientSnapshot, ClientServer clientServer, Map<String, String> migrationInst) throws Exception {

      // A AlraNoException is rethrown as a plain Exception that carries only its message. The
      // original exception is not attached as the cause.
      try {
         RepositoryServicesDelegate rsDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
         // ID.fromExternalString parses the client's id string and POType.Server.cast gives it the
         // server type the factory lookup needs; the snapshot id on the next lines is typed the
         // same way.
         Server server = (ServerFactory.getInstance().findByPrimaryKey(POType.Server.cast(ID.fromExternalString(clientServer.getId()))));

         ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(clientSnapshot.getId()));
         Deployment deployment = null;
         // The migration map is passed on as received, and the deployment runs against the
         // snapshot's own versioning context.
         deployment = rsDelegate.deploySnapshot(VersioningContext.forSnapshot(snapshotId), server, migrationInst);
         // A null deployment from the delegate reaches the client as a null result rather than as
         // an empty ClientDeployment.
         if(deployment == null)
         {
            return null;
         }

         ClientDeployment cDeployment = new ClientDeployment();
         // Only the deployment, snapshot and server ids are copied, each turned back into its
         // external string form so the client can use it in later calls.
         cDeployment.setId(ID.toExternalString(deployment.getId()));
         cDeployment.setSnapshotId(ID.toExternalString(deployment.getSnapshotId()));
         cDeployment.setServerId(ID.toExternalString(deployment.getServerId()));

         return cDeployment;

      } catch (AlraNoException e) {
         throw new Exception(e.getMessage());
      }
   }

}
