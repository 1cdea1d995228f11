/*
 * Holds the settings of a SOAP connector step as bean properties and round-trips them through XML.
 * Most setters fire a property change with the old and new value, while parameter adds and removes
 * fire structure changes. valueOf builds a new configuration from an element, and toXML writes one
 * back. loadFromString parses text through valueOf and then copies every persisted field into the
 * current object in one step. match and diffInputOutput compare two configurations: the first by
 * operation identity, the second by the name and type of each parameter in order. The parsed WSDL
 * is transient and never goes into the XML.
 */
package com.alvilin.client.persistence;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The configuration of a SOAP connector: the WSDL it reads, the service ("{namespace}name"), port
 * and operation it calls, the endpoint address that overrides the port's, the user it calls as,
 * and its input and output parameters. As XML (a web service connector step's definition) each
 * field is a child of its name; each parameter is a parameter element of inputParameters or
 * outputParameters, with name, type, argumentVariable, defaultValue and description children (a
 * SOAP header parameter: header="true", with its actor, mustUnderstand, scriptUsed and script). The
 * SOAP connector editor changes it; its listeners are told. No parameters (null) are none.
 */
public class SOAPConnectorConfiguration extends TWProcessDiagramElement {
    private static final long serialVersionUID = 1L;

    /**
     * Part of the four-field key that match compares, with serviceName, portName and
     * operationName.
     */
    private String wsdlURI;
    private String serviceName;
    private String portName;
    private String operationName;
    private String endpointAddress;
    private String authUsername;
    /**
     * Unlike the other setters, this one fires no property change.
     */
    private boolean sendNamespacePrefixOnParameters;
    private boolean wsdlProtected;
    private String httpUsername;
    private String httpPassword;
    private String freeTextHttpPassword;
    /**
     * Defaults to 0, which is also the value kept when the XML has no httpPasswordMode child.
     */
    private int httpPasswordMode;
    /**
     * Transient and absent from toXML and loadFromString. It is null after deserialization or
     * loading and must be read again.
     */
    private transient TWWSDLData wsdlData;
    private boolean overrideEndpointAddress;
    /**
     * Defaults to "none", and valueOf keeps that default when the element has no authType child.
     */
    private String authType = "none";
    private boolean samlToken;
    private String authPassword;
    private String freeTextAuthPassword;
    private int authPasswordMode;
    private String clientCertAlias;
    private String serverCertAlias;
    private boolean signRequest;
    private boolean signResponse;
    private boolean encryptRequest;
    private boolean encryptResponse;
    /**
     * Both lists start empty, but the setters accept null. differ, parametersToXML and
     * addInputParameter treat a null list as empty.
     */
    private List<ConnectorParameter> inputParameters = new ArrayList<ConnectorParameter>();
    private List<ConnectorParameter> outputParameters = new ArrayList<ConnectorParameter>();

    public String getWsdlURI() {
        return wsdlURI;
    }

    public void setWsdlURI(String wsdlURI) {
        // The old value is captured before the assignment so listeners receive both values in the
        // change event; the same pattern repeats in the setters below.
        String old = this.wsdlURI;
        this.wsdlURI = wsdlURI;
        firePropertyChange("wsdlURI", old, wsdlURI);
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        String old = this.serviceName;
        this.serviceName = serviceName;
        firePropertyChange("serviceName", old, serviceName);
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        String old = this.portName;
        this.portName = portName;
        firePropertyChange("portName", old, portName);
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        String old = this.operationName;
        this.operationName = operationName;
        firePropertyChange("operationName", old, operationName);
    }

    public String getEndpointAddress() {
        return endpointAddress;
    }

    public void setEndpointAddress(String endpointAddress) {
        String old = this.endpointAddress;
        this.endpointAddress = endpointAddress;
        firePropertyChange("endpointAddress", old, endpointAddress);
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public void setAuthUsername(String authUsername) {
        String old = this.authUsername;
        this.authUsername = authUsername;
        firePropertyChange("authUsername", old, authUsername);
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
        // Delegates with notify set to true, so the plain setter always tells listeners.
        setInputParameters(inputParameters, true);
    }

    /** Sets the input parameters; the listeners are told when notify is set. */
    public void setInputParameters(List<ConnectorParameter> inputParameters, boolean notify) {
        List<ConnectorParameter> old = this.inputParameters;
        // The given list is stored as is, not copied, so later changes the caller makes to it show
        // up here without any event.
        this.inputParameters = inputParameters;
        if (notify)
            firePropertyChange("inputParameters", old, inputParameters);
    }

    public void addInputParameter(ConnectorParameter parameter) {
        // Appends at the end. A null list counts as size 0, and the two-argument overload then
        // creates the list.
        addInputParameter(inputParameters == null ? 0 : inputParameters.size(), parameter);
    }

    public void addInputParameter(int index, ConnectorParameter parameter) {
        // Creates the list lazily so that adding works after setInputParameters(null).
        if (inputParameters == null)
            inputParameters = new ArrayList<ConnectorParameter>();
        inputParameters.add(index, parameter);
        // Adding fires a structure change flagged true, not a property change. Listeners of
        // inputParameters see nothing for single additions.
        fireStructureChange(parameter, true);
    }

    public void removeInputParameter(ConnectorParameter parameter) {
        // List.remove drops only the first element equal to the argument. The structure change,
        // flagged false, fires only if something was removed.
        if (inputParameters.remove(parameter))
            fireStructureChange(parameter, false);
    }

    public List<ConnectorParameter> getOutputParameters() {
        return outputParameters;
    }

    public void setOutputParameters(List<ConnectorParameter> outputParameters) {
        setOutputParameters(outputParameters, true);
    }

    public void setOutputParameters(List<ConnectorParameter> outputParameters, boolean notify) {
        List<ConnectorParameter> old = this.outputParameters;
        // Same as the input variant: stored without a copy, with the event only when notify is
        // set.
        this.outputParameters = outputParameters;
        if (notify)
            firePropertyChange("outputParameters", old, outputParameters);
    }

    /** Whether reading the WSDL takes the HTTP user's credentials. */
    public boolean isWsdlProtected() {
        return wsdlProtected;
    }

    public void setWsdlProtected(Boolean wsdlProtected) {
        boolean old = this.wsdlProtected;
        // Unboxing a null Boolean throws NullPointerException. The event carries the old and new
        // primitive values after the conversion; the other Boolean setters behave the same way.
        this.wsdlProtected = wsdlProtected.booleanValue();
        firePropertyChange("wsdlProtected", old, this.wsdlProtected);
    }

    public String getHttpUsername() {
        return httpUsername;
    }

    public void setHttpUsername(String httpUsername) {
        String old = this.httpUsername;
        this.httpUsername = httpUsername;
        firePropertyChange("httpUsername", old, httpUsername);
    }

    /** The WSDL's password as text with script between pointy hashes (mode 1). */
    public String getHttpPassword() {
        return httpPassword;
    }

    public void setHttpPassword(String httpPassword) {
        String old = this.httpPassword;
        this.httpPassword = httpPassword;
        firePropertyChange("httpPassword", old, httpPassword);
    }

    /** The WSDL's password as plain text (mode 0). */
    public String getFreeTextHttpPassword() {
        return freeTextHttpPassword;
    }

    public void setFreeTextHttpPassword(String freeTextHttpPassword) {
        String old = this.freeTextHttpPassword;
        this.freeTextHttpPassword = freeTextHttpPassword;
        firePropertyChange("freeTextHttpPassword", old, freeTextHttpPassword);
    }

    /** Which of the two passwords applies: 0 plain text, 1 script. */
    public int getHttpPasswordMode() {
        return httpPasswordMode;
    }

    public void setHttpPasswordMode(int httpPasswordMode) {
        int old = this.httpPasswordMode;
        this.httpPasswordMode = httpPasswordMode;
        firePropertyChange("httpPasswordMode", old, httpPasswordMode);
    }

    /** The WSDL read for this configuration in this session, null until it is read. */
    public TWWSDLData getWSDLData() {
        return wsdlData;
    }

    public void setWSDLData(TWWSDLData wsdlData) {
        this.wsdlData = wsdlData;
    }

    /** Whether the endpoint address replaces the port's. */
    public boolean isOverrideEndpointAddress() {
        return overrideEndpointAddress;
    }

    public void setOverrideEndpointAddress(Boolean overrideEndpointAddress) {
        boolean old = this.overrideEndpointAddress;
        this.overrideEndpointAddress = overrideEndpointAddress.booleanValue();
        firePropertyChange("overrideEndpointAddress", old, this.overrideEndpointAddress);
    }

    /** How the call authenticates: none, http, usernameTokenPlaintext or usernameTokenDigest. */
    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        String old = this.authType;
        this.authType = authType;
        firePropertyChange("authType", old, authType);
    }

    public boolean isUsernameToken() {
        // Prefix test. For example, "usernameTokenPlaintext" and "usernameTokenDigest" give true,
        // while "none", "http" and null give false.
        return authType != null && authType.startsWith("usernameToken");
    }

    /** Whether the call carries a SAML token (then no user, signing or encryption settings apply). */
    public boolean isSamlToken() {
        return samlToken;
    }

    public void setSamlToken(Boolean samlToken) {
        boolean old = this.samlToken;
        this.samlToken = samlToken.booleanValue();
        firePropertyChange("samlToken", old, this.samlToken);
    }

    /** The password of the call's user as text with script between pointy hashes (mode 1). */
    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        String old = this.authPassword;
        this.authPassword = authPassword;
        firePropertyChange("authPassword", old, authPassword);
    }

    /** Which of the call's user's two passwords applies: 0 plain text, 1 script. */
    public int getAuthPasswordMode() {
        return authPasswordMode;
    }

    public void setAuthPasswordMode(int authPasswordMode) {
        int old = this.authPasswordMode;
        this.authPasswordMode = authPasswordMode;
        firePropertyChange("authPasswordMode", old, authPasswordMode);
    }

    /** The password of the call's user, as plain text (mode 0). */
    public String getFreeTextAuthPassword() {
        return freeTextAuthPassword;
    }

    public void setFreeTextAuthPassword(String freeTextAuthPassword) {
        String old = this.freeTextAuthPassword;
        this.freeTextAuthPassword = freeTextAuthPassword;
        firePropertyChange("freeTextAuthPassword", old, freeTextAuthPassword);
    }

    /** The alias of the key in the key store that signs the request. */
    public String getClientCertAlias() {
        return clientCertAlias;
    }

    public void setClientCertAlias(String clientCertAlias) {
        String old = this.clientCertAlias;
        this.clientCertAlias = clientCertAlias;
        firePropertyChange("clientCertAlias", old, clientCertAlias);
    }

    /** The alias of the server's certificate in the trust store, which encrypts the request. */
    public String getServerCertAlias() {
        return serverCertAlias;
    }

    public void setServerCertAlias(String serverCertAlias) {
        String old = this.serverCertAlias;
        this.serverCertAlias = serverCertAlias;
        firePropertyChange("serverCertAlias", old, serverCertAlias);
    }

    public boolean isSignRequest() {
        return signRequest;
    }

    public void setSignRequest(Boolean signRequest) {
        boolean old = this.signRequest;
        this.signRequest = signRequest.booleanValue();
        firePropertyChange("signRequest", old, this.signRequest);
    }

    public boolean isSignResponse() {
        return signResponse;
    }

    public void setSignResponse(Boolean signResponse) {
        boolean old = this.signResponse;
        this.signResponse = signResponse.booleanValue();
        firePropertyChange("signResponse", old, this.signResponse);
    }

    public boolean isEncryptRequest() {
        return encryptRequest;
    }

    public void setEncryptRequest(Boolean encryptRequest) {
        boolean old = this.encryptRequest;
        this.encryptRequest = encryptRequest.booleanValue();
        firePropertyChange("encryptRequest", old, this.encryptRequest);
    }

    public boolean isEncryptResponse() {
        return encryptResponse;
    }

    public void setEncryptResponse(Boolean encryptResponse) {
        boolean old = this.encryptResponse;
        this.encryptResponse = encryptResponse.booleanValue();
        firePropertyChange("encryptResponse", old, this.encryptResponse);
    }

    /** Takes what the definition (XML text, as toXML writes it) holds; an empty one leaves this as it is. */
    public void loadFromString(String definition) throws AlraNoException {
        // A whitespace-only definition is treated like an empty one.
        if (definition == null || definition.trim().length() == 0) {
            return;
        }
        SOAPConnectorConfiguration read;
        try {
            // Parsing goes into a separate object, and fields are copied only after the whole
            // parse succeeded. A malformed definition, including a non-numeric password mode,
            // leaves this object unchanged.
            read = valueOf(XMLUtilities.stringToElement(definition));
        } catch (JDOMException e) {
            // JDOM parse failures reach callers as the application's own exception type.
            throw AlraNoException.asAlraNoException(e);
        }
        // Fields are assigned directly, so loading fires no property or structure changes.
        // wsdlData keeps whatever it held before.
        wsdlURI = read.wsdlURI;
        serviceName = read.serviceName;
        portName = read.portName;
        operationName = read.operationName;
        endpointAddress = read.endpointAddress;
        authUsername = read.authUsername;
        sendNamespacePrefixOnParameters = read.sendNamespacePrefixOnParameters;
        wsdlProtected = read.wsdlProtected;
        httpUsername = read.httpUsername;
        httpPassword = read.httpPassword;
        freeTextHttpPassword = read.freeTextHttpPassword;
        httpPasswordMode = read.httpPasswordMode;
        overrideEndpointAddress = read.overrideEndpointAddress;
        authType = read.authType;
        samlToken = read.samlToken;
        authPassword = read.authPassword;
        freeTextAuthPassword = read.freeTextAuthPassword;
        authPasswordMode = read.authPasswordMode;
        clientCertAlias = read.clientCertAlias;
        serverCertAlias = read.serverCertAlias;
        signRequest = read.signRequest;
        signResponse = read.signResponse;
        encryptRequest = read.encryptRequest;
        encryptResponse = read.encryptResponse;
        // The parameter lists are taken over from the throwaway parsed object; valueOf always
        // builds them, so they are never null here.
        inputParameters = read.inputParameters;
        outputParameters = read.outputParameters;
    }

    /** Whether the other configuration calls the same operation (WSDL, service, port and operation). */
    public boolean match(SOAPConnectorConfiguration other) {
        // Compares only the operation's identity. For example, two configurations differing only
        // in endpoint, credentials or parameters still match.
        return same(wsdlURI, other.wsdlURI) && same(serviceName, other.serviceName)
            && same(portName, other.portName) && same(operationName, other.operationName);
    }

    /** Whether the other configuration's inputs or outputs differ from these in number, name or type. */
    public boolean diffInputOutput(SOAPConnectorConfiguration other) {
        // Stops at the first list that differs, so the output parameters are compared only when
        // the inputs agree.
        return differ(inputParameters, other.inputParameters) || differ(outputParameters, other.outputParameters);
    }

    private static boolean differ(List<ConnectorParameter> these, List<ConnectorParameter> others) {
        // Null lists count as empty, so null against an empty list is no difference.
        these = these == null ? new ArrayList<ConnectorParameter>() : these;
        others = others == null ? new ArrayList<ConnectorParameter>() : others;
        if (these.size() != others.size()) {
            return true;
        }
        // Positional comparison of name and type only. The same two parameters in swapped order
        // count as different, but changes to argumentVariable, defaultValue, description or header
        // settings do not.
        for (int i = 0; i < these.size(); i++) {
            if (!same(these.get(i).getName(), others.get(i).getName()) || !same(these.get(i).getType(), others.get(i).getType())) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String one, String other) {
        // Null-safe equality: two nulls are the same, while null against any string, even "", is
        // not.
        return one == null ? other == null : one.equals(other);
    }

    /** The configuration the element (as toXML writes it) holds. */
    public static SOAPConnectorConfiguration valueOf(Element element) {
        SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
        // The first seven fields go through setters, which fire property changes on the new
        // object; the rest are assigned directly.
        config.setWsdlURI(element.getChildText("wsdlURI"));
        config.setServiceName(element.getChildText("serviceName"));
        config.setPortName(element.getChildText("portName"));
        config.setOperationName(element.getChildText("operationName"));
        config.setEndpointAddress(element.getChildText("endpointAddress"));
        config.setAuthUsername(element.getChildText("authUsername"));
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing child
        // (null text) gives false.
        config.setSendNamespacePrefixOnParameters(Boolean.parseBoolean(element.getChildText("sendNamespacePrefixOnParameters")));
        config.wsdlProtected = Boolean.parseBoolean(element.getChildText("wsdlProtected"));
        config.httpUsername = element.getChildText("httpUsername");
        config.httpPassword = element.getChildText("httpPassword");
        config.freeTextHttpPassword = element.getChildText("freeTextHttpPassword");
        // A missing child keeps the default 0; text that is not an integer throws
        // NumberFormatException.
        if (element.getChildText("httpPasswordMode") != null)
            config.httpPasswordMode = Integer.parseInt(element.getChildText("httpPasswordMode"));
        config.overrideEndpointAddress = Boolean.parseBoolean(element.getChildText("overrideEndpointAddress"));
        // Keeps "none" when absent, so an authType that toXML left out because it was null reads
        // back as "none".
        if (element.getChildText("authType") != null)
            config.authType = element.getChildText("authType");
        config.samlToken = Boolean.parseBoolean(element.getChildText("samlToken"));
        config.authPassword = element.getChildText("authPassword");
        config.freeTextAuthPassword = element.getChildText("freeTextAuthPassword");
        if (element.getChildText("authPasswordMode") != null)
            config.authPasswordMode = Integer.parseInt(element.getChildText("authPasswordMode"));
        config.clientCertAlias = element.getChildText("clientCertAlias");
        config.serverCertAlias = element.getChildText("serverCertAlias");
        config.signRequest = Boolean.parseBoolean(element.getChildText("signRequest"));
        config.signResponse = Boolean.parseBoolean(element.getChildText("signResponse"));
        config.encryptRequest = Boolean.parseBoolean(element.getChildText("encryptRequest"));
        config.encryptResponse = Boolean.parseBoolean(element.getChildText("encryptResponse"));
        // parametersOf never returns null, so a configuration read from XML always has both lists,
        // possibly empty.
        config.setInputParameters(parametersOf(element.getChild("inputParameters")));
        config.setOutputParameters(parametersOf(element.getChild("outputParameters")));
        return config;
    }

    private static List<ConnectorParameter> parametersOf(Element element) {
        List<ConnectorParameter> parameters = new ArrayList<ConnectorParameter>();
        if (element != null) {
            // JDOM's getChildren returns a raw list, hence the cast of each item.
            for (Object o : element.getChildren("parameter")) {
                Element parameter = (Element) o;
                ConnectorParameter read;
                // Only the exact attribute value "true" makes a header parameter; any other value
                // or no attribute gives a plain parameter.
                if ("true".equals(parameter.getAttributeValue("header"))) {
                    SOAPConnectorHeaderParameter header = new SOAPConnectorHeaderParameter();
                    header.setActor(parameter.getChildText("actor"));
                    // Boolean.valueOf of a missing child's null text gives false, the same for
                    // scriptUsed.
                    header.setMustUnderstand(Boolean.valueOf(parameter.getChildText("mustUnderstand")));
                    header.setScriptUsed(Boolean.valueOf(parameter.getChildText("scriptUsed")));
                    header.setScript(parameter.getChildText("script"));
                    read = header;
                } else {
                    read = new ConnectorParameter();
                }
                // The shared fields are set after the branch, so both kinds get them. Order in the
                // XML is kept in the list.
                read.setName(parameter.getChildText("name"));
                read.setType(parameter.getChildText("type"));
                read.setArgumentVariable(parameter.getChildText("argumentVariable"));
                read.setDefaultValue(parameter.getChildText("defaultValue"));
                read.setDescription(parameter.getChildText("description"));
                parameters.add(read);
            }
        }
        return parameters;
    }

    public Element toXML() throws AlraNoException {
        // valueOf does not check this root name; it only reads the children.
        Element element = new Element("SOAPConnectorConfiguration");
        // Null strings are left out rather than written empty, and getChildText reads a missing
        // child back as null, so null survives the round trip.
        addChild(element, "wsdlURI", wsdlURI);
        addChild(element, "serviceName", serviceName);
        addChild(element, "portName", portName);
        addChild(element, "operationName", operationName);
        addChild(element, "endpointAddress", endpointAddress);
        addChild(element, "authUsername", authUsername);
        // Booleans and ints are always written, as "true"/"false" and decimal digits, which
        // parseBoolean and parseInt read back.
        addChild(element, "sendNamespacePrefixOnParameters", String.valueOf(sendNamespacePrefixOnParameters));
        addChild(element, "wsdlProtected", String.valueOf(wsdlProtected));
        addChild(element, "httpUsername", httpUsername);
        addChild(element, "httpPassword", httpPassword);
        addChild(element, "freeTextHttpPassword", freeTextHttpPassword);
        addChild(element, "httpPasswordMode", String.valueOf(httpPasswordMode));
        addChild(element, "overrideEndpointAddress", String.valueOf(overrideEndpointAddress));
        addChild(element, "authType", authType);
        addChild(element, "samlToken", String.valueOf(samlToken));
        addChild(element, "authPassword", authPassword);
        addChild(element, "freeTextAuthPassword", freeTextAuthPassword);
        addChild(element, "authPasswordMode", String.valueOf(authPasswordMode));
        addChild(element, "clientCertAlias", clientCertAlias);
        addChild(element, "serverCertAlias", serverCertAlias);
        addChild(element, "signRequest", String.valueOf(signRequest));
        addChild(element, "signResponse", String.valueOf(signResponse));
        addChild(element, "encryptRequest", String.valueOf(encryptRequest));
        addChild(element, "encryptResponse", String.valueOf(encryptResponse));
        // Both containers are always written, even when empty or null, so valueOf finds them.
        element.addContent(parametersToXML("inputParameters", inputParameters));
        element.addContent(parametersToXML("outputParameters", outputParameters));
        return element;
    }

    private static Element parametersToXML(String name, List<ConnectorParameter> parameters) {
        Element element = new Element(name);
        // A null list writes an empty container, matching differ's view of null as empty.
        for (ConnectorParameter parameter : parameters == null ? new ArrayList<ConnectorParameter>() : parameters) {
            Element child = new Element("parameter");
            addChild(child, "name", parameter.getName());
            addChild(child, "type", parameter.getType());
            addChild(child, "argumentVariable", parameter.getArgumentVariable());
            addChild(child, "defaultValue", parameter.getDefaultValue());
            addChild(child, "description", parameter.getDescription());
            if (parameter instanceof SOAPConnectorHeaderParameter) {
                SOAPConnectorHeaderParameter header = (SOAPConnectorHeaderParameter) parameter;
                // The header attribute is what parametersOf checks to rebuild the header subclass;
                // plain parameters get no attribute.
                child.setAttribute("header", "true");
                addChild(child, "actor", header.getActor());
                addChild(child, "mustUnderstand", String.valueOf(header.isMustUnderstand()));
                addChild(child, "scriptUsed", String.valueOf(header.isScriptUsed()));
                addChild(child, "script", header.getScript());
            }
            element.addContent(child);
        }
        return element;
    }

    private static void addChild(Element element, String name, String value) {
        // Only null is skipped. An empty string is written as an empty element, which reads back
        // as "" rather than null.
        if (value != null) {
            element.addContent(new Element(name).setText(value));
        }
    }
}
