/*
 * Home for a stateless session bean: create obtains a wrapper from the inherited EJSHome and
 * returns it typed as TaskAPIFacadeInterface, and on any failure notifies the parent before
 * rethrowing.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessTaskAPIFacadeHomeBean_15846bd5 extends EJSHome {

   static final long serialVersionUID = 61L;


   public EJSStatelessTaskAPIFacadeHomeBean_15846bd5() throws RemoteException {
   }


   public TaskAPIFacadeInterface create() throws RemoteException, CreateException {
      boolean createFailed = false;
      // beanO is never assigned in this method, so createFailure gets null.
      BeanO beanO = null;
      Object wrapper = null;

      try {
         wrapper = super.createWrapper(null);
         return (TaskAPIFacadeInterface)wrapper;
      } catch (CreateException createException) {
         createFailed = true;
         throw createException;
      } catch (RemoteException remoteException) {
         createFailed = true;
         throw remoteException;
      } catch (Throwable throwable) {
         createFailed = true;
         throw new CreateFailureException(throwable);
      } finally {
         // Only failed paths set the flag; a successful return skips createFailure entirely.
         if (createFailed) {
            super.createFailure(beanO);
         }

      }

   }

}
