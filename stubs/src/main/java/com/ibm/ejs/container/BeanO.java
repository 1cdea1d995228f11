// Stand-in for the application server's EJB container record of one bean instance (not served by
// any registry). It is also the session or message-driven context the container hands the bean: the
// bean reaches its remote object and its caller through it; the rest of the context is not provided
// here.
package com.ibm.ejs.container;

import java.security.AccessController;
import java.security.Identity;
import java.security.Principal;
import java.util.Iterator;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.MessageDrivenContext;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.security.auth.Subject;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

@SuppressWarnings({"deprecation", "removal"})
public class BeanO implements SessionContext, MessageDrivenContext {
    /** The name of the caller when the calling thread runs as no subject. */
    private static final String UNAUTHENTICATED = "UNAUTHENTICATED";

    final Object bean;
    /** The bean's remote object, once its home has made it. */
    EJSWrapper wrapper;

    public BeanO(Object bean) {
        this.bean = bean;
    }

    public Object getEnterpriseBean() {
        return bean;
    }

    public EJBObject getEJBObject() {
        if (wrapper == null) {
            throw new IllegalStateException("the bean has no remote object yet");
        }
        return (EJBObject) wrapper;
    }

    /**
     * The first principal of the subject the calling thread runs as, or of the remote request's
     * authenticated caller, else the unauthenticated caller.
     */
    public Principal getCallerPrincipal() {
        Subject subject = Subject.getSubject(AccessController.getContext());
        if (subject == null) {
            subject = CallerPropagation.getCallerSubject();
        }
        if (subject != null) {
            Iterator<Principal> principals = subject.getPrincipals().iterator();
            if (principals.hasNext()) {
                return principals.next();
            }
        }
        return () -> UNAUTHENTICATED;
    }

    private static IllegalStateException notProvided() {
        return new IllegalStateException("not provided by the stand-in EJB container");
    }

    public EJBLocalObject getEJBLocalObject() {
        throw notProvided();
    }

    public MessageContext getMessageContext() {
        throw notProvided();
    }

    public <T> T getBusinessObject(Class<T> businessInterface) {
        throw notProvided();
    }

    public Class getInvokedBusinessInterface() {
        throw notProvided();
    }

    public EJBHome getEJBHome() {
        throw notProvided();
    }

    public EJBLocalHome getEJBLocalHome() {
        throw notProvided();
    }

    public Properties getEnvironment() {
        throw notProvided();
    }

    public Identity getCallerIdentity() {
        throw notProvided();
    }

    public boolean isCallerInRole(Identity role) {
        throw notProvided();
    }

    public boolean isCallerInRole(String roleName) {
        throw notProvided();
    }

    public UserTransaction getUserTransaction() {
        throw notProvided();
    }

    public void setRollbackOnly() {
        throw notProvided();
    }

    public boolean getRollbackOnly() {
        throw notProvided();
    }

    public TimerService getTimerService() {
        throw notProvided();
    }

    public Object lookup(String name) {
        throw notProvided();
    }
}
