/*
 * Answers yes-or-no questions about what the current user may do in the repository client. Each
 * check compares a required permission level against either the repository-wide security context
 * or the permission set carried by a project. Project-scoped checks grant the action when the
 * project's own permissions include the required level, and otherwise fall back to
 * repository-level ADMINISTRATION through isRepositoryAdmin. The repository-wide context is
 * fetched again on every call rather than cached, and the class holds no state of its own.
 */
package com.alvilin.repository.client.security;

import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.security.AuthorizationUtils;
import com.alvilin.repository.client.Repository;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.HasPermissions;

public class LibraryAuthorizationImpl implements LibraryAuthorizationPolicy
   {
   /**
    * Repository-wide checks take no project. READ here is the level shared with server listing,
    * import and project creation, while the admin view and offline server creation require
    * ADMINISTRATION.
    */
   @Override
   public boolean assertViewSharedModels()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.READ );
      }

   @Override
   public boolean assertCreateProject()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.READ );
      }

   @Override
   public boolean assertViewAdmin()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.ADMINISTRATION );
      }

   @Override
   public boolean assertCreateOfflineServer()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.ADMINISTRATION );
      }

   @Override
   public boolean assertViewServers()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.READ );
      }

   @Override
   public boolean assertImport()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.READ );
      }

   /**
    * Project checks use three tiers. READ covers deploy, export, opening in the designer and
    * history. WRITE covers creating, editing and archiving snapshots and creating and archiving
    * branches. ADMINISTRATION covers activating snapshots, editing branches, archiving or editing
    * projects, workspace settings and the project admin view.
    */
   @Override
   public boolean assertCreateSnapshot( HasPermissions<ClientProject> project )
      {
      // The short-circuit OR tests the project's permissions first, so the repository context is
      // consulted only when that test fails. The project must not be null, since getPermissions is
      // called on it unconditionally.
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertArchiveSnapshot( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertDeploySnapshot( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ )
              || isRepositoryAdmin() );
      }

   /**
    * Picks exactly one tier, and each tier returns directly, so the order of the tests decides the
    * answer. With project permissions {READ, WRITE} the user is read-write and may use any server
    * type except PRODUCTION. With {READ} alone only DEVELOPMENT servers pass. Repository
    * ADMINISTRATION is considered only when the project grants none of the three levels.
    */
   @Override
   public boolean assertServer( HasPermissions<ClientProject> project, ClientServer server )
      {
      // Project ADMINISTRATION allows every server type and skips the remaining tiers.
      if ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION ) )
         {
         return true;
         }
      // Read-only users are limited to DEVELOPMENT servers. Because this branch returns directly,
      // a repository admin who holds only READ on the project is still limited here.
      if ( isReadOnlyUser( project ) )
         {
         return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ ) &&
         server.getType() == ClientServer.Type.DEVELOPMENT );
         }
      // Read-write users get every type except PRODUCTION. A set with WRITE but not READ enters
      // this branch yet gets false, again without reaching the repository-admin fallback.
      if ( isReadWriteUser( project ) )
         {
         return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ ) &&
         server.getType() != ClientServer.Type.PRODUCTION );
         }
      // Reached only when the project holds none of READ, WRITE or ADMINISTRATION, for example an
      // empty permission set. Repository ADMINISTRATION then allows any server.
      return isRepositoryAdmin();
      }

   @Override
   public boolean assertEditSnapshot( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertExportSnapshot( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertOpenSnapshotInDesigner( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertActivateSnapshot( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertCreateBranch( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertEditBranch( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertArchiveBranch( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertOpenBranchInDesigner( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertArchiveProject( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertEditProject( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertEnableWorkspaces( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertViewArchivedWorkspaces( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertViewProjectHistory( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ )
              || isRepositoryAdmin() );
      }

   @Override
   public boolean assertViewProjectAdmin( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION )
              || isRepositoryAdmin() );
      }

   /**
    * Repository-wide ADMINISTRATION, used as the fallback for every project-scoped check and for
    * the last case in assertServer.
    */
   public boolean isRepositoryAdmin()
      {
      return AuthorizationUtils.checkRepositoryPermission( Repository.getSecurityContext(), ClientPermission.ADMINISTRATION );
      }

   /**
    * True only for READ with neither WRITE nor ADMINISTRATION. For example, {READ, WRITE} gives
    * false here and true in isReadWriteUser.
    */
   public boolean isReadOnlyUser( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.READ ) &&
              !AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE ) &&
              !AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION ) );
      }

   /**
    * True for WRITE without ADMINISTRATION, whether or not READ is present. assertServer adds the
    * READ test itself.
    */
   public boolean isReadWriteUser( HasPermissions<ClientProject> project )
      {
      return ( AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.WRITE ) &&
              !AuthorizationUtils.checkPermission( project.getPermissions(), ClientPermission.ADMINISTRATION ) );
      }
   }
