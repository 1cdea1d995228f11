// Stand-in for the application server's EJB container base of the generated remote wrappers and
// remote home wrappers (not served by any registry). A wrapper is bound to one bean: a bean
// instance, or for a home wrapper the home (EJSHome). EJSHome exports each wrapper to the ORB when it
// makes it, so the ORB reaches it through its generated tie; a wrapper with no tie stays in-process.
package com.ibm.ejs.container;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.rmi.PortableRemoteObject;

public class EJSWrapper implements Remote {
    protected static final EJSContainer container = new EJSContainer();

    EJSHome home;
    /** What preInvoke hands out; null once the wrapper is discarded. */
    Object bean;

    public EJSWrapper() throws RemoteException {
    }

    public EJBHome getEJBHome() throws RemoteException {
        return (EJBHome) home.homeWrapper;
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("a session object has no primary key");
    }

    public Handle getHandle() throws RemoteException {
        return new ObjectHandle(this);
    }

    public boolean isIdentical(EJBObject other) throws RemoteException {
        return other == this;
    }

    /**
     * Ends the session object: the bean gets ejbRemove and the wrapper leaves the ORB.
     */
    public void remove() throws RemoteException, RemoveException {
        Object removed = bean;
        discard();
        if (removed instanceof SessionBean) {
            ((SessionBean) removed).ejbRemove();
        }
    }

    void discard() {
        bean = null;
        try {
            PortableRemoteObject.unexportObject(this);
        } catch (NoSuchObjectException alreadyGone) {
            // Left the ORB earlier, or never on it: nothing more to undo.
        }
    }

    /**
     * The handle of a remote object or home: it holds the object's reference.
     */
    static class ObjectHandle implements Handle, HomeHandle, Serializable {
        private static final long serialVersionUID = 1L;
        private final Remote object;

        ObjectHandle(Remote object) {
            this.object = object;
        }

        public EJBObject getEJBObject() {
            return (EJBObject) object;
        }

        public EJBHome getEJBHome() {
            return (EJBHome) object;
        }
    }
}
