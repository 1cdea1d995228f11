/*
 * Wraps one managed asset as the model the editor framework reads. Id and name come from the
 * asset, and the model type is always the fixed "ManagedAsset". Beside the asset it keeps the path
 * of a replacement file, which the view's file editor binds to as property "newAssetPath".
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the managed-asset editor edits: the asset, and the file the user picked to replace its
 * content at the next save (null: the content stays).
 */
public class ManagedAssetAEModel implements AEEditorModel<POType.ManagedAsset>
{
    public static final String MANAGED_ASSET_MODEL_TYPE = "ManagedAsset";

    private ManagedAsset managedAsset;
    /**
     * This is the property that the controller's ChangePropertyOperation sets when the user picks
     * a file.
     */
    private String newAssetPath;

    public ManagedAssetAEModel(ManagedAsset managedAsset)
    {
        this.managedAsset = managedAsset;
    }

    public Object getId()
    {
        return managedAsset.getId();
    }

    public TWModelObject getModelObject()
    {
        return managedAsset;
    }

    public void setModelObject(TWModelObject model)
    {
        // The cast throws ClassCastException for any model object that is not a ManagedAsset.
        this.managedAsset = (ManagedAsset) model;
    }

    public String getModelType()
    {
        return MANAGED_ASSET_MODEL_TYPE;
    }

    public String getName()
    {
        return managedAsset.getName();
    }

    public ManagedAsset getManagedAsset()
    {
        return managedAsset;
    }

    public String getNewAssetPath()
    {
        return newAssetPath;
    }

    public void setNewAssetPath(String newAssetPath)
    {
        this.newAssetPath = newAssetPath;
    }
}
