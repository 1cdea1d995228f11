/*
 * Remote business wrapper for routeToken that gets an EJSDeployedSupport, builds the four-element
 * argument array only when the container needs it, obtains the RoutingAPIFacadeBean from preInvoke
 * with method index 0, and delegates with the same arguments. It returns the List the bean
 * produces. postInvoke and the return of the support object sit in nested finally blocks, so both
 * run on every exit path.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

public class EJSRemoteStatelessRoutingAPIFacade_43f938f5
   extends EJSWrapper
   implements RoutingAPIFacadeInterface
{
   
   public EJSRemoteStatelessRoutingAPIFacade_43f938f5()
      throws RemoteException
   {
      super();
   }
   
   
   public List routeToken(int tokenId, BPDInstanceId instanceId, String firstParam, String secondParam)
      throws RemoteException, AlraNoException
   {
      EJSDeployedSupport s =
         container.getEJSDeployedSupport(this);
   
      Object [] objArray = null;
   
      List result=null;
      try
      {
         if (container.doesJaccNeedsEJBArguments(this))
         {
             objArray = new Object[4];
          // The int is boxed to fit the Object array, so 7 becomes Integer 7, while the bean still
          // receives the primitive.
          objArray[0] = (Object)new Integer(tokenId);
          objArray[1] = (Object)instanceId;
          objArray[2] = (Object)firstParam;
          objArray[3] = (Object)secondParam;
             
         }
   
         result = (( RoutingAPIFacadeBean ) container.preInvoke(this, 0, s, objArray))
            .routeToken( tokenId,  instanceId,  firstParam,  secondParam );
      }
      catch (RemoteException ex_1)
      {
         s.setUncheckedException(ex_1);
      }
      catch (AlraNoException ex_2)
      {
          // AlraNoException is the declared failure and is rethrown as is; any other failure
          // becomes a RemoteException.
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
            // Index 0 matches preInvoke, so this closes the routeToken call.
            container.postInvoke(this, 0, s);
         }
         finally
         {
             container.putEJSDeployedSupport(s);
         }
      }
      return result;
   }
   
   
}
