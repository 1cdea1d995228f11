/*
 * Connects to a WebSphere server through its SOAP admin connector and lists rulesets by querying
 * MBeans of type IlrJMXRuleset. The constructor stores the connection settings and decrypts the
 * password once. Each listRulesets call opens a new AdminClient through connect, queries the
 * matching object names, and maps four key properties of each name into an ILOGRulesetData.
 * Security and trust store properties are set only when both the user name and the decrypted
 * password are non-empty.
 */
package com.alvilin.server.eai.ilog;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.exception.ConnectorException;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.utility.CipherHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ILOGRulesetLister {
	/**
	 * The trailing ",*" makes this pattern match any name with type=IlrJMXRuleset, whatever other
	 * key properties it has.
	 */
	private static final String RES_RULESET_MBEAN_QUERY = "WebSphere:type=IlrJMXRuleset,*";
    /**
     * Appended to the user.install.root system property when no trust store system property is
     * set.
     */
    private static final String WAS_DEFAULT_TRUST_STORE_PATH = "/etc/DummyClientTrustFile.jks";
    private static final String WAS_DEFAULT_TRUST_STORE_PASSWORD = "WebAS";
    private static final String ILRJMXRULESET_KEY_RULEAPP_NAME = "RelatedRuleAppName";
    private static final String ILRJMXRULESET_KEY_RULEAPP_VERSION = "RelatedRuleAppVersion";
    private static final String ILRJMXRULESET_KEY_NAME = "Name";
    private static final String ILRJMXRULESET_KEY_VERSION = "Version";
	
	private final String hostName;
	private final String soapPort;
	private final String username;
	private final String password;
	
	/**
	 * @param hostName host of the WebSphere SOAP connector
	 * @param soapPort port of the WebSphere SOAP connector
	 * @param username user name, or <code>null</code> if security is not enabled
	 * @param password encrypted password, or <code>null</code>
	 */
	public ILOGRulesetLister(String hostName, String soapPort,
			String username, String password) {
		this.hostName = hostName;
		this.soapPort = soapPort;
		this.username = username;
		// Holds the decrypted password; a null argument stays null, which later leaves connector
		// security off.
		this.password = (password == null) ? null : CipherHelper.getAlranoInstance().decrypt(password);
	}

	/**
	 * Lists the rulesets exposed by the IlrJMXRuleset MBeans.
	 * @return the data of each ruleset found
	 * @throws ConnectorException
	 * @throws MalformedObjectNameException
	 * @throws IOException 
	 */
	public List<ILOGRulesetData> listRulesets() throws ConnectorException, MalformedObjectNameException, IOException {
        AdminClient client = connect();
        ObjectName name = new ObjectName(RES_RULESET_MBEAN_QUERY);
        // A null query expression adds no filter, so every MBean matching the name pattern is
        // returned, in the order the Set gives.
        Set<ObjectName> resRulesetMBeanList = client.queryNames(name, null);
        List<ILOGRulesetData> rulesetDataList = new ArrayList<ILOGRulesetData>();
        for (ObjectName resRulesetMBean : resRulesetMBeanList) {
            // getKeyProperty returns null when the name lacks that key, so a ruleset entry may
            // carry null fields.
            String ruleAppName = resRulesetMBean.getKeyProperty(ILRJMXRULESET_KEY_RULEAPP_NAME);
            String ruleAppVersion = resRulesetMBean.getKeyProperty(ILRJMXRULESET_KEY_RULEAPP_VERSION);
            String rulesetName = resRulesetMBean.getKeyProperty(ILRJMXRULESET_KEY_NAME);
            String rulesetVersion = resRulesetMBean.getKeyProperty(ILRJMXRULESET_KEY_VERSION);
            rulesetDataList.add(new ILOGRulesetData(ruleAppName, ruleAppVersion, rulesetName, rulesetVersion));
        }
        return rulesetDataList;
    }
	
    private AdminClient connect() throws ConnectorException {
        Properties props = new Properties();
        props.setProperty(AdminClient.CONNECTOR_HOST, hostName);
        props.setProperty(AdminClient.CONNECTOR_PORT, soapPort);
        props.setProperty(AdminClient.CONNECTOR_TYPE, AdminClient.CONNECTOR_TYPE_SOAP);
        // An empty or null user name or password gives an unsecured connection with no trust store
        // settings.
        if (username != null && username.length() > 0 && password != null && password.length()>0) {
            props.setProperty(AdminClient.CONNECTOR_SECURITY_ENABLED, "true");
            props.setProperty(AdminClient.USERNAME, username);
            props.setProperty(AdminClient.PASSWORD, password);

            // Fall back to the WAS default client trust store when none is configured
            String trustStorePath = System.getProperty("javax.net.ssl.trustStore");
            // Example: with no trust store property and user.install.root set to /opt/was, the
            // path becomes /opt/was/etc/DummyClientTrustFile.jks; if user.install.root is also
            // unset, the path starts with "null".
            if (trustStorePath == null || trustStorePath.length() == 0) {
                String wasProfileHome = System.getProperty("user.install.root"); 
                trustStorePath = wasProfileHome + WAS_DEFAULT_TRUST_STORE_PATH;
            }
            String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");
            if (trustStorePassword == null || trustStorePassword.length() == 0) {
                trustStorePassword = WAS_DEFAULT_TRUST_STORE_PASSWORD;
            }
            // Both values go into the connector properties, not into JVM system properties.
            props.setProperty("javax.net.ssl.trustStore", trustStorePath);
            props.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
        }
        // A new client is created on each call and is not kept by this object.
        return AdminClientFactory.createAdminClient(props);
    }
}
