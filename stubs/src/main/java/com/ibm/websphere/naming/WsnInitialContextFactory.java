// Stand-in for the application server's client naming factory (not served by any registry): hands
// the lookups on to the CORBA naming service of the ORB (glassfish CNCtxFactory) and makes the
// security principal and credentials of the environment the identity that this JVM's calls to
// the server's beans carry (see com.ibm.ejs.container.CallerPropagation).
package com.ibm.websphere.naming;

import com.ibm.ejs.container.CallerPropagation;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.glassfish.jndi.cosnaming.CNCtxFactory;
import org.omg.CORBA.ORB;

public class WsnInitialContextFactory implements InitialContextFactory {

    private static ORB orb;

    /** The client ORB of this JVM, which sends the caller's identity with each request. */
    private static synchronized ORB getOrb() {
        if (orb == null) {
            Properties properties = new Properties();
            properties.setProperty(CallerPropagation.ORB_INITIALIZER_PROPERTY, "");
            orb = ORB.init(new String[0], properties);
        }
        return orb;
    }

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Hashtable<Object, Object> settings = new Hashtable<Object, Object>(environment);
        // The naming context and the stubs it hands out use this JVM's client ORB.
        settings.put("java.naming.corba.orb", getOrb());
        Object principal = environment.get(Context.SECURITY_PRINCIPAL);
        if (principal != null) {
            Object credentials = environment.get(Context.SECURITY_CREDENTIALS);
            CallerPropagation.setClientCredentials(principal.toString(), credentials == null ? null : credentials.toString());
        }
        return new CNCtxFactory().getInitialContext(settings);
    }
}
