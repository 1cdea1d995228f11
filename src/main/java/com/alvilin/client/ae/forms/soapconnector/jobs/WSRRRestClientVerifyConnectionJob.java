/*
 * Wraps a registry connection check as a server job. The credentials go to the client constructor,
 * verifyConnection is called once, and TRUE is returned when it completes.
 */
package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.server.eai.wsrr.WebSphereRegistryRestClient;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Checks that the service registry answers at its address, with the user's credentials; true when it does.
 */
public abstract class WSRRRestClientVerifyConnectionJob extends TWServerJob<Boolean>
{
    private final String registryRestURL;
    private final String username;
    private final String password;

    public WSRRRestClientVerifyConnectionJob(String registryRestURL, String username, String password)
    {
        super(Messages.WebServicesExplorerWizard_windowTitle);
        this.registryRestURL = registryRestURL;
        this.username = username;
        this.password = password;
    }

    @Override
    protected Boolean doServerOperation(IProgressMonitor monitor) throws Exception
    {
        // Failure is reported only by an exception from verifyConnection, so the job never yields
        // FALSE.
        new WebSphereRegistryRestClient(registryRestURL, username, password).verifyConnection();
        return Boolean.TRUE;
    }
}
