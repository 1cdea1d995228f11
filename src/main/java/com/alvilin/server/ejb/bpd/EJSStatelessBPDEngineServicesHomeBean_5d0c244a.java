/*
 * Creates BPDEngineServices wrappers through EJSHome and tells the base class when a creation
 * attempt fails.
 */
package com.alvilin.server.ejb.bpd;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessBPDEngineServicesHomeBean_5d0c244a
                extends EJSHome
{
    static final long serialVersionUID = 0x3dL;

    public EJSStatelessBPDEngineServicesHomeBean_5d0c244a()
        throws RemoteException
    {
    }

    /**
     * Casts the wrapper returned by the base class. Each catch sets createFailure, so the finally
     * calls super.createFailure only when creation threw. CreateException and RemoteException
     * propagate unchanged, and anything else is wrapped in CreateFailureException.
     */
    public BPDEngineServices create()
        throws RemoteException, CreateException
    {
        BPDEngineServices result = null;
        boolean createFailure = false;
        BeanO beanO = null;
        try {
            result = (BPDEngineServices)super.createWrapper(beanO);
        }
        catch(CreateException ex) {
            createFailure = true;
            throw ex;
        }
        catch(RemoteException ex) {
            createFailure = true;
            throw ex;
        }
        catch(Throwable ex) {
            createFailure = true;
            throw new CreateFailureException(ex);
        }
        finally {
            if(createFailure)
                super.createFailure(beanO);
        }
        return result;
    }
}
