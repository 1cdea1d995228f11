/*
 * Declares the permission questions the repository client can ask. These split into
 * repository-wide checks with no argument and checks scoped to a project's permission set, plus
 * one that also weighs a server. The nested Policy holder lazily creates one
 * LibraryAuthorizationImpl and hands that same instance to every caller of getInstance.
 */
package com.alvilin.repository.client.security;

import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.security.AuthorizationPolicy;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.HasPermissions;

/**
 * Interface for handling issues around authorization
 */
public interface LibraryAuthorizationPolicy extends AuthorizationPolicy
   {

   public boolean assertViewSharedModels();

   public boolean assertCreateProject();

   public boolean assertViewAdmin();

   public boolean assertCreateOfflineServer();

   public boolean assertViewServers();

   public boolean assertImport();

   public boolean assertCreateSnapshot( HasPermissions<ClientProject> project );

   public boolean assertArchiveSnapshot( HasPermissions<ClientProject> project );

   public boolean assertDeploySnapshot( HasPermissions<ClientProject> project );

   /**
    * Unlike the other project checks, the answer also depends on the server's type, so the same
    * project can allow some servers and refuse others.
    */
   public boolean assertServer( HasPermissions<ClientProject> project, ClientServer server );

   public boolean assertEditSnapshot( HasPermissions<ClientProject> project );

   public boolean assertExportSnapshot( HasPermissions<ClientProject> project );

   public boolean assertOpenSnapshotInDesigner( HasPermissions<ClientProject> project );

   public boolean assertActivateSnapshot( HasPermissions<ClientProject> project );

   public boolean assertCreateBranch( HasPermissions<ClientProject> project );

   public boolean assertEditBranch( HasPermissions<ClientProject> project );

   public boolean assertArchiveBranch( HasPermissions<ClientProject> project );

   public boolean assertOpenBranchInDesigner( HasPermissions<ClientProject> project );

   public boolean assertArchiveProject( HasPermissions<ClientProject> project );

   public boolean assertEditProject( HasPermissions<ClientProject> project );

   public boolean assertEnableWorkspaces( HasPermissions<ClientProject> project );

   public boolean assertViewArchivedWorkspaces( HasPermissions<ClientProject> project );

   public boolean assertViewProjectHistory( HasPermissions<ClientProject> project );

   public boolean assertViewProjectAdmin( HasPermissions<ClientProject> project );

   /**
    * Lazy holder for the shared implementation. It returns the concrete class, so callers also get
    * isRepositoryAdmin and the user-tier helpers that the interface does not declare.
    */
   class Policy
      {
      /**
       * Stays null until the first getInstance call.
       */
      private static LibraryAuthorizationImpl impl = null;

      /**
       * Synchronized so that concurrent first calls cannot create two instances; every later call
       * returns the same object.
       */
      public static synchronized LibraryAuthorizationImpl getInstance()
         {
         if ( impl == null )
            {
            impl = new LibraryAuthorizationImpl();
            }
         return impl;
         }
      }
   }
