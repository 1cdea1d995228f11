package alrano.connector;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.soap.wsdl.TWWSDLDataBuilder;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.encoding.Base64;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.log4j.Logger;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Calls an operation of a web service as its configuration names it: the WSDL gives the port's
 * address, the operation's SOAP action and the element that wraps the parameters; each input
 * parameter of the configuration is sent as a child element of that element with the value given
 * for its name, and the children of the response's body element are the output parameters (their
 * text, or the element itself where it has child elements), under the names the configuration
 * gives them. A header parameter's value (or default value) is the XML of a SOAP header element.
 * In ICI mode a parameter value given as a JDOM element is sent as that element, and an output
 * element with child elements comes back as a TWObject: a list where its xsi:type names an
 * "ArrayOf..." type, else a record of its children by local name (base64Binary leaves as bytes).
 * With "http" authentication the call carries the resolved user and password as HTTP basic
 * authentication; the other authentication types, signing and encryption are stored settings only.
 */
public class SOAPConnector {

    private static final Logger logger = Logger.getLogger(SOAPConnector.class);

    private SOAPConnectorConfiguration configuration;
    private WSConnectorResolver wscResolver;
    private Map<?, ?> inputParameters;
    private Map<Object, Object> outputParameters;
    private String name;
    private boolean iciMode;

