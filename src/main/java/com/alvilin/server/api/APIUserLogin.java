package com.alvilin.server.api;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.core.AlraNoException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Contains functions to deal with user login i.e. getting user info like
 * user/role membership from identity layer and caching it in the TW session.
 */
public class APIUserLogin
{
   private static final Logger log = Logger.getLogger(APIUserLogin.class.getName());

   private static final String UPDATED_USER_MEMBERSHIPS = "UPDATED_USER_MEMBERSHIPS";

   /**
    * Check if user login has been initialized and update group memberships for the current user
    * if it hasn't been initialized.
    */
   public static void checkAndPossiblyInitLogin(HttpServletRequest req) throws AlraNoException
   {
      HttpSession session = req.getSession();
      Boolean updateDone = (Boolean)session.getAttribute(UPDATED_USER_MEMBERSHIPS);

      // A null attribute means this session was never initialized; once a call succeeds, later
      // requests in the session skip the membership load.
      if (updateDone == null || !updateDone.booleanValue())
      {
         String user = req.getRemoteUser();
         // Requests with no remote user leave the flag unset, so a later authenticated request in
         // the same session still initializes.
         if (user != null)
         {
            try
            {
               SecurityDelegateFactory.getInstance().newInstance().initializeNewLogin(null);
               // Set only after initializeNewLogin returns, so a failed attempt is retried on the
               // next call.
               session.setAttribute(UPDATED_USER_MEMBERSHIPS, Boolean.TRUE);
               if (log.isLoggable(Level.FINEST))
                  log.finest("updated login info (incl. group membership) for user: "+user);
            }
            catch (Exception e)
            {
               if (log.isLoggable(Level.FINEST))
                  log.finest("updating login info (incl. group membership) failed for user: "+user);
               if (e instanceof AlraNoException)
                  throw (AlraNoException)e;
               throw new AlraNoException(e.getLocalizedMessage(), e);
            }
         }
      }
   }
}
