/*
 * Home for a stateless session bean: create asks the inherited EJSHome for a wrapper and returns
 * it as ServerInfoAPIFacadeInterface, reporting any failure to the parent before rethrowing.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861 extends EJSHome {

   static final long serialVersionUID = 61L;


   public EJSStatelessServerInfoAPIFacadeHomeBean_73aa1861() throws RemoteException {
   }


   public ServerInfoAPIFacadeInterface create() throws RemoteException, CreateException {
      boolean createFailed = false;
      // Nothing here assigns beanO, so createFailure always receives null.
      BeanO beanO = null;
      Object wrapper = null;

      try {
         wrapper = super.createWrapper(null);
         return (ServerInfoAPIFacadeInterface)wrapper;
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
         if (createFailed) {
            super.createFailure(beanO);
         }

      }

   }

}
