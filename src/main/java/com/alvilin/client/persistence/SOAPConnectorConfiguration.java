package com.alvilin.client.persistence;

import com.alvilin.server.eai.core.ConnectorParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of a SOAP connector: the WSDL it reads, the service ("{namespace}name"), port
 * and operation it calls, the endpoint address that overrides the port's, the user it calls as,
 * and its input and output parameters.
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

    public void removeInputParameter(ConnectorParameter parameter) {
        inputParameters.remove(parameter);
    }

    public List<ConnectorParameter> getOutputParameters() {
        return outputParameters;
    }

    public void setOutputParameters(List<ConnectorParameter> outputParameters) {
        this.outputParameters = outputParameters;
    }
}
