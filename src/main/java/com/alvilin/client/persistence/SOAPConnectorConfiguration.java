package com.alvilin.client.persistence;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The configuration of a SOAP connector: the WSDL it reads, the service ("{namespace}name"), port
 * and operation it calls, the endpoint address that overrides the port's, the user it calls as,
 * and its input and output parameters. As XML (a web service connector step's definition) each
 * field is a child of its name; each parameter is a parameter element of inputParameters or
 * outputParameters, with name, type, argumentVariable and defaultValue children.
 */
public class SOAPConnectorConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    private String wsdlURI;
    private String serviceName;
    private String portName;
    private String operationName;
    private String endpointAddress;
    private String authUsername;
    private boolean sendNamespacePrefixOnParameters;
    private List<ConnectorParameter> inputParameters = new ArrayList<ConnectorParameter>();
    private List<ConnectorParameter> outputParameters = new ArrayList<ConnectorParameter>();

    public String getWsdlURI() {
        return wsdlURI;
    }

    public void setWsdlURI(String wsdlURI) {
        this.wsdlURI = wsdlURI;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getEndpointAddress() {
        return endpointAddress;
    }

    public void setEndpointAddress(String endpointAddress) {
        this.endpointAddress = endpointAddress;
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public void setAuthUsername(String authUsername) {
        this.authUsername = authUsername;
    }

    public boolean isSendNamespacePrefixOnParameters() {
        return sendNamespacePrefixOnParameters;
    }

    public void setSendNamespacePrefixOnParameters(boolean sendNamespacePrefixOnParameters) {
        this.sendNamespacePrefixOnParameters = sendNamespacePrefixOnParameters;
    }

    public List<ConnectorParameter> getInputParameters() {
        return inputParameters;
    }

    public void setInputParameters(List<ConnectorParameter> inputParameters) {
        this.inputParameters = inputParameters;
    }

    public void addInputParameter(ConnectorParameter parameter) {
        inputParameters.add(parameter);
    }

    public void removeInputParameter(ConnectorParameter parameter) {
        inputParameters.remove(parameter);
    }

    public List<ConnectorParameter> getOutputParameters() {
        return outputParameters;
    }

    public void setOutputParameters(List<ConnectorParameter> outputParameters) {
        this.outputParameters = outputParameters;
    }

    /** The configuration the element (as toXML writes it) holds. */
    public static SOAPConnectorConfiguration valueOf(Element element) {
        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        config.setWsdlURI(element.getChildText("wsdlURI"));
        config.setServiceName(element.getChildText("serviceName"));
        config.setPortName(element.getChildText("portName"));
        config.setOperationName(element.getChildText("operationName"));
        config.setEndpointAddress(element.getChildText("endpointAddress"));
        config.setAuthUsername(element.getChildText("authUsername"));
        config.setSendNamespacePrefixOnParameters(Boolean.parseBoolean(element.getChildText("sendNamespacePrefixOnParameters")));
        config.setInputParameters(parametersOf(element.getChild("inputParameters")));
        config.setOutputParameters(parametersOf(element.getChild("outputParameters")));
        return config;
    }

    private static List<ConnectorParameter> parametersOf(Element element) {
        List<ConnectorParameter> parameters = new ArrayList<ConnectorParameter>();
        if (element != null) {
            for (Object o : element.getChildren("parameter")) {
                Element parameter = (Element) o;
                parameters.add(new ConnectorParameter(parameter.getChildText("name"), parameter.getChildText("type"),
                        parameter.getChildText("argumentVariable"), parameter.getChildText("defaultValue")));
            }
        }
        return parameters;
    }

    public Element toXML() throws AlraNoException {
        Element element = new Element("SOAPConnectorConfiguration");
        addChild(element, "wsdlURI", wsdlURI);
        addChild(element, "serviceName", serviceName);
        addChild(element, "portName", portName);
        addChild(element, "operationName", operationName);
        addChild(element, "endpointAddress", endpointAddress);
        addChild(element, "authUsername", authUsername);
        addChild(element, "sendNamespacePrefixOnParameters", String.valueOf(sendNamespacePrefixOnParameters));
        element.addContent(parametersToXML("inputParameters", inputParameters));
        element.addContent(parametersToXML("outputParameters", outputParameters));
        return element;
    }

    private static Element parametersToXML(String name, List<ConnectorParameter> parameters) {
        Element element = new Element(name);
        for (ConnectorParameter parameter : parameters) {
            Element child = new Element("parameter");
            addChild(child, "name", parameter.getName());
            addChild(child, "type", parameter.getType());
            addChild(child, "argumentVariable", parameter.getArgumentVariable());
            addChild(child, "defaultValue", parameter.getDefaultValue());
            element.addContent(child);
        }
        return element;
    }

    private static void addChild(Element element, String name, String value) {
        if (value != null) {
            element.addContent(new Element(name).setText(value));
        }
    }
}
