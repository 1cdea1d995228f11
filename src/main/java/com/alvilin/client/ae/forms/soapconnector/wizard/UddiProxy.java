package com.alvilin.client.ae.forms.soapconnector.wizard;

import java.util.Properties;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceList;
import org.uddi4j.transport.TransportException;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;

/**
 * A UDDI registry's inquiry interface (through uddi4j over Axis, the SOAP client this program ships),
 * as the explorer wizard asks it: the services whose name starts with a text, and the details of one
 * by its name.
 */
public class UddiProxy
{
    private static final int MAX_ROWS = 100;

    private final UDDIProxy proxy;

    UddiProxy(String inquiryURL) throws Exception
    {
        Properties configuration = new Properties();
        configuration.setProperty(UDDIProxy.TRANSPORT_CLASSNAME_PROPERTY, "org.uddi4j.transport.ApacheAxisTransport");
        configuration.setProperty(UDDIProxy.INQUIRY_URL_PROPERTY, inquiryURL);
        proxy = new UDDIProxy(configuration);
    }

    /** The services whose name starts with the text. */
    public ServiceList findServices(String name) throws UDDIException, TransportException
    {
        Vector<Name> names = new Vector<Name>();
        names.add(new Name(name));
        return proxy.find_service(null, names, null, null, null, MAX_ROWS);
    }

    /**
     * The service of the name (the first one, where several have it): its key, descriptions and its WSDL's
     * address, the overview document of the tModel its first binding implements.
     */
    public ServiceDetails getServiceDetails(String serviceName) throws UDDIException, TransportException
    {
        Vector<Name> names = new Vector<Name>();
        names.add(new Name(serviceName));
        FindQualifiers qualifiers = new FindQualifiers();
        qualifiers.add(new FindQualifier(FindQualifier.exactNameMatch));
        qualifiers.add(new FindQualifier(FindQualifier.caseSensitiveMatch));
        ServiceList found = proxy.find_service(null, names, null, null, qualifiers, 1);
        String serviceKey = found.getServiceInfos().get(0).getServiceKey();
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
            if (binding.getTModelInstanceDetails() != null && binding.getTModelInstanceDetails().size() > 0)
            {
                String tModelKey = ((TModelInstanceInfo) binding.getTModelInstanceDetails().getTModelInstanceInfoVector().get(0)).getTModelKey();
                TModel tModel = (TModel) proxy.get_tModelDetail(tModelKey).getTModelVector().get(0);
                if (tModel.getOverviewDoc() != null && tModel.getOverviewDoc().getOverviewURLString() != null)
                {
                    details.setWsdlURL(tModel.getOverviewDoc().getOverviewURLString());
                }
            }
        }
        return details;
    }
}
