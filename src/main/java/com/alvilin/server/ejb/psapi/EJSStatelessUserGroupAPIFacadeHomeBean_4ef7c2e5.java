/*
 * Home for a stateless session bean: create builds a wrapper through the inherited EJSHome and
 * returns it as UserGroupAPIFacadeInterface; failures are reported to the parent, then rethrown.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.CreateFailureException;
import com.ibm.ejs.container.EJSHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public class EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5 extends EJSHome {

   static final long serialVersionUID = 61L;


   public EJSStatelessUserGroupAPIFacadeHomeBean_4ef7c2e5() throws RemoteException {
   }


   public UserGroupAPIFacadeInterface create() throws RemoteException, CreateException {
      boolean createFailed = false;
      BeanO beanO = null;
      Object wrapper = null;

      try {
         // Passing null gives createWrapper no bean instance, matching the null beanO later sent
         // to createFailure.
         wrapper = super.createWrapper(null);
         return (UserGroupAPIFacadeInterface)wrapper;
      } catch (CreateException createException) {
         createFailed = true;
         throw createException;
      } catch (RemoteException remoteException) {
         createFailed = true;
         throw remoteException;
      } catch (Throwable throwable) {
         // Unchecked errors, such as a failed cast, are wrapped so only RemoteException or
         // CreateException types escape.
         createFailed = true;
         throw new CreateFailureException(throwable);
      } finally {
         if (createFailed) {
            super.createFailure(beanO);
         }

      }

   }

}
