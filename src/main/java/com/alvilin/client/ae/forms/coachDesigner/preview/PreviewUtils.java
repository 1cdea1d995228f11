/*
 * A Rhino `ScriptableObject` whose `jsStaticFunction_`-prefixed methods Rhino exposes as static
 * script functions `getAssetUrl` and `getProcessAppCssHtml` when the class is defined in a scope.
 * Both functions resolve assets against the library's versioning context, taken from the
 * repository server node.
 */
package com.alvilin.client.ae.forms.coachDesigner.preview;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import org.mozilla.javascript.ScriptableObject;

public class PreviewUtils extends ScriptableObject
{
  public PreviewUtils()
  {
  }

  /**
   * Rhino uses this name for the constructor in the script scope.
   */
  public String getClassName()
  {
    return "PreviewUtils";
  }

  /**
   * `reference` must be in the external string form that `Reference.fromExternalString` parses.
   */
  public static String jsStaticFunction_getAssetUrl(String reference)
          throws AlraNoException
  {
    // Resolve the asset URL within the library's snapshot.
    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    Reference<POType.ManagedAsset> assetRef = Reference.fromExternalString(reference);
    return ManagedAssetsClientAPI.getAssetUrl(true, context, assetRef);
  }

  public static String jsStaticFunction_getProcessAppCssHtml()
          throws AlraNoException
  {
    // Stays empty when there are no project defaults or no default CSS reference, so callers can
    // insert the result without checking.
    String html = "";

    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
    if( projectDefaults != null )
    {
        Reference<POType.ManagedAsset> assetRef = projectDefaults.getDefaultCssRef();
        if( assetRef != null )
        {
            // This overload receives the snapshot id rather than the whole context passed in
            // `getAssetUrl`.
            html = "<LINK REL=\"stylesheet\" HREF=\"" + ManagedAssetsClientAPI.getAssetUrl(true, context.getSnapshotId(), assetRef) + "\" TYPE=\"text/css\">";
        }
    }
    return html;
  }


}
