// Stand-in for the application server's EJB container base of the generated home beans (not
// served by any registry): it makes the bean instances and their remote wrappers.
//
// Deploying a bean (what a launcher calls): make the generated home bean, tell it the bean class,
// the generated remote home wrapper class and the generated remote wrapper class, and bind the
// remote home it returns, e.g.
//
//     EJBHome home = new EJSStatelessLogWatchHomeBean_bd82c4fc().deploy(LogWatcherBean.class,
//             EJSRemoteStatelessLogWatchHome_bd82c4fc.class, EJSRemoteStatelessLogWatch_bd82c4fc.class);
//     new InitialContext().bind("ejb/LogWatch", home);
//
// home.create() then returns a new remote wrapper bound to a new bean instance: the container
// calls the bean's setSessionContext (the context is the bean's BeanO) and, for a stateless bean,
// its ejbCreate(); a stateful home bean calls its ejbCreate overload itself. The wrappers are
// exported to the ORB as they are made, so the remote home can also be bound in a CORBA naming
// service (PortableRemoteObject.toStub(home)).
package com.ibm.ejs.container;

import javax.rmi.PortableRemoteObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

public class EJSHome {
    private Class<?> beanClass;
    private Class<? extends EJSWrapper> wrapperClass;
    EJSWrapper homeWrapper;

    /**
     * Deploys this home's bean.
     *
     * @param beanClass        the bean class, with a public no-argument constructor
     * @param homeWrapperClass the generated remote home wrapper, whose calls reach this home
     * @param wrapperClass     the generated remote wrapper that create returns
     * @return the remote home, to bind under the bean's name
     */
    public EJBHome deploy(Class<?> beanClass, Class<? extends EJSWrapper> homeWrapperClass,
            Class<? extends EJSWrapper> wrapperClass) throws RemoteException {
        this.beanClass = beanClass;
        this.wrapperClass = wrapperClass;
        homeWrapper = newWrapper(homeWrapperClass, this);
        return (EJBHome) homeWrapper;
    }

    private EJSWrapper newWrapper(Class<? extends EJSWrapper> type, Object bean) throws RemoteException {
        EJSWrapper wrapper;
        try {
            wrapper = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("cannot make " + type.getName(), e instanceof InvocationTargetException ? e.getCause() : e);
        }
        wrapper.home = this;
        wrapper.bean = bean;
        try {
            PortableRemoteObject.exportObject(wrapper);
        } catch (Exception noTie) {
            // The generated code has no tie for this wrapper: it is reached in-process only.
        }
        return wrapper;
    }

    /**
     * A new bean instance that has its session context.
     */
    protected BeanO createBeanO() throws RemoteException {
        Object bean;
        try {
            bean = beanClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("cannot make " + beanClass.getName(), e instanceof InvocationTargetException ? e.getCause() : e);
        }
        BeanO beanO = new BeanO(bean);
        if (bean instanceof SessionBean) {
            ((SessionBean) bean).setSessionContext(beanO);
        }
        return beanO;
    }

    /**
     * The stateless create: a new bean instance, its ejbCreate(), and its wrapper.
     *
     * @param beanId unused: a session object has no identity of its own
     */
    protected EJSWrapper createWrapper(Object beanId) throws CreateException, RemoteException {
        BeanO beanO = createBeanO();
        try {
            beanClass.getMethod("ejbCreate").invoke(beanO.bean);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof CreateException) {
                throw (CreateException) cause;
            }
            if (cause instanceof RemoteException) {
                throw (RemoteException) cause;
            }
            throw new CreateFailureException(cause);
        } catch (ReflectiveOperationException e) {
            throw new CreateFailureException(e);
        }
        preEjbCreate(beanO);
        return postCreate(beanO);
    }

    /**
     * Makes the wrapper before ejbCreate runs, so that the bean can reach its remote object there.
     *
     * @return true: the create is to be completed by afterPostCreateCompletion
     */
    protected boolean preEjbCreate(BeanO beanO) throws RemoteException {
        beanO.wrapper = newWrapper(wrapperClass, beanO.bean);
        return true;
    }

    protected EJSWrapper postCreate(BeanO beanO) throws CreateException, RemoteException {
        return beanO.wrapper;
    }

    /**
     * No transaction is enlisted, so nothing is left to complete.
     */
    protected void afterPostCreateCompletion(BeanO beanO) {
    }

    /**
     * Discards the wrapper of a failed create, if it was made.
     */
    protected void createFailure(BeanO beanO) {
        if (beanO != null && beanO.wrapper != null) {
            beanO.wrapper.discard();
        }
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        return new MetaData((EJBHome) homeWrapper, remoteInterface(homeWrapper.getClass(), EJBHome.class),
                remoteInterface(wrapperClass, EJBObject.class), wrapperClass.getSimpleName().startsWith("EJSRemoteStateless"));
    }

    private static Class<?> remoteInterface(Class<?> wrapperType, Class<?> base) {
        for (Class<?> type : wrapperType.getInterfaces()) {
            if (base.isAssignableFrom(type)) {
                return type;
            }
        }
        return base;
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        return new EJSWrapper.ObjectHandle(homeWrapper);
    }

    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        throw new RemoveException("a session object has no primary key");
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        handle.getEJBObject().remove();
    }

    private static class MetaData implements EJBMetaData, Serializable {
        private static final long serialVersionUID = 1L;
        private final EJBHome home;
        private final Class<?> homeInterface;
        private final Class<?> remoteInterface;
        private final boolean stateless;

        MetaData(EJBHome home, Class<?> homeInterface, Class<?> remoteInterface, boolean stateless) {
            this.home = home;
            this.homeInterface = homeInterface;
            this.remoteInterface = remoteInterface;
            this.stateless = stateless;
        }

        public EJBHome getEJBHome() {
            return home;
        }

        public Class getHomeInterfaceClass() {
            return homeInterface;
        }

        public Class getRemoteInterfaceClass() {
            return remoteInterface;
        }

        /** Session beans have no primary key. */
        public Class getPrimaryKeyClass() {
            return null;
        }

        public boolean isSession() {
            return true;
        }

        public boolean isStatelessSession() {
            return stateless;
        }
    }
}