    public void setConfiguration(SOAPConnectorConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setWscResolver(WSConnectorResolver wscResolver) {
        this.wscResolver = wscResolver;
    }

    @SuppressWarnings("rawtypes")
    public void setInputParameters(Map inputParameters) {
        this.inputParameters = inputParameters;
    }

    @SuppressWarnings("rawtypes")
    public Map getOutputParameters() {
        return outputParameters;
    }

    public void setIciMode(boolean iciMode) {
        this.iciMode = iciMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void execute() throws AlraNoException {
        String wsdlURI = resolved(wscResolver == null ? null : wscResolver.getWsdlURI(), configuration.getWsdlURI());
        TWWSDLData wsdlData = TWWSDLDataBuilder.getWSDLData(wsdlURI, null, null, null);
        TWServiceData serviceData = wsdlData.getServiceByName(QName.valueOf(configuration.getServiceName()));
        if (serviceData == null)
            throw new AlraNoException("Cannot find service '" + configuration.getServiceName() + "' in " + wsdlURI);
        TWPortData portData = serviceData.getPortByName(QName.valueOf(configuration.getPortName()));
        if (portData == null)
            throw new AlraNoException("Cannot find port '" + configuration.getPortName() + "' of service '" + configuration.getServiceName() + "'");
        TWOperationData operationData = portData.getOperationByName(QName.valueOf(configuration.getOperationName()));
        if (operationData == null)
            throw new AlraNoException("Cannot find operation '" + configuration.getOperationName() + "' of port '" + configuration.getPortName() + "'");
        String endpoint = resolved(wscResolver == null ? null : wscResolver.getEndpointAddress(),
                resolved(configuration.getEndpointAddress(), portData.getAddress()));

        try {
            QName requestName = operationData.getRequestElement();
            SOAPBodyElement request = new SOAPBodyElement(requestName.getNamespaceURI(), requestName.getLocalPart());
            SOAPEnvelope envelope = new SOAPEnvelope();
            List<ConnectorParameter> inputs = configuration.getInputParameters();
            if (inputs != null) {
                for (ConnectorParameter parameter : inputs) {
                    Object value = inputParameters == null ? null : inputParameters.get(parameter.getName());
                    if (parameter instanceof SOAPConnectorHeaderParameter) {
                        String header = value != null ? String.valueOf(value) : parameter.getDefaultValue();
                        if (header != null)
                            envelope.addHeader(new SOAPHeaderElement(parse(header)));
                        continue;
                    }
                    // A parameter without a value is left out of the request.
                    if (value == null)
                        continue;
                    if (iciMode && value instanceof org.jdom.Element) {
                        request.addChild(new MessageElement(parse(new XMLOutputter().outputString((org.jdom.Element) value))));
                        continue;
                    }
                    // The name carries the namespace where the schema qualifies the element: with a
                    // prefix when the configuration asks for one, else as the element's default namespace.
                    QName parameterName = QName.valueOf(parameter.getName());
                    MessageElement child = configuration.isSendNamespacePrefixOnParameters()
                            ? new MessageElement(parameterName.getNamespaceURI(), parameterName.getLocalPart())
                            : new MessageElement(parameterName.getLocalPart(), "", parameterName.getNamespaceURI());
                    child.addTextNode(String.valueOf(value));
                    request.addChild(child);
                }
            }
            envelope.addBodyElement(request);

            Call call = (Call) new Service().createCall();
            call.setTargetEndpointAddress(endpoint);
            // HTTP authentication: the resolved user and password go out as HTTP basic authentication.
            if (wscResolver != null && "http".equals(configuration.getAuthType())) {
                call.setUsername(resolved(wscResolver.getUsername(), configuration.getAuthUsername()));
                call.setPassword(wscResolver.getPassword());
            }
            if (operationData.getSoapAction() != null) {
                call.setUseSOAPAction(true);
                call.setSOAPActionURI(operationData.getSoapAction());
            }
            if (logger.isDebugEnabled())
                logger.debug(name + ": calling " + endpoint + " with " + envelope);
            SOAPEnvelope response = call.invoke(envelope);
            outputParameters = readResponse(response.getFirstBody());
        } catch (AlraNoException e) {
            throw e;
        } catch (Exception e) {
            throw new AlraNoException("Web service call '" + configuration.getOperationName() + "' at " + endpoint + " failed: " + e, e);
        }
    }

    private Map<Object, Object> readResponse(SOAPBodyElement body) throws Exception {
        Map<String, Object> children = new LinkedHashMap<String, Object>();
        if (body != null) {
            for (Iterator<?> it = body.getChildElements(); it.hasNext();) {
                Object node = it.next();
                if (node instanceof MessageElement) {
                    MessageElement element = (MessageElement) node;
                    boolean complex = hasElementChildren(element);
                    children.put(element.getLocalName(), iciMode && (complex || isArray(element)) ? toTWObject(element)
                            : complex ? element : element.getValue());
                }
            }
        }
        Map<Object, Object> result = new LinkedHashMap<Object, Object>();
        List<ConnectorParameter> outputs = configuration.getOutputParameters();
        if (outputs == null || outputs.isEmpty()) {
            result.putAll(children);
        } else {
            for (ConnectorParameter parameter : outputs) {
                result.put(parameter.getName(), children.get(QName.valueOf(parameter.getName()).getLocalPart()));
            }
        }
        return result;
    }

    private static boolean hasElementChildren(MessageElement element) {
        for (Iterator<?> it = element.getChildElements(); it.hasNext();) {
            if (it.next() instanceof MessageElement)
                return true;
        }
        return false;
    }

    private static org.w3c.dom.Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static String xsiType(MessageElement element) {
        String type = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
        return type == null ? "" : type.substring(type.indexOf(':') + 1);
    }

    private static boolean isArray(MessageElement element) {
        return xsiType(element).startsWith("ArrayOf");
    }

    private static Object toTWObject(MessageElement element) {
        boolean array = isArray(element);
        if (!array && !hasElementChildren(element))
            return "base64Binary".equals(xsiType(element)) ? Base64.decode(element.getValue()) : element.getValue();
        TWObject result = array ? TWObject.newUntypedArray(null) : TWObject.newRecord(null);
        for (Iterator<?> it = element.getChildElements(); it.hasNext();) {
            Object node = it.next();
            if (!(node instanceof MessageElement))
                continue;
            MessageElement child = (MessageElement) node;
            if (array)
                result.addArrayData(toTWObject(child));
            else
                result.setPropertyValue(child.getLocalName(), toTWObject(child));
        }
        return result;
    }

    private static String resolved(String value, String fallback) {
        return (value != null && value.length() > 0) ? value : fallback;
    }
}
