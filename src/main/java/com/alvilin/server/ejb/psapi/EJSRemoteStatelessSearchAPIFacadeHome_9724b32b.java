/*
 * Remote home wrapper for the search facade in which each method gets an EJSDeployedSupport,
 * builds arguments for authorization only on request, calls preInvoke with a fixed index to obtain
 * the home bean, delegates the same-named call, and ends with postInvoke and return of the support
 * object. The indices are 0 create, 1 getEJBMetaData, 2 getHomeHandle, 3 remove by primary key and
 * 4 remove by handle, each used for both preInvoke and postInvoke. Declared CreateException and
 * RemoveException are rethrown as they are, and other throwables are wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * All state is the container inherited from EJSWrapper; the class adds no fields.
 */
public class EJSRemoteStatelessSearchAPIFacadeHome_9724b32b
   extends EJSWrapper
   implements SearchAPIFacadeHome
{
   
   public EJSRemoteStatelessSearchAPIFacadeHome_9724b32b()
      throws RemoteException
   {
      super();
   }
   
   
   public SearchAPIFacadeInterface create()
      throws RemoteException, CreateException
   {
      // Each invocation takes its own support object, which the container needs again in
      // postInvoke.
      EJSDeployedSupport s =
         container.getEJSDeployedSupport(this);
   
      // Left null in the usual case; filled only when the container wants the call's arguments.
      Object [] objArray = null;
   
      SearchAPIFacadeInterface result=null;
      try
      {
         if (container.doesJaccNeedsEJBArguments(this))
         {
            objArray = new Object[0];
         }
   
         // Index 0 selects create; the returned home bean is cast to its concrete class before the
         // call.
         result = (( EJSStatelessSearchAPIFacadeHomeBean_9724b32b ) container.preInvoke(this, 0, s, objArray))
            .create();
      }
      catch (RemoteException ex_1)
      {
         s.setUncheckedException(ex_1);
      }
      catch (CreateException ex_2)
      {
          // create declares CreateException, so it is recorded as checked and thrown on unchanged.
          s.setCheckedException(ex_2);
          throw ex_2;
      }
      catch (Throwable ex_3)
      {
          s.setUncheckedException(ex_3);
         // Other failures, including runtime exceptions and errors, become a RemoteException
         // carrying the original as its cause.
         throw new RemoteException("bean method raised unchecked exception", ex_3);
      }
      finally
      {
         // The inner finally hands the support object back even if postInvoke throws.
         try
         {
            container.postInvoke(this, 0, s);
         }
         finally
         {
             container.putEJSDeployedSupport(s);
         }
      }
      return result;
   }
   
   
   public EJBMetaData getEJBMetaData()
      throws RemoteException
   {
      EJSDeployedSupport s =
         container.getEJSDeployedSupport(this);
   
      Object [] objArray = null;
   
      EJBMetaData result=null;
      try
      {
         if (container.doesJaccNeedsEJBArguments(this))
         {
            objArray = new Object[0];
         }
   
         // Index 1 selects getEJBMetaData on both sides of the call.
         result = (( EJSStatelessSearchAPIFacadeHomeBean_9724b32b ) container.preInvoke(this, 1, s, objArray))
            .getEJBMetaData();
      }
      catch (RemoteException ex_1)
      {
         s.setUncheckedException(ex_1);
      }
      catch (Throwable ex_2)
      {
          s.setUncheckedException(ex_2);
         // Since getEJBMetaData declares nothing but RemoteException, every other throwable is
         // wrapped.
         throw new RemoteException("bean method raised unchecked exception", ex_2);
      }
      finally
      {
         try
         {
            container.postInvoke(this, 1, s);
         }
         finally
         {
             container.putEJSDeployedSupport(s);
         }
      }
      return result;
   }
   
   
   public HomeHandle getHomeHandle()
      throws RemoteException
   {
      EJSDeployedSupport s =
         container.getEJSDeployedSupport(this);
   
      Object [] objArray = null;
   
      HomeHandle result=null;
      try
      {
         if (container.doesJaccNeedsEJBArguments(this))
         {
            objArray = new Object[0];
         }
   
         // Index 2 selects getHomeHandle.
         result = (( EJSStatelessSearchAPIFacadeHomeBean_9724b32b ) container.preInvoke(this, 2, s, objArray))
            .getHomeHandle();
      }
      catch (RemoteException ex_1)
      {
         s.setUncheckedException(ex_1);
      }
      catch (Throwable ex_2)
      {
          s.setUncheckedException(ex_2);
         throw new RemoteException("bean method raised unchecked exception", ex_2);
      }
      finally
      {
         try
         {
            container.postInvoke(this, 2, s);
         }
         finally
         {
             container.putEJSDeployedSupport(s);
         }
      }
      return result;
   }
   
   
   public void remove(Object primaryKey)
      throws RemoteException, RemoveException
   {
      EJSDeployedSupport s =
         container.getEJSDeployedSupport(this);
   
      Object [] objArray = null;
   
   
      try
      {
         if (container.doesJaccNeedsEJBArguments(this))
         {
             // The primary key is put in a one-element array only when the authorization check
             // asks for the call's arguments.
             objArray = new Object[1];
          objArray[0] = primaryKey;
             
         }
   
         (( EJSStatelessSearchAPIFacadeHomeBean_9724b32b ) container.preInvoke(this, 3, s, objArray))
            .remove(primaryKey);
      }
      catch (RemoteException ex_1)
      {
         s.setUncheckedException(ex_1);
      }
      catch (RemoveException ex_2)
      {
          // RemoveException is declared, so it goes back to the caller after being recorded as
          // checked.
          s.setCheckedException(ex_2);
          throw ex_2;
      }
      catch (Throwable ex_3)
      {
          s.setUncheckedException(ex_3);
         throw new RemoteException("bean method raised unchecked exception", ex_3);
      }
      finally
      {
         try
         {
            // Index 3 keeps postInvoke paired with the remove-by-key preInvoke.
            container.postInvoke(this, 3, s);
         }
         finally
         {
             container.putEJSDeployedSupport(s);
         }
      }
   }
   
   
   public void remove(Handle handle)
      throws RemoteException, RemoveException
   {
      EJSDeployedSupport s =
         container.getEJSDeployedSupport(this);
   
      Object [] objArray = null;
   
   
      try
      {
         if (container.doesJaccNeedsEJBArguments(this))
         {
             objArray = new Object[1];
          // Stored as an Object only for the array; remove still receives the Handle.
          objArray[0] = (Object)handle;
             
         }
   
         (( EJSStatelessSearchAPIFacadeHomeBean_9724b32b ) container.preInvoke(this, 4, s, objArray))
            .remove(handle);
      }
      catch (RemoteException ex_1)
      {
         s.setUncheckedException(ex_1);
      }
      catch (RemoveException ex_2)
      {
          s.setCheckedException(ex_2);
          throw ex_2;
      }
      catch (Throwable ex_3)
      {
          s.setUncheckedException(ex_3);
         throw new RemoteException("bean method raised unchecked exception", ex_3);
      }
      finally
      {
         try
         {
            // Index 4 pairs postInvoke with the remove-by-handle preInvoke.
            container.postInvoke(this, 4, s);
         }
         finally
         {
             container.putEJSDeployedSupport(s);
         }
      }
   }
   
   
}
