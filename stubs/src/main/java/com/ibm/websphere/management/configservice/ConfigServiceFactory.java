// Stand-in for the application server's factory of this name (not served by any registry). Outside
// the application server there is no configuration service: both methods answer null, and the
// caller's LDAP lookup fails as it would on a server without one.
package com.ibm.websphere.management.configservice;

import java.util.Properties;

public class ConfigServiceFactory {
    public static ConfigService getConfigService() {
        return null;
    }

    public static ConfigService createConfigService(boolean local, Properties properties) {
        return null;
    }
}
