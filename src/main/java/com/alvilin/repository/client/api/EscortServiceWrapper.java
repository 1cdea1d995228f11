/*
 * Adapts the deployment service so that each call is packaged as a callback command. The command
 * issues the RPC on the shared proxy and relays the outcome to the caller's callback. It is built
 * and executed at once, and it passes itself as the callback, so its onSuccess and handleFailure
 * see the server's answer.
 */
package com.alvilin.repository.client.api;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.TWCallbackCommand;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.Map;

public class EscortServiceWrapper implements EscortServiceAsync {
    
    private EscortServiceAsync getService() {
        return EscortService.App.getInstance();
    }

      public void deploySnapshot(final ClientSnapshot clientSnapshot,
                               final ClientServer clientServer,
                               final Map<String, String> migrationInst,
                               final AsyncCallback<ClientDeployment> async) {
        TWCallbackCommand<ClientDeployment> command = new TWCallbackCommand<ClientDeployment>() {
            @Override
            @SuppressWarnings("unchecked")
            public void execute() {
                try {
                    getService().deploySnapshot(clientSnapshot, clientServer, migrationInst, this);
                } catch (Exception e) {
                    // Checked exceptions from the async signature are rethrown unchecked, since
                    // neither execute nor this method declares any.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onSuccess(ClientDeployment clientDeployment) {
                // A null caller callback is allowed; the result or failure is then dropped.
                if (async != null) {
                    async.onSuccess(clientDeployment);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }
}
