/*
 * Wraps remote calls to the historical data retrieval bean. Each call runs through the container's
 * preInvoke and postInvoke pair in the same way as the home wrapper. Method indexes 0 to 3 stand
 * for getGroupInfo, getParticipantUserMap, getDataChangeHistory and getUserIdMapping. The bean
 * returned by preInvoke is cast to HistoricalDataRetrievalServiceBean and receives the caller's
 * arguments unchanged. AlraNoException is recorded as checked and rethrown, while other failures
 * apart from RemoteException are recorded as unchecked and wrapped in a RemoteException. Each call
 * borrows one EJSDeployedSupport and returns it in a nested finally, even when postInvoke itself
 * fails.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Map;

public class EJSRemoteStatelessProcDataRetrieval_6eb102eb extends EJSWrapper implements HistoricalDataRetrievalService
{
    public EJSRemoteStatelessProcDataRetrieval_6eb102eb() throws RemoteException
    {
        super();
    }
    
    public HistoricalDataRetrievalServiceDelegate.GroupInfo getGroupInfo( String groupName )
        throws RemoteException, AlraNoException, AlraNoException
    {
        // The support object is taken before the try because the finally block must hand it back
        // whatever happens inside.
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport( this );
        HistoricalDataRetrievalServiceBean var_bean = null;
        Object[] var_args = null;

        HistoricalDataRetrievalServiceDelegate.GroupInfo result = null;
        try
        {
            // Arguments are copied into an array only when the container's JACC check asks for
            // them. With groupName "sales" the array is {"sales"}; otherwise preInvoke receives
            // null.
            if( container.doesJaccNeedsEJBArguments( this ) )
            {
                var_args = new Object[1];
                var_args[0] = groupName;
            }
            // Index 0 marks getGroupInfo. postInvoke below repeats the same 0, so the container
            // closes the call it opened.
            var_bean = ( HistoricalDataRetrievalServiceBean ) container.preInvoke( this, 0, deployedSupport, var_args );
            result = var_bean.getGroupInfo( groupName );
        }
        catch( java.rmi.RemoteException e )
        {
            deployedSupport.setUncheckedException( e );
        }
        catch( com.alvilin.core.AlraNoException e )
        {
            // AlraNoException is the bean's declared failure, so it is marked as checked and
            // reaches the caller as thrown.
            deployedSupport.setCheckedException( e );
            throw e;
        }
        catch( java.lang.Throwable ex )
        {
            deployedSupport.setUncheckedException( ex );
            // Any undeclared Throwable from the bean is recorded as unchecked and turned into a
            // RemoteException whose cause is the original, so callers only ever see the declared
            // types.
            throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
        }
        finally
        {
            // Nesting makes putEJSDeployedSupport run even if postInvoke throws, so the borrowed
            // support object always goes back.
            try
            {
                container.postInvoke( this, 0, deployedSupport );
            }
            finally
            {
                container.putEJSDeployedSupport( deployedSupport );
            }
        }

        return result;
    }

    public HistoricalDataRetrievalServiceDelegate.ParticipantUserMap getParticipantUserMap( Map participantMap, String name )
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport( this );
        HistoricalDataRetrievalServiceBean var_bean = null;
        Object[] var_args = null;

        HistoricalDataRetrievalServiceDelegate.ParticipantUserMap result = null;
        try
        {
            if( container.doesJaccNeedsEJBArguments( this ) )
            {
                // The slots follow the method's parameter order, participantMap first and name
                // second, matching what the bean is called with below.
                var_args = new Object[2];
                var_args[0] = participantMap;
                var_args[1] = name;
            }
            // Index 1 marks getParticipantUserMap and is repeated in its postInvoke call.
            var_bean = ( HistoricalDataRetrievalServiceBean ) container.preInvoke( this, 1, deployedSupport, var_args );
            result = var_bean.getParticipantUserMap( participantMap, name );
        }
        catch( java.rmi.RemoteException e )
        {
            deployedSupport.setUncheckedException( e );
        }
        catch( com.alvilin.core.AlraNoException e )
        {
            deployedSupport.setCheckedException( e );
            throw e;
        }
        catch( java.lang.Throwable ex )
        {
            deployedSupport.setUncheckedException( ex );
            throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
        }
        finally
        {
            try
            {
                container.postInvoke( this, 1, deployedSupport );
            }
            finally
            {
                container.putEJSDeployedSupport( deployedSupport );
            }
        }

        return result;
    }

    public Map getDataChangeHistory( DataChangeRetrievalParameters parameters )
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport( this );
        HistoricalDataRetrievalServiceBean var_bean = null;
        Object[] var_args = null;

        Map result = null;
        try
        {
            if( container.doesJaccNeedsEJBArguments( this ) )
            {
                var_args = new Object[1];
                // The whole parameters object fills the single slot, so a JACC check sees it
                // exactly as the bean does.
                var_args[0] = parameters;
            }
            // Index 2 marks getDataChangeHistory, and its postInvoke call uses the same value.
            var_bean = ( HistoricalDataRetrievalServiceBean ) container.preInvoke( this, 2, deployedSupport, var_args );
            result = var_bean.getDataChangeHistory( parameters );
        }
        catch( java.rmi.RemoteException e )
        {
            deployedSupport.setUncheckedException( e );
        }
        catch( com.alvilin.core.AlraNoException e )
        {
            deployedSupport.setCheckedException( e );
            throw e;
        }
        catch( java.lang.Throwable ex )
        {
            deployedSupport.setUncheckedException( ex );
            throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
        }
        finally
        {
            try
            {
                container.postInvoke( this, 2, deployedSupport );
            }
            finally
            {
                container.putEJSDeployedSupport( deployedSupport );
            }
        }

        return result;
    }

    public Map getUserIdMapping()
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport deployedSupport = container.getEJSDeployedSupport( this );
        HistoricalDataRetrievalServiceBean var_bean = null;
        Object[] var_args = null;

        Map result = null;
        try
        {
            if( container.doesJaccNeedsEJBArguments( this ) )
            {
                // getUserIdMapping takes no arguments, so a JACC check receives an empty array
                // rather than null.
                var_args = new Object[0];
            }
            // Index 3 marks getUserIdMapping, matching postInvoke further down.
            var_bean = ( HistoricalDataRetrievalServiceBean ) container.preInvoke( this, 3, deployedSupport, var_args );
            result = var_bean.getUserIdMapping();
        }
        catch( java.rmi.RemoteException e )
        {
            deployedSupport.setUncheckedException( e );
        }
        catch( com.alvilin.core.AlraNoException e )
        {
            deployedSupport.setCheckedException( e );
            throw e;
        }
        catch( java.lang.Throwable ex )
        {
            deployedSupport.setUncheckedException( ex );
            throw new java.rmi.RemoteException( "bean method raised unchecked exception", ex );
        }
        finally
        {
            try
            {
                container.postInvoke( this, 3, deployedSupport );
            }
            finally
            {
                container.putEJSDeployedSupport( deployedSupport );
            }
        }

        return result;
    }

}
