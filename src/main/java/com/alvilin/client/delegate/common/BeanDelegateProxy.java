package com.alvilin.client.delegate.common;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.core.Registry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.rmi.PortableRemoteObject;

/**
 * A delegate of a session bean that the server's own callers use: each call that the bean's remote
 * interface carries goes through the bean (its home looked up by JNDI name), which runs it as the
 * calling user; the others go straight to the bean's in-process core. Every failure leaves as a
 * BusinessDelegateException.
 */
public class BeanDelegateProxy
{
    public static <D> D create(final Class<D> delegateInterface, final String jndiName, final Class<? extends EJBHome> homeInterface,
                               final Class<? extends EJBObject> remoteInterface, final String coreName)
    {
        return delegateInterface.cast(Proxy.newProxyInstance(delegateInterface.getClassLoader(), new Class[] {delegateInterface},
            (proxy, method, args) -> {
                try
                {
                    Method remote;
                    try
                    {
                        remote = remoteInterface.getMethod(method.getName(), method.getParameterTypes());
                    }
                    catch (NoSuchMethodException notRemote)
                    {
                        return method.invoke(Registry.getInstance().getEjbCore(coreName, delegateInterface), args);
                    }
                    EJBHome home = (EJBHome) PortableRemoteObject.narrow(ServiceLocator.getDefaultInstance().lookup(jndiName), homeInterface);
                    EJBObject bean = (EJBObject) homeInterface.getMethod("create").invoke(home);
                    try
                    {
                        return remote.invoke(bean, args);
                    }
                    finally
                    {
                        bean.remove();
                    }
                }
                catch (InvocationTargetException e)
                {
                    throw BusinessDelegateException.asBusinessDelegateException(e.getCause());
                }
                catch (Exception e)
                {
                    throw BusinessDelegateException.asBusinessDelegateException(e);
                }
            }));
    }
}
