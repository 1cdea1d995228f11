package com.alvilin.client.ae.forms.soapconnector.wizard;

import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceList;
import org.uddi4j.transport.TransportException;

/**
 * A UDDI registry's inquiry interface (through uddi4j), as the explorer wizard asks it: the services
 * whose name starts with a text, and the details of one.
 */
public class UddiProxy
{
    private static final int MAX_ROWS = 100;

    private final UDDIProxy proxy;

    UddiProxy(String inquiryURL) throws Exception
    {
        proxy = new UDDIProxy();
        proxy.setInquiryURL(inquiryURL);
    }

    /** The services whose name starts with the text. */
    public ServiceList findServices(String name) throws UDDIException, TransportException
    {
        Vector<Name> names = new Vector<Name>();
        names.add(new Name(name));
        return proxy.find_service(null, names, null, null, null, MAX_ROWS);
    }

    /** The service's name, key, descriptions and the access point of its first binding (its WSDL's address). */
    public ServiceDetails getServiceDetails(String serviceKey) throws UDDIException, TransportException
    {
        ServiceDetail detail = proxy.get_serviceDetail(serviceKey);
        BusinessService service = (BusinessService) detail.getBusinessServiceVector().get(0);
        ServiceDetails details = new ServiceDetails(service.getDefaultNameString());
        details.setServiceKey(service.getServiceKey());
        Vector<?> descriptions = service.getDescriptionVector();
        String[] texts = new String[descriptions.size()];
        for (int i = 0; i < texts.length; i++)
        {
            texts[i] = ((org.uddi4j.datatype.Description) descriptions.get(i)).getText();
        }
        details.setDescriptions(texts);
        if (service.getBindingTemplates() != null && service.getBindingTemplates().size() > 0)
        {
            BindingTemplate binding = (BindingTemplate) service.getBindingTemplates().getBindingTemplateVector().get(0);
            details.setWsdlURL(binding.getAccessPoint().getText());
        }
        return details;
    }
}
