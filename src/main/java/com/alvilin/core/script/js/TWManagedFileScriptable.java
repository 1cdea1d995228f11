package com.alvilin.core.script.js;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

/**
 * A managed file of a process app as a script sees it (TWManagedFile): its name, type and id, as
 * found in the context its ResolvedID names.
 */
public class TWManagedFileScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private ManagedAsset asset;
    private ResolvedID<POType.ManagedAsset> resolvedId;

    public TWManagedFileScriptable() {
    }

    public TWManagedFileScriptable(ManagedAsset asset, ResolvedID<POType.ManagedAsset> resolvedId) {
        this.asset = asset;
        this.resolvedId = resolvedId;
    }

    public String getClassName() {
        return "TWManagedFile";
    }

    public ResolvedID<POType.ManagedAsset> getResolvedId() {
        return resolvedId;
    }

    public String jsGet_id() {
        return ID.toExternalString(asset.getId());
    }

    public String jsGet_name() {
        return asset.getName();
    }

    public String jsGet_type() {
        return asset.getAssetType() == null ? null : asset.getAssetType().getName();
    }
}
