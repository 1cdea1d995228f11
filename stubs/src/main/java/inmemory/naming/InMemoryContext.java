// Stand-in for the application server's JNDI naming context (not served by any registry): binds,
// looks up and unbinds plain names in the JVM's in-memory name space of
// InMemoryInitialContextFactory. Sub-contexts, listings, renames and the environment are not
// provided (the environment a caller passes is ignored).
package inmemory.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

class InMemoryContext implements Context {
    /**
     * An empty name throws NameNotFoundException here unless "" itself was bound, where a JNDI
     * context given an empty name returns a new instance of itself.
     */
    public Object lookup(String name) throws NamingException {
        Object object = InMemoryInitialContextFactory.BINDINGS.get(name);
        if (object == null) {
            throw new NameNotFoundException(name + " is not bound");
        }
        return object;
    }

    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    /**
     * A null object makes the ConcurrentHashMap throw NullPointerException, where a JNDI context
     * accepts null as the object to bind; rebind is the same.
     */
    public void bind(String name, Object object) throws NamingException {
        if (InMemoryInitialContextFactory.BINDINGS.putIfAbsent(name, object) != null) {
            throw new NameAlreadyBoundException(name + " is already bound");
        }
    }

    public void bind(Name name, Object object) throws NamingException {
        bind(name.toString(), object);
    }

    public void rebind(String name, Object object) {
        InMemoryInitialContextFactory.BINDINGS.put(name, object);
    }

    public void rebind(Name name, Object object) {
        rebind(name.toString(), object);
    }

    public void unbind(String name) {
        InMemoryInitialContextFactory.BINDINGS.remove(name);
    }

    public void unbind(Name name) {
        unbind(name.toString());
    }

    /**
     * The bindings belong to the JVM, not to this context, so they stay.
     */
    public void close() {
    }

    private static OperationNotSupportedException notProvided() {
        return new OperationNotSupportedException("not provided by the in-memory naming stand-in");
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        throw notProvided();
    }

    public void rename(String oldName, String newName) throws NamingException {
        throw notProvided();
    }

    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        throw notProvided();
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        throw notProvided();
    }

    public NamingEnumeration<javax.naming.Binding> listBindings(Name name) throws NamingException {
        throw notProvided();
    }

    public NamingEnumeration<javax.naming.Binding> listBindings(String name) throws NamingException {
        throw notProvided();
    }

    public void destroySubcontext(Name name) throws NamingException {
        throw notProvided();
    }

    public void destroySubcontext(String name) throws NamingException {
        throw notProvided();
    }

    public Context createSubcontext(Name name) throws NamingException {
        throw notProvided();
    }

    public Context createSubcontext(String name) throws NamingException {
        throw notProvided();
    }

    public Object lookupLink(Name name) throws NamingException {
        throw notProvided();
    }

    public Object lookupLink(String name) throws NamingException {
        throw notProvided();
    }

    public NameParser getNameParser(Name name) throws NamingException {
        throw notProvided();
    }

    public NameParser getNameParser(String name) throws NamingException {
        throw notProvided();
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        throw notProvided();
    }

    public String composeName(String name, String prefix) throws NamingException {
        throw notProvided();
    }

    public String getNameInNamespace() throws NamingException {
        throw notProvided();
    }

    public Hashtable<?, ?> getEnvironment() throws NamingException {
        throw notProvided();
    }

    public Object addToEnvironment(String propName, Object propVal) throws NamingException {
        throw notProvided();
    }

    public Object removeFromEnvironment(String propName) throws NamingException {
        throw notProvided();
    }
}
