/*
 * Posts a caller-built SOAP envelope to a web service through Apache Axis and returns the response
 * envelope as text. The shorter callWebService overloads fill the next missing argument with null,
 * or charset with UTF-8, and delegate until the nine-argument version runs. That version builds an
 * Axis Service from the WSDL URL and service QName, creates a Call aimed at the given address,
 * applies optional credentials and SOAPAction, parses the envelope bytes and invokes it.
 * Exceptions of the four declared kinds raised inside its try block are logged with the service
 * coordinates and rethrown unchanged.
 */
package alrano;

import org.xml.sax.SAXException;

/** Synchronous call to a WSDL Web Service to a given URL */
public class SOAPMessageConnector
{
	/**
	 * Encoding used for the envelope text when a caller does not choose one.
	 */
	public static final String DEFAULT_CHARSET = "UTF-8";
	
	private static final org.apache.log4j.Category logger =
		org.apache.log4j.Logger.getLogger(SOAPMessageConnector.class);
	
	public String callWebService(String wsdl, String serviceNS, String serviceName, String address, String inputEnvelope)
		throws java.net.MalformedURLException,
							     javax.xml.rpc.ServiceException,
							     org.xml.sax.SAXException,
							     java.rmi.RemoteException
	{
		// A null soapAction leaves the Call's SOAPAction settings untouched.
		return callWebService(wsdl, serviceNS, serviceName, address, inputEnvelope, null);
	}
    
	
	public String callWebService(String wsdl, String serviceNS, String serviceName, String address, String inputEnvelope, String soapAction)
		throws java.net.MalformedURLException,
							     javax.xml.rpc.ServiceException,
							     org.xml.sax.SAXException,
							     java.rmi.RemoteException
	{
		// Null username and password skip the credential setters.
		return callWebService(wsdl, serviceNS, serviceName, address, inputEnvelope, soapAction, null, null);
	}

	
	public String callWebService(String wsdl, String serviceNS, String serviceName, String address, String inputEnvelope, String soapAction, String username, String password)
		throws java.net.MalformedURLException,
		       javax.xml.rpc.ServiceException,
		       org.xml.sax.SAXException,
		       java.rmi.RemoteException
	{
		return callWebService(wsdl, serviceNS, serviceName, address, inputEnvelope, soapAction, username, password, DEFAULT_CHARSET);
	}

	
    public String callWebService(String wsdl, String serviceNS, String serviceName, String address, String inputEnvelope, String soapAction, String username, String password, String charset)
	throws java.net.MalformedURLException,
	javax.xml.rpc.ServiceException,
	org.xml.sax.SAXException,
	java.rmi.RemoteException
      {
	    // Created before the try, so a malformed WSDL URL propagates without the error log, while
	    // a malformed endpoint address below is logged.
	    java.net.URL wsdlURL = new java.net.URL(wsdl);		
	    try								 
	    {
		org.apache.axis.client.ServiceFactory serviceFactory = new org.apache.axis.client.ServiceFactory();
		// The namespace and local name pick which service described in the WSDL is used.
		org.apache.axis.client.Service service  = (org.apache.axis.client.Service) serviceFactory.createService(wsdlURL, new javax.xml.namespace.QName(serviceNS, serviceName));
		org.apache.axis.client.Call call = (org.apache.axis.client.Call) service.createCall();
		call.setTargetEndpointAddress(new java.net.URL(address));
		if (username != null)
		    call.setUsername(username);
		if (password != null)
		    call.setPassword(password);
		if (soapAction != null)
		{
		    // Enables sending the SOAPAction along with the URI set next.
		    call.setUseSOAPAction(true);
		    call.setSOAPActionURI(soapAction);
		}
		    
		byte[] inputEnvelopeBytes;
		
		// A null charset uses the platform default encoding; an unknown charset name is wrapped in
		// SAXException so it is logged and rethrown by the SAX handler below.
		if (charset != null)
		{
		    try
		    {
			inputEnvelopeBytes = inputEnvelope.getBytes(charset);
		    }
		    catch (java.io.UnsupportedEncodingException ex)
		    {						    
			throw new SAXException(ex.toString(), ex);
		    }
		}
		else
		    inputEnvelopeBytes = inputEnvelope.getBytes();
		
		java.io.ByteArrayInputStream bais = 
							new java.io.ByteArrayInputStream(inputEnvelopeBytes);
		// The bytes are parsed as a whole SOAP envelope, so inputEnvelope must be a complete
		// envelope document, not only a body payload.
		org.apache.axis.message.SOAPEnvelope env = new org.apache.axis.message.SOAPEnvelope(bais);
		if (logger.isDebugEnabled())
			logger.debug("SOAPMessageConnector: invoke: envelope=\n" + env.toString());
		return call.invoke(env).toString();
	    }
	    catch (javax.xml.rpc.ServiceException excp)
	    {
		// Each handler logs the service, namespace, address and WSDL, then rethrows the same
		// exception so callers see its original type.
		logger.error("Exception " + excp + " when trying to invoke service: " + serviceName + ", ServiceNS: " + serviceNS + ",address: " + address + ", wsdlURL: " + wsdl, excp);
		throw excp;
	    }
	    catch (java.net.MalformedURLException excp)
	    {
		logger.error("Exception " + excp + " when trying to invoke service: " + serviceName + ", ServiceNS: " + serviceNS + ",address: " + address + ", wsdlURL: " + wsdl, excp);
		throw excp;
	    }
	    catch (org.xml.sax.SAXException excp)
	    {
		logger.error("Exception " + excp + " when trying to invoke service: " + serviceName + ", ServiceNS: " + serviceNS + ",address: " + address + ", wsdlURL: " + wsdl, excp);
		throw excp;
	    }
	    catch (java.rmi.RemoteException excp)
	    {
		logger.error("Exception " + excp + " when trying to invoke service: " + serviceName + ", ServiceNS: " + serviceNS + ",address: " + address + ", wsdlURL: " + wsdl, excp);
		throw excp;
	    }
    }
}
