package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.Registry;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeHome;
import com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.rmi.PortableRemoteObject;

/**
 * Hands out the search facade: each call that the SearchAPIFacade bean's remote interface carries
 * goes through the bean (ejb/SearchAPIFacade), which runs it as the calling user; the others
 * (their callers name the user, or need none) go to the in-process core SearchAPIFacadeCore. Every
 * failure leaves as a BusinessDelegateException.
 */
public class SearchAPIFacadeDelegateFactory
{
    private static final SearchAPIFacadeDelegateFactory instance = new SearchAPIFacadeDelegateFactory();

    public static SearchAPIFacadeDelegateFactory getInstance()
    {
        return instance;
    }

    public SearchAPIFacadeDelegate newInstance()
    {
        return (SearchAPIFacadeDelegate) Proxy.newProxyInstance(SearchAPIFacadeDelegate.class.getClassLoader(),
            new Class[] {SearchAPIFacadeDelegate.class}, (proxy, method, args) -> {
                try
                {
                    Method remote;
                    try
                    {
                        remote = SearchAPIFacadeInterface.class.getMethod(method.getName(), method.getParameterTypes());
                    }
                    catch (NoSuchMethodException notRemote)
                    {
                        return method.invoke(Registry.getInstance().getEjbCore("SearchAPIFacadeCore", SearchAPIFacadeDelegate.class), args);
                    }
                    SearchAPIFacadeHome home = (SearchAPIFacadeHome) PortableRemoteObject.narrow(
                        ServiceLocator.getDefaultInstance().lookup("ejb/SearchAPIFacade"), SearchAPIFacadeHome.class);
                    SearchAPIFacadeInterface bean = home.create();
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
            });
    }
}
