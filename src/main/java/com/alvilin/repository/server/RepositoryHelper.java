/*
 * Decides whether a servlet path addresses one of two fixed GWT repository services by matching
 * known path suffixes.
 */
package com.alvilin.repository.server;

import java.util.HashSet;
import java.util.Set;

public class RepositoryHelper {

   static private Set<String> repositoryUrls = new HashSet<String>();
   static {
      repositoryUrls.add("/repository/com.alvilin.repository.Repository/ObjectManagementService");
      repositoryUrls.add("/repository/com.alvilin.repository.Repository/EscortService");
   }

   /**
    * A null path is false. A path matches when it ends with a listed URL, so a path that has a
    * prefix ahead of "/repository/..." still counts.
    */
   public static boolean isGWTService(final String servletPath) {
      if (servletPath != null) {
         for (String repositoryUrl : repositoryUrls) {
            if (servletPath.endsWith(repositoryUrl))
               return true;
         }
      }
      return false;
   }
}
