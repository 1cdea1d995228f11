// Stand-in for the application server's configuration service interface of this name (not served by
// any registry): queries and reads the server's configuration objects.
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;

import javax.management.ObjectName;
import javax.management.QueryExp;

public interface ConfigService {
    ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) throws Exception;

    Object getAttribute(Session session, ObjectName object, String name) throws Exception;

    void discard(Session session) throws Exception;
}
