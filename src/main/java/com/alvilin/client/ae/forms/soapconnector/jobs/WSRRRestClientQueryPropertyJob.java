/*
 * Runs one registry property query as a server job. The constructor captures every query argument,
 * and doServerOperation builds a new REST client for the registry URL on each run and returns its
 * result map keyed by string. The given name becomes the job's name, and the credentials are
 * passed to the query call rather than to the client constructor.
 */
package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.server.eai.wsrr.RegistryResource;
import com.alvilin.server.eai.wsrr.WebSphereRegistryRestClient;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Queries the service registry off the UI thread: the resources of a type whose property matches
 * (a pattern when wildCard), with the properties asked for.
 */
public abstract class WSRRRestClientQueryPropertyJob extends TWServerJob<Map<String, RegistryResource>>
{
    private final String registryRestURL;
    private final String username;
    private final String password;
    private final String propertyName;
    private final String propertyValue;
    /**
     * The array is held as passed, so changes the caller makes to it before the job runs are seen
     * by the query.
     */
    private final String[] returnProperties;
    private final boolean wildCard;
    private final String docType;

    public WSRRRestClientQueryPropertyJob(String name, String registryRestURL, String username, String password, String propertyName,
        String propertyValue, String[] returnProperties, boolean wildCard, String docType)
    {
        super(name);
        this.registryRestURL = registryRestURL;
        this.username = username;
        this.password = password;
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.returnProperties = returnProperties;
        this.wildCard = wildCard;
        this.docType = docType;
    }

    @Override
    protected Map<String, RegistryResource> doServerOperation(IProgressMonitor monitor) throws Exception
    {
        // Exceptions from the query propagate out of doServerOperation to the TWServerJob base
        // class, as its throws clause allows.
        return new WebSphereRegistryRestClient(registryRestURL).executePropertyQuery(username, password, propertyName, propertyValue, returnProperties,
            wildCard, docType);
    }
}
