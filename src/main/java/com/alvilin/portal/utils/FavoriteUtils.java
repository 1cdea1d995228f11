/*
 * Converts favorite IDs to and from their portal string form, and resolves a favorite to its BPD
 * reference, its versioning context and the loaded BPD. getBPD combines getVersioningContext and
 * getBpdRefId, and each of them looks up the favorite through FavoriteFactory.
 */
package com.alvilin.portal.utils;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

public class FavoriteUtils {
    /**
     * First reads the string as a decimal number, so "42" gives the favorite ID 42. If that fails,
     * it parses the ID's own string form, and returns null when both fail.
     */
    public static ID<POType.Favorite> fromPortalId(String externalString) {
        try {
            return ID.get(POType.Favorite,new BigDecimal(externalString));
        } catch (Exception e) {
            try {
                return ID.fromString(externalString);
            } catch (Exception e1) {
                return null;
            }

        }
    }

    /**
     * Emits only the numeric part, which fromPortalId reads back through its first branch.
     */
    public static String toPortalId(ID<POType.Favorite> favId) {
        return ID.getBigDecimal(favId).toString();

    }

    public static Reference<POType.BPD> getBpdRefId(ID<POType.Favorite> favId) throws AlraNoException {
        return POType.BPD.cast(
                 FavoriteFactory.getInstance().findByPrimaryKey(favId)
                 .getItemRef());
    }

    /**
     * Falls back to the legacy portal context when favId is null or the lookup fails. That context
     * is fetched before the null check, and an exception from fetching it propagates.
     */
    public static VersioningContext getVersioningContext(ID<POType.Favorite> favId) throws AlraNoException {
        VersioningContext legacyPortalVersioningContext = RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyPortalVersioningContext();
        try {
            if (favId == null) {
                return legacyPortalVersioningContext;
            }
            Favorite fav = FavoriteFactory.getInstance().findByPrimaryKey(favId);
            // The context is pinned to the favorite's snapshot and tip flag.
            return VersioningContext.forRuntime(fav.getSnapshotId(), fav.getTip());
        } catch (AlraNoException e) {
            return legacyPortalVersioningContext;
        }
    }

    /**
     * A failed context lookup falls back silently, but a failure in getBpdRefId propagates.
     */
    public static BPDBusinessProcessDiagramImpl getBPD(ID<POType.Favorite> favBpdId) throws AlraNoException {
        return BPDBusinessProcessDiagramFactory.getInstance()
                  .findByPrimaryKey(getVersioningContext(favBpdId), FavoriteUtils.getBpdRefId(favBpdId));

    }
}
