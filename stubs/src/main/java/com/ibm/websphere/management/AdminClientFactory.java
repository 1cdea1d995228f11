// Stand-in for the application server's admin client factory of this name (not served by any
// registry). The client it makes reaches the MBean server at the given host and port over the
// JDK's standard JMX remote connector (service:jmx:rmi:///jndi/rmi://host:port/jmxrmi), with the
// user name and password when security is enabled.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class AdminClientFactory {

    public static AdminClient createAdminClient(Properties props) throws ConnectorException {
        Map<String, Object> env = new HashMap<String, Object>();
        if ("true".equals(props.getProperty(AdminClient.CONNECTOR_SECURITY_ENABLED))) {
            env.put(JMXConnector.CREDENTIALS, new String[] {
                    props.getProperty(AdminClient.USERNAME), props.getProperty(AdminClient.PASSWORD) });
        }
        try {
            JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
                    + props.getProperty(AdminClient.CONNECTOR_HOST) + ":" + props.getProperty(AdminClient.CONNECTOR_PORT) + "/jmxrmi");
            final MBeanServerConnection connection = JMXConnectorFactory.connect(url, env).getMBeanServerConnection();
            return new AdminClient() {
                public Set<ObjectName> queryNames(ObjectName name, QueryExp query) throws ConnectorException {
                    try {
                        return connection.queryNames(name, query);
                    } catch (IOException e) {
                        throw new ConnectorException(e.toString(), e);
                    }
                }
            };
        } catch (IOException e) {
            throw new ConnectorException(e.toString(), e);
        }
    }
}
