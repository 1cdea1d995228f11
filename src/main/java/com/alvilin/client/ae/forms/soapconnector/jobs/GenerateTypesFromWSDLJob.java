package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Makes on the server the variable types of a WSDL's schema types as the spec says (the WSDL read
 * from a UDDI registry's or the service registry's address alike).
 */
public abstract class GenerateTypesFromWSDLJob extends TWServerJob<XSImportResult>
{
    private final String wsdlURI;
    private final String user;
    private final String encryptedPassword;
    private final XSImportSpec spec;

    public GenerateTypesFromWSDLJob(String wsdlURI, String user, String encryptedPassword, XSImportSpec spec)
    {
        this(wsdlURI, user, encryptedPassword, spec, false);
    }

    public GenerateTypesFromWSDLJob(String wsdlURI, String user, String encryptedPassword, XSImportSpec spec, boolean isWSRRRegistry)
    {
        super(Messages.GenerateTypesWizard_windowTitle);
        this.wsdlURI = wsdlURI;
        this.user = user;
        this.encryptedPassword = encryptedPassword;
        this.spec = spec;
    }

    @Override
    protected XSImportResult doServerOperation(IProgressMonitor monitor) throws Exception
    {
        return ClientServicesDelegateFactory.getInstance().newInstance().importTypesFromWSDL(wsdlURI, user, encryptedPassword, spec);
    }
}
