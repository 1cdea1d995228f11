package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.data.wsdl.TWWSDLData;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads on the server what a WSDL describes (its services, ports, operations and schema types),
 * with the user and encrypted password of a protected WSDL.
 */
public abstract class DiscoverWSDLDataJob extends TWServerJob<TWWSDLData>
{
    private final String wsdlURI;
    private final String user;
    private final String encryptedPassword;

    public DiscoverWSDLDataJob(String wsdlURI, String user, String encryptedPassword)
    {
        super(Messages.SOAPConnectorEditorView_editorName);
        this.wsdlURI = wsdlURI;
        this.user = user;
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    protected TWWSDLData doServerOperation(IProgressMonitor monitor) throws Exception
    {
        return ClientServicesDelegateFactory.getInstance().newInstance().getWSDLData(wsdlURI, null, user, encryptedPassword);
    }
}
