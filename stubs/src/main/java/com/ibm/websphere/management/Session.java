// Stand-in for the application server's configuration API class of this name (not served by any
// registry): a configuration session, here only a token passed to the configuration service.
package com.ibm.websphere.management;

public class Session {
}
