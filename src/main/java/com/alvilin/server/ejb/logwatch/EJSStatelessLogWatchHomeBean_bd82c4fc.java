/*
 * Home bean that creates log-watcher wrappers. create asks the inherited createWrapper for a new
 * wrapper. If that fails, it calls createFailure before the error propagates and turns undeclared
 * throwables into CreateFailureException.
 */
package com.alvilin.server.ejb.logwatch;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessLogWatchHomeBean_bd82c4fc extends EJSHome
{

    public LogWatcherInterface create()
        throws RemoteException, CreateException
    {
        BeanO beanO = null;
        // Starts true so any exit before it is cleared runs the failure cleanup in finally; beanO
        // is never assigned and stays null.
        boolean createFailure = true;
        LogWatcherInterface result;
        try
        {
            result = (LogWatcherInterface)createWrapper(null);
            createFailure = false;
        } catch (CreateException th) {
            createFailure = true;
            throw th;
        } catch (RemoteException th) {
            createFailure = true;
            throw th;
        } catch (Throwable th) {
            createFailure = true;
            throw new CreateFailureException(th);
        } finally
        {
            if (createFailure == true)
            {
                super.createFailure(beanO);
            }
        }
        return result;
    }

    public EJSStatelessLogWatchHomeBean_bd82c4fc()
        throws RemoteException
    {
    }

    static final long serialVersionUID = 61L;
}
