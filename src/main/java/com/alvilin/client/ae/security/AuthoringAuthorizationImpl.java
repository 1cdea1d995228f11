/*
 * Decides whether the current user may work with designer items. Each assert method checks a READ
 * or WRITE permission and calls AuthorizationUtils.deny with its own message when the check fails.
 * Opening in the designer checks the root versioning context. Creating items checks the repository
 * server node's project permissions, and the other item actions check the item's own permission
 * set. Snapshot lists are narrowed by the shared READ authorization filter.
 */
package com.alvilin.client.ae.security;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationFilter;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;

public class AuthoringAuthorizationImpl implements AuthoringAuthorizationPolicy
{
  public void assertOpenInDesigner(VersioningContext rootContext) throws AuthorizationDeniedException
  {
    if (!AuthorizationUtils.checkPermission(rootContext, TWPermission.READ))
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_1);
    }
  }

  /**
   * No item is involved here, so creation is judged by the WRITE permission on the project of the
   * repository server node.
   */
  public void assertCreateItems() throws AuthorizationDeniedException
  {
    if (!AlraNoLibraryModel.getRepositoryServerNode().getProjectPermissions().contains(TWPermission.WRITE))
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_2);
    }
  }

  /**
   * Opening an editor, playback and debugging each need only READ, but each denial uses its own
   * message.
   */
  public void assertOpenEditorForItem(TWLibraryItem item) throws AuthorizationDeniedException
  {
    if (!item.getPermissions().contains(TWPermission.READ))
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_3);
    }
  }

  public void assertSaveItem(TWLibraryItem item) throws AuthorizationDeniedException
  {
    // An item whose reference from the root has a non-empty dependency path is denied for saving,
    // and this check comes before the WRITE check.
    if (item.getReferenceFromRoot().getDependencyPath().length() > 0)
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_4);
    }
    if (!item.getPermissions().contains(TWPermission.WRITE))
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_5);
    }
  }

  public void assertPlaybackItem(TWLibraryItem item) throws AuthorizationDeniedException
  {
    if (!item.getPermissions().contains(TWPermission.READ))
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_6);
    }
  }

  public void assertDebugItem(TWLibraryItem item) throws AuthorizationDeniedException
  {
    if (!item.getPermissions().contains(TWPermission.READ))
    {
      AuthorizationUtils.deny(Messages.AuthoringAuthorizationImpl_errorMessage_7);
    }
  }

  /**
   * Returns only the snapshots that pass the READ authorization filter.
   */
  public List<Snapshot> filterSnapshots(List<Snapshot> snapshots) throws AlraNoException
  {
    return AuthorizationFilter.READ.apply(snapshots);
  }
}
