/*
 * Extends the SOAP connector configuration with the settings of a rules server connection and
 * converts them to and from XML. Each setter fires a property change with the old and new value,
 * so editors bound to the configuration see every edit. toXML writes the SOAP part first, renames
 * its element and appends one child per set field. valueOf reads the SOAP part back from the same
 * element, then fills the fields from the children directly, without firing events.
 */
package com.alvilin.client.persistence;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;

import org.jdom.Element;

/**
 * The configuration of a rules connector step: the SOAP configuration of the ruleset's decision
 * service, with the rules server it was chosen on (the name of an environment variable of the rules
 * server type), the server's SOAP admin port, the admin user and password (plain text, mode 0, or
 * script between pointy hashes, mode 1) and the rule path: rule app, its version, ruleset and its
 * version (an empty version is the latest). As XML each field is a child of its name, after the
 * SOAP configuration's.
 */
public class ILOGConnectorConfiguration extends SOAPConnectorConfiguration {
    private static final long serialVersionUID = 1L;

    private String server;
    private String soapPort;
    private String jmxUsername;
    private String jmxPassword;
    /**
     * Kept separately from jmxPassword. Both are stored and written whatever the mode, and
     * jmxPasswordMode chooses which one counts: 0 for this field, 1 for jmxPassword.
     */
    private String freeTextJmxPassword;
    /**
     * Starts at 0 (plain text) and stays 0 when an element read by valueOf has no jmxPasswordMode
     * child.
     */
    private int jmxPasswordMode;
    private String ruleAppName;
    private String ruleAppVersion;
    private String rulesetName;
    private String rulesetVersion;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        String old = this.server;
        this.server = server;
        firePropertyChange("server", old, server);
    }

    public String getSoapPort() {
        return soapPort;
    }

    public void setSoapPort(String soapPort) {
        String old = this.soapPort;
        this.soapPort = soapPort;
        firePropertyChange("soapPort", old, soapPort);
    }

    public String getJmxUsername() {
        return jmxUsername;
    }

    public void setJmxUsername(String jmxUsername) {
        String old = this.jmxUsername;
        this.jmxUsername = jmxUsername;
        firePropertyChange("jmxUsername", old, jmxUsername);
    }

    /** The admin password as text with script between pointy hashes (mode 1). */
    public String getJmxPassword() {
        return jmxPassword;
    }

    public void setJmxPassword(String jmxPassword) {
        String old = this.jmxPassword;
        this.jmxPassword = jmxPassword;
        firePropertyChange("jmxPassword", old, jmxPassword);
    }

    /** The admin password as plain text (mode 0). */
    public String getFreeTextJmxPassword() {
        return freeTextJmxPassword;
    }

    public void setFreeTextJmxPassword(String freeTextJmxPassword) {
        String old = this.freeTextJmxPassword;
        this.freeTextJmxPassword = freeTextJmxPassword;
        firePropertyChange("freeTextJmxPassword", old, freeTextJmxPassword);
    }

    public int getJmxPasswordMode() {
        return jmxPasswordMode;
    }

    public void setJmxPasswordMode(int jmxPasswordMode) {
        int old = this.jmxPasswordMode;
        this.jmxPasswordMode = jmxPasswordMode;
        firePropertyChange("jmxPasswordMode", old, jmxPasswordMode);
    }

    public String getRuleAppName() {
        return ruleAppName;
    }

    public void setRuleAppName(String ruleAppName) {
        String old = this.ruleAppName;
        this.ruleAppName = ruleAppName;
        firePropertyChange("ruleAppName", old, ruleAppName);
    }

    public String getRuleAppVersion() {
        return ruleAppVersion;
    }

    public void setRuleAppVersion(String ruleAppVersion) {
        String old = this.ruleAppVersion;
        this.ruleAppVersion = ruleAppVersion;
        firePropertyChange("ruleAppVersion", old, ruleAppVersion);
    }

    public String getRulesetName() {
        return rulesetName;
    }

    public void setRulesetName(String rulesetName) {
        String old = this.rulesetName;
        this.rulesetName = rulesetName;
        firePropertyChange("rulesetName", old, rulesetName);
    }

    public String getRulesetVersion() {
        return rulesetVersion;
    }

    public void setRulesetVersion(String rulesetVersion) {
        String old = this.rulesetVersion;
        this.rulesetVersion = rulesetVersion;
        firePropertyChange("rulesetVersion", old, rulesetVersion);
    }

    /** The configuration the element (as toXML writes it) holds. */
    public static ILOGConnectorConfiguration valueOf(Element element) {
        ILOGConnectorConfiguration config = new ILOGConnectorConfiguration();
        try {
            // The whole element is passed as a string to the SOAP configuration's loader first, so
            // the SOAP children are read before these fields. A load failure becomes an unchecked
            // exception, because valueOf declares none.
            config.loadFromString(XMLUtilities.getXMLAsString(element));
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        // A child that toXML left out because its field was null gives null here, so null fields
        // survive the round trip.
        config.server = element.getChildText("server");
        config.soapPort = element.getChildText("soapPort");
        config.jmxUsername = element.getChildText("jmxUsername");
        config.jmxPassword = element.getChildText("jmxPassword");
        config.freeTextJmxPassword = element.getChildText("freeTextJmxPassword");
        // The mode is parsed only when the child is present; text that is not an integer makes
        // parseInt throw NumberFormatException.
        if (element.getChildText("jmxPasswordMode") != null)
            config.jmxPasswordMode = Integer.parseInt(element.getChildText("jmxPasswordMode"));
        config.ruleAppName = element.getChildText("ruleAppName");
        config.ruleAppVersion = element.getChildText("ruleAppVersion");
        config.rulesetName = element.getChildText("rulesetName");
        config.rulesetVersion = element.getChildText("rulesetVersion");
        return config;
    }

    public Element toXML() throws AlraNoException {
        Element element = super.toXML();
        // super.toXML builds the SOAP element; renaming it marks it as this configuration and
        // keeps the SOAP children ahead of the ones added below.
        element.setName("ILOGConnectorConfiguration");
        addChild(element, "server", server);
        addChild(element, "soapPort", soapPort);
        addChild(element, "jmxUsername", jmxUsername);
        addChild(element, "jmxPassword", jmxPassword);
        addChild(element, "freeTextJmxPassword", freeTextJmxPassword);
        // Unlike the String fields, the mode is always written, because String.valueOf of an int
        // is never null; a default of 0 appears as "0".
        addChild(element, "jmxPasswordMode", String.valueOf(jmxPasswordMode));
        addChild(element, "ruleAppName", ruleAppName);
        addChild(element, "ruleAppVersion", ruleAppVersion);
        addChild(element, "rulesetName", rulesetName);
        addChild(element, "rulesetVersion", rulesetVersion);
        return element;
    }

    /**
     * Skips null values, so an unset field has no child at all rather than an empty one; an empty
     * string still gets a child with empty text.
     */
    private static void addChild(Element element, String name, String value) {
        if (value != null) {
            element.addContent(new Element(name).setText(value));
        }
    }
}
