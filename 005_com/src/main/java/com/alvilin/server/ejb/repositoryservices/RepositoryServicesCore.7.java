package com.alvilin.server.ejb.repositoryservices;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.BlueprintSubscriptionFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.core.util.ProcessAppAcronymUtil;
import com.alvilin.data.blueprint.BlueprintConstants;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.ejb.persistence.MetadataUtils;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Server side of repository services: revert, copy and duplicate items between versioning
 * contexts. Every public mutator here runs with Propagation.NEVER, and the work happens inside
 * VersionedAccess read and write callbacks.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = RepositoryServicesCore.class.getName();

   /**
    * Revert a collection of items to their values in the given srcContext
    *
    * @param srcContext the context to revert items to. must be a Type.Snapshot type context
    * @param ids        the ids to revert. the object tree of each id must exist wholely in srcContext
    * @return A new snapshot that contains the reverted items.
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext revertItems(final VersioningContext srcContext, final Collection<ID> ids) throws AlraNoException
   {
      // Only snapshot contexts are accepted, because the revert reads fixed versions from
      // srcContext.
      if (!srcContext.getType().equals(VersioningContext.Type.Snapshot))
      {
         throw new IllegalArgumentException("srcContext must be a snapshot context");
      }

      if (logger.isLoggable(Level.FINE))
      {
         System.out.println("revertItems srcContext=" + srcContext + " ids=" + ids);
      }

      // Writes go to the tip of the snapshot's branch while reads come from srcContext; the
      // snapshot itself is not modified.
      final VersioningContext tipContext = VersioningContext.forSnapshot(srcContext.getSnapshotId(), true);
      return VersionedAccess.get().writeAccess(tipContext, new AlraNoCallable<VersioningContext, AlraNoException>()
      {
         public VersioningContext call() throws AlraNoException
         {
            final MutableSnapshotContext newSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
            VersionedAccess.get().readAccess(srcContext, new AlraNoRunnable()
            {
               public void run() throws AlraNoException
               {
                  final String MODULE_NAME = "run";
                  SnapshotContext oldSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
                  for (ID id : ids)
                  {
                     POVersionSummary oldSummary = oldSnapshotContext.getPOVersionSummary(id);
                     if (oldSummary == null)
                     {
                        // A missing id aborts the loop with an exception. Ids earlier in the
                        // collection have already been processed inside this write callback.
                        throw new IllegalArgumentException("ID " + id + " does not exist in fromContext " + srcContext);
                     }
                     POVersionSummary tipSummary = newSnapshotContext.getPOVersionSummary(id);
                     // Matching version summary ids mean the tip already holds the version being
                     // reverted to, so the delete and copy are skipped. The metadata below is
                     // still rewritten.
                     if (tipSummary != null && tipSummary.getVersionSummaryId().equals(oldSummary.getVersionSummaryId()))
                     {
                        //we know we are installing the same version so skip the copy
                        if (logger.isLoggable(Level.FINE))
                        {
                           logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "revertItems: skipping unchanged id " + id);
                        }
                     }
                     else
                     {
                        //first delete the thing we are replacing
                        if (tipSummary != null)
                        {
                           // Deletes the whole current tree before copying, so that objects in the
                           // tip's tree but absent from the old tree do not survive the revert.
                           newSnapshotContext.delete(newSnapshotContext.getObjectTree(id));
                        }
                        //copy everything over from the object tree of id in the old snapshot context
                        Set<ID> oldIds = oldSnapshotContext.getObjectTree(id);
                        Collection<POVersionSummary> toUpdate = CollectionsFactory.newArrayList(oldIds.size());
                        for (ID oldId : oldIds)
                        {
                           if (oldId.equals(id))
                           {
                              continue; //skip the root as we'll do that last
                           }
                           POVersionSummary summary = oldSnapshotContext.getPOVersionSummary(oldId);
                           TWUUID versionSummaryId = TWUUID.newUUID();
                           // Each copy gets a fresh version summary id and STATE_UNVALIDATED. The
                           // id, root, version and xml come from the old snapshot.
                           summary = new POVersionSummary(summary.getId(), summary.getRootId(), summary.getVersionId(), versionSummaryId, summary.getName(), summary.getDescription(), summary.getGuid(), summary.getLastModified(), summary.getLastModifiedBy(), summary.getXml(), POVersionSummary.STATE_UNVALIDATED, "");
                           toUpdate.add(summary);
                        }
                        //the root is added after all the children
                        TWUUID versionSummaryId = TWUUID.newUUID();
                        tipSummary = new POVersionSummary(oldSummary.getId(), oldSummary.getRootId(), oldSummary.getVersionId(), versionSummaryId, oldSummary.getName(), oldSummary.getDescription(), oldSummary.getGuid(), oldSummary.getLastModified(), oldSummary.getLastModifiedBy(), oldSummary.getXml(), POVersionSummary.STATE_UNVALIDATED, "");
                        // The root summary goes into toUpdate after all of its children, so a
                        // single update call receives the children before the root.
                        toUpdate.add(tipSummary);
                        newSnapshotContext.update(toUpdate);
                        // The root's dependency list is taken from the old snapshot, not from the
                        // tip.
                        newSnapshotContext.updateDependsOn(id, oldSnapshotContext.getDependsOn(id));
                     }

                     // For Blueprint items, drop the blueprint metadata when its subscription no longer exists.
                     Map<String, String> poMetaData = oldSnapshotContext.getAllPOMetadata(id);
                     if (poMetaData.containsKey("blueprint"))
                     {
                        Map<String, String> attributes = MetadataUtils.decodeAttributes(poMetaData.get("blueprint"));
                        if (attributes.containsKey(BlueprintConstants.METADATA_BLUEPRINT_SUBSCRIPTIONID))
                        {
                           ID<POType.BlueprintSubscription> subscriptionId =
                              ID.fromExternalString(attributes.get(BlueprintConstants.METADATA_BLUEPRINT_SUBSCRIPTIONID));
                           BlueprintSubscription subscription = BlueprintSubscriptionFactory.getInstance()
                              .findQuietlyByPrimaryKey(VersioningContext.forSnapshot(newSnapshotContext.getSnapshotId()), subscriptionId);
                           if (subscription == null)
                           {
                              poMetaData.remove("blueprint"); // if we cannot find the referenced subscription, we cannot restore blueprint metadata
                           }
                        }
                     }

                     // Runs for every id, including skipped ones, so the root's metadata always
                     // matches the old snapshot, minus any dangling blueprint entry.
                     newSnapshotContext.setAllPOMetadata(id, poMetaData);
                  }
               }
            });

            //update favorites to point to the now updated versions
            for (ID id : ids)
            {
               // Runs after the read block, inside the write callback, so each favorite is created
               // against the context that holds the reverted versions.
               ClientServicesDelegateFactory.getInstance().newInstance().createFavorite(VersionedAccess.get().getThreadVersioningContext(), id);
            }

            // Returns the context of the write just made, not srcContext.
            return VersionedAccess.get().getThreadVersioningContext();
         }
      });
   }

   /**
    * Copy a collections of items and their dependencies to the branch destBranchId
    *
    * @param srcContext the context to copy items from
    * @param ids        the ids to copy. the objet tree of each id must exist wholely in srcContext
    * @param destBranchId the branch id to copy the items to
    * @param overwrite whether items that already exist in destBranchId may be overwritten
    * @return A new Snapshot that reflects the items that were copied in.
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext copyItemsToExistingProject(final VersioningContext srcContext, final ID<POType.Branch> destBranchId, final Collection<ID> ids,
                                final boolean overwrite)  throws AlraNoException
   {
      final String MODULE_NAME = "copyItemsToExistingProject";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "copyItemsToExistingProject to srcContext=" + srcContext + " destBranchId=" + destBranchId + " ids=" + ids);
      }

      final VersioningContext destContext = VersioningContext.forTipOfBranch(destBranchId);
      Project srcProject = VersioningUtils.getProject(srcContext);
      // A toolkit that is not immutable takes a different route. A named snapshot step and the
      // copy run through mutateInSingleTransaction, covering both the source and destination
      // branches. Other sources are copied straight from srcContext.
      if (srcProject.getIsToolkit() && ! srcProject.getIsImmutable())
      {
         return VersionedAccess.get().mutateInSingleTransaction(new AlraNoCallable<VersioningContext, AlraNoException>(){
            public VersioningContext call() throws AlraNoException
            {
               VersioningContext modifiedSrcContext =
                  createNewNamedSnapshotIfRequired(srcContext, destContext, ids);
               // The copy reads from whatever context the snapshot step returns, not from
               // srcContext.
               return VersionedAccess.get().writeAccess(destContext, getCopyItemsWorker(modifiedSrcContext, destContext, ids, overwrite));
           }}, new ID[]{srcContext.getBranchId(), destContext.getBranchId()});
      }
      else
      {
         return VersionedAccess.get().writeAccess(destContext, getCopyItemsWorker(srcContext, destContext, ids, overwrite));
      }

   }



   /**
    * Copy the items and their dependencies to the main branch of a new project
    *
    * @param srcContext the context to copy items from
    * @param ids        the ids to copy. the objet tree of each id must exist wholely in srcContext
    * @param projectName the name of the new project whose main branch we will copy the items to.
    * @return a new Snapshot that reflects the items that were copied into the new project.
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext copyItemsToNewProject(final VersioningContext srcContext, final String projectName, final String acronym,
         final boolean isToolkit, final Collection<ID> ids) throws AlraNoException
   {
      final String MODULE_NAME = "copyItemsToNewProject";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "copyItemsToNewProject srcContext=" + srcContext + " ids=" + ids);
      }

      // Copies read from a snapshot of srcContext, so both paths below use a fixed source rather
      // than the moving tip.
      final VersioningContext snapshotSrcContext = VersioningContext.toSnapshot(srcContext);

      // A new branch id is generated here; the branch itself only exists once createNewBranch
      // runs.
      ID<POType.Branch> branchId = TWUUID.newID(POType.Branch);
      final VersioningContext destContext = VersioningContext.forTipOfBranch(branchId);
      final BranchCreationDetails details = getBranchCreationDetailsForNewProject(projectName, branchId, "Main", acronym, "", isToolkit, true);
      Project srcProject = VersioningUtils.getProject(srcContext);
      if (srcProject.getIsToolkit() && ! srcProject.getIsImmutable())
      {
         return VersionedAccess.get().mutateInSingleTransaction(new AlraNoCallable<VersioningContext, AlraNoException>(){
            public VersioningContext call() throws AlraNoException
            {
               VersioningContext modifiedSrcContext =
                  createNewNamedSnapshotIfRequired(snapshotSrcContext, destContext, ids);
               // Overwrite is false because the new branch starts out empty.
               VersionedAccess.get().createNewBranch(details, getCopyItemsWorker(modifiedSrcContext, destContext, ids, false));
               // Returns the new branch's tip as a snapshot, as in the other path.
               return VersioningContext.toSnapshot(destContext);
           }}, new ID[]{snapshotSrcContext.getBranchId(), destContext.getBranchId()});
      }
      else
      {
         VersionedAccess.get().createNewBranch(details, getCopyItemsWorker(snapshotSrcContext, destContext, ids, false));

      //return the new branch as a snapshot
         return VersioningContext.toSnapshot(destContext);
      }
   }

   /**
    * Duplicate items within a project
    *
    * @param srcContext the context to duplicate items within
    * @param ids        the ids to duplicate. the objet tree of each id must exist wholely in srcContext
    * @return a new Snapshot that reflects the duplicated items
    */
   @TransactionType(propagation = Propagation.NEVER)
   public VersioningContext duplicateItemsWithinProject(VersioningContext srcContext, Collection<ID> ids) throws AlraNoException
   {
      final String MODULE_NAME = "duplicateItemsWithinProject";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "duplicateItemsWithinProject src context=" + srcContext + " ids=" + ids);
      }
      // Source and destination are the same context, and overwrite is false, so the copies are
      // added next to the originals.
      return VersionedAccess.get().writeAccess(srcContext, getCopyItemsWorker(srcContext, srcContext, ids, false));
   }

   /**
    * Derives a process app short name from projectName that no existing project uses yet. The
    * acronym is tried first; after that, suffixes run 2, 3, and so on, and the result is kept to
    * at most 7 characters. For acronym "ABCDEFG", the first retry is "ABCDEF2": appending "2"
    * would reach 8 characters, so the acronym is cut to 7 - 1 = 6 characters first.
    */
   public String makeShortNameFromProjectName(String projectName) throws AlraNoException
   {
      String sn = ProcessAppAcronymUtil.genAcronymFrom(projectName);
      String name = sn;
      int counter = 1;
      ProjectFactory pf = ProjectFactory.getInstance();
      // Loops until the short name lookup returns null; every candidate costs one query.
      while (pf.findByShortName(name) != null)
      {
         counter++;
         String cntr = Integer.toString(counter);
         if (cntr.length() + sn.length() < 8)
         {
            name = sn + cntr;
         }
         else
         {
            // This branch is only reached when sn.length() + cntr.length() >= 8, so sn has more
            // than 7 - cntr.length() characters and the substring bounds hold.
            name = sn.substring(0, 7 - cntr.length()) + cntr;
         }
      }
      return name;
   }

   /**
    * Returns the copy worker of the five-argument overload, with its last flag set to false.
    */
   private AlraNoCallable<VersioningContext, AlraNoException> getCopyItemsWorker(final VersioningContext srcContext,
         final VersioningContext destContext, final Collection<ID> idsToCopy, final boolean overwrite) throws AlraNoException
   {
      return getCopyItemsWorker(srcContext, destContext, idsToCopy, overwrite, false);
   }

}
