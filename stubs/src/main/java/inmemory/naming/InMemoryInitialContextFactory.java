// Stand-in for the application server's JNDI naming service (not served by any registry): one
// in-memory name space per JVM, selected with the system property
// java.naming.factory.initial=inmemory.naming.InMemoryInitialContextFactory. Names are plain keys
// ("jdbc/AlraNoDB", "ejb/LogWatch", "java:comp/env/ejb/X"); every InitialContext sees the same
// bindings, and closing one leaves them in place.
package inmemory.naming;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class InMemoryInitialContextFactory implements InitialContextFactory {
    static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return new InMemoryContext();
    }
}
