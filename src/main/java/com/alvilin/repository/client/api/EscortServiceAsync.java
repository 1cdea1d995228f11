/*
 * Asynchronous twin of the deployment service, which GWT pairs with it by method name and
 * parameter types. The result arrives in the trailing callback instead of being returned.
 */
package com.alvilin.repository.client.api;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.Map;

public interface EscortServiceAsync {
    void deploySnapshot( ClientSnapshot deployable,
                         ClientServer targetServer,
                         Map<String, String> migrationAnswers,
                         AsyncCallback<ClientDeployment> async ) throws Exception;
}
