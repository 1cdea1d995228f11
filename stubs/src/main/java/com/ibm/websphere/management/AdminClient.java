// Stand-in for the application server's admin client interface of this name (not served by any
// registry): the MBean query that the rules-server lister makes, with the connection property
// names it sets.
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Set;

import javax.management.ObjectName;
import javax.management.QueryExp;

public interface AdminClient {
    String CONNECTOR_HOST = "host";
    String CONNECTOR_PORT = "port";
    String CONNECTOR_TYPE = "type";
    String CONNECTOR_TYPE_SOAP = "SOAP";
    String CONNECTOR_SECURITY_ENABLED = "securityEnabled";
    String USERNAME = "username";
    String PASSWORD = "password";

    Set<ObjectName> queryNames(ObjectName name, QueryExp query) throws ConnectorException;
}
