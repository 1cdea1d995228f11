/*
 * Declares the GWT RPC contract for deploying a snapshot to a target server, with migration
 * answers passed as a string-to-string map. It also holds one lazily created client proxy.
 * App.getInstance() returns the asynchronous counterpart, and every later call gets the same
 * proxy.
 */
package com.alvilin.repository.client.api;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.Map;

public interface EscortService extends RemoteService {

    public static class App
    {
        private static EscortServiceAsync ourInstance = null;

        public static synchronized EscortServiceAsync getInstance()
        {
            if (ourInstance == null)
            {
                // The proxy gets its entry point, the module base URL followed by EscortService,
                // before it is stored and handed out.
                ourInstance = (EscortServiceAsync) GWT.create(EscortService.class);
                ((ServiceDefTarget) ourInstance).setServiceEntryPoint(GWT.getModuleBaseURL() + "EscortService");
            }
            return ourInstance;
        }
    }

    ClientDeployment deploySnapshot( ClientSnapshot deployable,
                                     ClientServer targetServer,
                                     Map<String, String> migrationAnswers ) throws Exception;
}
