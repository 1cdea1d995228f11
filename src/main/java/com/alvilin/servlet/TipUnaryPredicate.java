/*
 * A serializable filter over Favorite objects. It keeps only enabled favorites that expose a
 * service, carry the given process version, and match the location taken from a URL. In tip mode
 * that location is a branch, found by looking up the favorite's snapshot; otherwise it is the
 * exact snapshot. Any exception during the check is rethrown as AlraNoRuntimeException.
 */
package com.alvilin.servlet;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.io.Serializable;

public class TipUnaryPredicate implements UnaryPredicate<Favorite>, Serializable {
   
   /**
    * Chooses branch matching (true) or snapshot matching (false). Only the ID for the chosen mode
    * is ever read.
    */
   private boolean tip;
   private ID<POType.Branch> urlBranchId;
   private ID<POType.Snapshot> urlSnapshotid;
   private TWProcess process;
   
   public TipUnaryPredicate(boolean tip,ID<POType.Branch> urlBranchId, ID<POType.Snapshot>  urlSnapshotid,TWProcess process) {
      this.tip=tip;
      this.urlBranchId=urlBranchId;
      this.urlSnapshotid=urlSnapshotid;
      this.process=process;
   }
   
  @Override
  public boolean execute(Favorite fav) {
     // Disabled favorites are rejected first, so no snapshot lookup is done for them.
     if (!fav.getEnabled()) {
       return false;
     }
     
     try {
        
        if (tip) {
        // The favorite stores only a snapshot ID, so each call in tip mode loads that snapshot to
        // reach its branch.
        final ID<POType.Branch> favoriteBranchId = SnapshotFactory.getInstance().findByPrimaryKey(fav.getSnapshotId()).getBranchId();
        return (fav.getExposedServiceType() != null) && 
               (urlBranchId.compareTo(favoriteBranchId) == 0) && 
               (process.getVersionId().equals(fav.getCachedProcessVersionId()));
        }
        else {
           final ID<POType.Snapshot> favoriteSnapshotId = fav.getSnapshotId();
           return (fav.getExposedServiceType() != null) && 
                  (urlSnapshotid.compareTo(favoriteSnapshotId) == 0) && 
                  (process.getVersionId().equals(fav.getCachedProcessVersionId()));
        }
     }
    catch (Exception e) {
      // Wraps failures from the lookup or the comparisons, because the predicate interface allows
      // no checked exceptions.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }
}
