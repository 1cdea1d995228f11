/*
 * Acts as the home bean behind the remote home wrapper's create. It asks the EJSHome superclass
 * for a new wrapper and returns that wrapper typed as HistoricalDataRetrievalService. On any
 * failure it reports to createFailure before the exception leaves.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessProcDataRetrievalHomeBean_6eb102eb extends EJSHome
{
    /**
     * Kept fixed so that serialized forms of this home stay compatible for as long as the value is
     * unchanged.
     */
    static final long serialVersionUID = 61L;

    public EJSStatelessProcDataRetrievalHomeBean_6eb102eb() throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService create() throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        BeanO littleBean = null;
        Object key = null;
        // Every catch branch sets this flag; a normal return leaves it false, so the finally block
        // only cleans up after a failure.
        boolean createFailure = false;
        try
        {
            // createWrapper is given a null key, and its result is cast to the business interface
            // that the remote home promises.
            return (com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService) super.createWrapper( null );
        }
        catch( javax.ejb.CreateException ex )
        {
            createFailure = true;
            throw ex;
        }
        catch( java.rmi.RemoteException ex )
        {
            createFailure = true;
            throw ex;
        }
        catch( java.lang.Throwable ex )
        {
            createFailure = true;
            // Throwables other than the two declared kinds are wrapped in CreateFailureException,
            // so the caller never sees the raw throwable.
            throw new CreateFailureException( ex );
        }
        finally
        {
            // This runs after the catch block has thrown, so cleanup happens on the way out of
            // every failed create.
            if( createFailure )
            {
                super.createFailure( littleBean );
            }
        }
    }
}
