package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.logwatch.LogWatcherHome;
import com.alvilin.server.ejb.logwatch.LogWatcherInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call one of three ways: straight to the in-process core object when running inside
 * the core and forceEjbCall is false, inside the WebSphere 6.1 subject wrapper, or as a plain EJB
 * call. Both checks run again on every call, not once at construction.
 */
public class LogWatcherDelegateDefault implements LogWatcherDelegate
{
    private String providerUrl;
    private ServiceLocator locator;
    /**
     * Defaults to false, so the no-argument and single-argument constructors take the in-process
     * route whenever it is available.
     */
    private boolean forceEjbCall;

    /**
     * Use this constructor to create a delegate that looks up the EJB through the default service locator.
     */
    public LogWatcherDelegateDefault ()
    {
    }

    /**
     * Use this constructor to create a delegate for a remote invocation to an application server /
     * container that is not the current one
     *
     * @param providerUrl - the provider url of the remote application server
     */
    public LogWatcherDelegateDefault (String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    /**
     * Use this constructor to create a delegate when a custom serviceLocator needs to be specified.
     */
    public LogWatcherDelegateDefault (ServiceLocator locator)
    {
        this.locator = locator;
    }

    /**
     * Use this constructor to create a delegate for a remote invocation to an application server /
     * container that is not the current one
     *
     * @param providerUrl - the provider url of the remote application server
     */
    public LogWatcherDelegateDefault (String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Use this constructor to create a delegate when a custom serviceLocator needs to be specified.
     */
    public LogWatcherDelegateDefault (ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Returns a reference to the home interface for the EJB
     *
     * @return the home interface for the EJB
     * @throws ServiceLocatorException if the home could not be found
     */
    protected LogWatcherHome getHome () throws ServiceLocatorException
    {
        try {
            // A provider URL takes precedence over any locator. In this branch the locator field
            // is ignored, and the home is not passed through proxyEJBHome.
            if (providerUrl != null) {
                Hashtable jndiProps = new Hashtable ();
                // Only the provider URL is set here; every other JNDI setting comes from the
                // normal defaults of the naming environment.
                jndiProps.put ("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext (jndiProps);
                try {
                    return (LogWatcherHome) PortableRemoteObject.narrow (
                                ctx.lookup ("ejb/LogWatch"),
                                LogWatcherHome.class);
                } finally {
                    ctx.close ();
                }
            } else {
                ServiceLocator loc = locator == null ? ServiceLocator.getDefaultInstance () : locator;
                return (LogWatcherHome)loc.proxyEJBHome (
                    (LogWatcherHome) PortableRemoteObject.narrow(
                            loc.lookup("ejb/LogWatch"), LogWatcherHome.class));
            }
        } catch (NamingException e) {
            // Lookup failures leave as ServiceLocatorException, which the public methods then
            // convert along with every other exception.
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * The parameters are final so the anonymous actions below can capture them.
     */
    public String[] getLogTail(final String logName,final String searchFor,final int lines) throws BusinessDelegateException, AlraNoException
    {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("LogWatcherCore", LogWatcherDelegate.class)).getLogTail( logName, searchFor, lines);
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run() returns Object, hence the cast. The wrapper receives the locator field,
                // which is null when the delegate was built with a provider URL or with no
                // arguments.
                return (String[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						// Each call creates its own bean and removes it in finally, even when the
						// call throws. If remove() throws as well, its exception replaces the
						// call's.
						LogWatcherInterface home = getHome().create();
						try {
                            return home.getLogTail( logName, searchFor, lines);
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                LogWatcherInterface home = getHome().create();
                try {
                    return home.getLogTail( logName, searchFor, lines);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            // Every failure, including AlraNoException and runtime exceptions, goes through
            // this conversion.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

    public String[] getAllLogs() throws BusinessDelegateException, AlraNoException
    {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return (Registry.getInstance().getEjbCore("LogWatcherCore", LogWatcherDelegate.class)).getAllLogs();
            }
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						LogWatcherInterface home = getHome().create();
						try {
                            return home.getAllLogs();
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                LogWatcherInterface home = getHome().create();
                try {
                    return home.getAllLogs();
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

    public void setEmptyLogMsg(final String emptyLogMsg) throws BusinessDelegateException, AlraNoException
    {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                Registry.getInstance().getEjbCore("LogWatcherCore", LogWatcherDelegate.class).setEmptyLogMsg( emptyLogMsg);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction () {
                    public Object run() throws Exception {
						LogWatcherInterface home = getHome().create();
						try {
                            home.setEmptyLogMsg( emptyLogMsg);
                            // PrivilegedExceptionAction.run must return a value, so the void call
                            // returns null and the caller discards it.
                            return null;
                        } finally {
                            home.remove();
                        }
                    }
                });
            } else {
                LogWatcherInterface home = getHome().create();
                try {
                    home.setEmptyLogMsg( emptyLogMsg);
                } finally {
                    home.remove();
                }
            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

}
