package com.alvilin.server.ejb.repositoryservices;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.SystemToolkit;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.event.EventAdapter;
import com.alvilin.client.event.SnapshotModifiedEvent;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.DependencyHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.data.refactoring.RefactoringItem;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.cache.NamedSnapshotCache;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandler;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.utility.spring.TransactionType;
import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate
{
  private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = RepositoryServicesCore.class.getName();
  private static final EventAdapter eventAdapter;

  /**
   * Find dependencies which are internal to a set of POs.
   *
   * @param rootIds IDs of the POs which should be used to seed the search.
   * @return list of additional IDs which are internal to the PO tree seeded by the given root IDs.
   */
  private Collection<ID> findInternalDependencies(VersioningContext context, Collection<ID> rootIds) throws AlraNoException
  {
    return VersionedAccess.get().readAccess(context, new AlraNoCallable<Collection<ID>, AlraNoException>()
    {
      public Collection<ID> call() throws AlraNoException
      {
        // Valid only inside the readAccess callback, which binds the snapshot context for context.
        SnapshotContext snapshotContext = VersionedAccess.get().getThreadSnapshotContext();

        Collection<ID> rc = CollectionsFactory.newLinkedList();
        for (ID rootId : rootIds)
        {
          traverseObjectTree(snapshotContext, rootId, rc);
        }
        return rc;
      }

      private void traverseObjectTree(SnapshotContext snapshotContext, ID rootId, Collection<ID> rc)
      {
        for (ID id : snapshotContext.getObjectTree(rootId))
        {
          // Only follow library items that have not been collected yet
          if (!rootId.equals(id) &&
              !rc.contains(id))
          {
            POType type = id.getType();
            // Items that are not library items are neither collected nor descended into, so
            // anything reachable only through them is left out.
            if (type.isLibraryItem())
            {
              rc.add(id);
              traverseObjectTree(snapshotContext, id, rc);
            }
          }
        }
      }
    });
  }


  /**
   * Generate a suitable name for a new snapshot basically by seeing if there are any existing snapshots
   * in the branch with names that start with the same basis.
   *
   * @param basis baseline name for snapshots
   * @return basis followed by an integer large enough to make the snapshot name unique within this branch.
   */
  private String generateSnapshotName(VersioningContext destContext, String basis) throws AlraNoException
  {
    Set<String> prefixMatches = CollectionsFactory.newHashSet();
    boolean conflict = false;
    List<Snapshot> snapshots = (List<Snapshot>)SnapshotFactory.getInstance().findNamedSnapshots(destContext.getBranchId());
    for (Snapshot snapshot : snapshots)
    {
      String snapshotName = snapshot.getName();
      if (snapshotName.equals(basis + " " + 1))
      {
        // Track that we have an existing snapshot of the exact same name
        conflict = true;
        prefixMatches.add(snapshotName);
      }
      else
      {
        if (snapshotName.startsWith(basis))
        {
          prefixMatches.add(snapshotName);
        }
      }
    }
    if (conflict)
    {
      int suffix = 1;
      // Only reached when "basis 1" already exists. The first free number wins, so with "Snap 1"
      // and "Snap 2" taken this returns "Snap 3", and with "Snap 1" and "Snap 3" taken it returns
      // "Snap 2".
      while (prefixMatches.contains(basis + " " + suffix))
      {
        suffix++;
      }
      // Return this sequential integer append
      return basis + " " + suffix;
    }
    else
    {
      // No snapshot is named exactly "basis 1", so that name is used even if higher numbers exist.
      // With only "Snap 2" present, this returns "Snap 1".
      return basis + " " + 1;
    }
  }


  /**
   * Return a cloned version of the specified POs (by versioned ID).
   *
   * @param id        (versioned)
   * @param idMapping mapping of existing nonversioned contained IDs to their cloned replacements
   * @param failIfMissing throw exception if missing
   * @return the cloned PO with its ID (and contribution ID for artifacts) remapped
   */
  private AbstractLibraryPO cloneForCopy(final VersioningContext srcContext, ID id, Map<ID, ID> idMapping, boolean failIfMissing)
          throws AlraNoException
  {
    final AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
    AbstractLibraryPO po = null;
    // With failIfMissing, a missing PO comes from findByPrimaryKey. Otherwise null is returned and
    // no clone is made.
    if (failIfMissing)
    {
      po = (AbstractLibraryPO)factory.findByPrimaryKey(srcContext, (ID<POType.WithUUID>)id, false);
    }
    else
    {
      po = (AbstractLibraryPO)factory.findQuietlyByPrimaryKey(srcContext, (ID<POType.WithUUID>)id, false);
      if (po == null)
      {
        return null;
      }
    }
    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(id.getType());
    final AbstractLibraryPO clonedPo = handler.clonePO(po);
    // Map to the new ID
    ID newId = idMapping.get(id);
    if (newId == null)
    {
      throw new IllegalArgumentException("Expected to find id mapping for " + id);
    }
    else
    {
      clonedPo.setId((ID<POType.WithUUID>)newId);
      if (clonedPo instanceof Artifact)
      {
        Artifact artifact = (Artifact)clonedPo;
        ID contribId = artifact.getContributionId();
        // A contribution ID that has no entry in idMapping is set to null on the clone.
        ID newContribId = idMapping.get(contribId);
        artifact.setContributionId(newContribId);
      }
    }
    return clonedPo;
  }

  /**
   * Return a detached clone (made by serialization, without ID mapping) of the specified PO (by versioned ID).
   *
   * @param id (versioned)
   * @param failIfMissing if true, throw an exception if missing
   * @param baos buffer used for the serialization
   * @return the cloned PO, or null if it is missing and failIfMissing is false
   */
  private AbstractLibraryPO cloneForMove(final VersioningContext srcContext,
                                         ID id,
                                         boolean failIfMissing,
                                         ByteArrayOutputStream baos)
          throws AlraNoException
  {
    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
    AbstractLibraryPO po;
    if (failIfMissing)
    {
      po = (AbstractLibraryPO)factory.findByPrimaryKey(srcContext, (ID<POType.WithUUID>)id);
    }
    else
    {
      // A missing PO yields null instead of an exception when failIfMissing is false.
      po = (AbstractLibraryPO)factory.findQuietlyByPrimaryKey(srcContext, (ID<POType.WithUUID>)id);
      if (po == null)
      {
        return null;
      }
    }
    // The clone keeps the source IDs unchanged, unlike cloneForCopy. baos is the serialization
    // buffer.
    AbstractLibraryPO clonedPo = (AbstractLibraryPO)IoUtils.cloneBySerialization(po, baos, null);

    // Set the record state of the clone and everything it contains
    clonedPo.setRecordStateRecursively(3);

    return clonedPo;
  }

  private void revertBranchTipToSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
  {
    final VersioningContext copyFromContext = VersioningContext.forSnapshot(snapshotId);
    Branch branch = VersioningUtils.getBranch(copyFromContext);
    // Reverting to the current tip is not allowed
    if (branch.getTipSnapshotId().equals(snapshotId))
    {
      throw new IllegalArgumentException("Cannot revert branch tip to snapshot " + snapshotId + " that is already a tip");
    }
    VersionedAccess.get().createNewSnapshot(branch.getBranchId(), null, new AlraNoRunnable()
    {
      public void run() throws AlraNoException
      {
        VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
        final MutableSnapshotContext mutableSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
        VersionedAccess.get().readAccess(copyFromContext, new AlraNoRunnable()
        {
          @Override
          public void run() throws AlraNoException
          {
            SnapshotContext copyFromSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
            Snapshot copyFromSnapshot = (Snapshot)SnapshotFactory.getInstance().findByPrimaryKey(copyFromSnapshotContext.getSnapshotId(), false);
            // clear all POs from the current snapshot
            for (POType.WithUUID type : mutableSnapshotContext.getPOTypes())
            {
              Collection<POVersionSummary> summaryCollection = mutableSnapshotContext.getPOVersionSummaries(type);
              Collection toDelete = CollectionsFactory.transformCollection(summaryCollection, new UnaryFunction<POVersionSummary, ID, AlraNoRuntimeException>()
              {
                public ID execute(POVersionSummary o) throws AlraNoRuntimeException
                {
                  return o.getId();
                }
              });
              mutableSnapshotContext.delete(toDelete);
            }
            mutableSnapshotContext.copyFrom(copyFromSnapshotContext, true);
          }
        });
        // The context is read after copyFrom, inside the new snapshot. Participant groups and
        // exposure are then applied to the reverted tip.
        VersioningContext revertedTipContext = VersionedAccess.get().getThreadVersioningContext();
        ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(revertedTipContext);
        RuntimeServicesDelegateFactory.getInstance().newInstance().expose(revertedTipContext);
      }
    });
  }

  private void cleanUpBranchTip(ID<POType.Snapshot> tipSnapshotId) throws AlraNoException
  {
    Branch branch = VersioningUtils.getBranch(VersioningContext.forSnapshot(tipSnapshotId));
    // Only the tip snapshot can be cleaned up
    if (!branch.getTipSnapshotId().equals(tipSnapshotId))
    {
      throw new IllegalArgumentException("cleanUpBranchTip should be called only for tip snapshot");
    }
    VersionedAccess.get().createNewSnapshot(branch.getBranchId(), null, new AlraNoRunnable()
    {
      public void run() throws AlraNoException
      {
        // The old tip's name is cleared before its content is wiped, so the name no longer points
        // at a snapshot whose items are being undone.
        hideNamedSnapshot(tipSnapshotId);
        final MutableSnapshotContext mutableSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

        Collection toDelete = CollectionsFactory.newArrayList();
        for (POType.WithUUID type : mutableSnapshotContext.getPOTypes())
        {
          Collection<POVersionSummary> summaryCollection = mutableSnapshotContext.getPOVersionSummaries(type);
          toDelete.addAll(CollectionsFactory.transformCollection(summaryCollection, new UnaryFunction<POVersionSummary, ID, AlraNoRuntimeException>()
          {
            public ID execute(POVersionSummary o) throws AlraNoRuntimeException
            {
              return o.getId();
            }
          }));
        }
        // The whole object tree of each system default is kept, not just its root, so items it
        // contains are not deleted out from under it.
        Set<ID> idsThatShouldntBeRemoved = CollectionsFactory.newHashSet();
        for (Object object: toDelete)
        {
          ID id = (ID)object;
          if (isPOSystemDefault(id))
          {
            idsThatShouldntBeRemoved.addAll(mutableSnapshotContext.getObjectTree(id));
          }
        }
        toDelete.removeAll(idsThatShouldntBeRemoved);
        // delete is not called when only system defaults remain.
        if (!toDelete.isEmpty())
        {
          mutableSnapshotContext.delete((Collection<ID<? extends POType>>)toDelete);
        }
        VersioningContext branchTipContext = VersionedAccess.get().getThreadVersioningContext();
        RuntimeServicesDelegateFactory.getInstance().newInstance().expose(branchTipContext);
      }
    });
  }

  private boolean isPOSystemDefault(ID id) throws AlraNoException
  {
    if (POType.EnvironmentVariableSet.equals(id.getType()) || POType.ProjectDefaults.equals(id.getType()))
    {
      return true;
    }
    if (POType.ProjectDependency.equals(id.getType()))
    {
      // These lookups use the thread versioning context, so this method must run inside a
      // versioned access, as cleanUpBranchTip does.
      ProjectDependency po = (ProjectDependency)ProjectDependencyFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), id);
      if (po.getIsSystem()) {
        return true;
      }
    }
    else if (POType.TWProcess.equals(id.getType()))
    {
      TWProcess po = (TWProcess)TWProcessFactory.getInstance().findByPrimaryKey(VersionedAccess.get().getThreadVersioningContext(), id);
      if (TWProcess.ServiceType.INSTALLATION.getType().equals(po.getProcessType())) {
        return true;
      }
    }
    return false;
  }

  @TransactionType(propagation = Propagation.NEVER)
  public void undoMoveItems(final ID<POType.Snapshot> srcSnapshotIdBeforeMove, final ID<POType.Snapshot> destSnapshotIdBeforeMove, final ID<POType.Snapshot> createdDestSnapshotId)
          throws AlraNoException
  {
    final Branch srcBranch = VersioningUtils.getBranch(VersioningContext.forSnapshot(srcSnapshotIdBeforeMove));
    Branch destBranch = VersioningUtils.getBranch(VersioningContext.forSnapshot(createdDestSnapshotId));
    // The dest branch must not have moved on since the move. Otherwise reverting would discard
    // later work.
    if (!destBranch.getTipSnapshotId().equals(createdDestSnapshotId))
    {
      throw new IllegalArgumentException("createdDestSnapshotId should be a tip of dest branch");
    }

    // Both branches are mutated in one transaction under the two branch IDs passed below. A
    // failure part way through therefore leaves neither branch half reverted.
    VersionedAccess.get().mutateInSingleTransaction(new AlraNoCallable<Void, AlraNoException>()
    {

      public Void call() throws AlraNoException
      {
        // The source tip's name is hidden before the revert creates a new tip above it.
        hideNamedSnapshot(srcBranch.getTipSnapshotId());
        revertBranchTipToSnapshot(srcSnapshotIdBeforeMove);
        // A null destSnapshotIdBeforeMove means the destination had no earlier snapshot to return
        // to. Its tip is then emptied down to system defaults instead of reverted.
        if (destSnapshotIdBeforeMove != null)
        {
          hideNamedSnapshot(createdDestSnapshotId);
          revertBranchTipToSnapshot(destSnapshotIdBeforeMove);
        }
        else
        {
          if (createdDestSnapshotId == null)
          {
            throw new IllegalArgumentException("Both destSnapshotIdBeforeMove and createdDestSnapshotId should not be null");
          }
          cleanUpBranchTip(createdDestSnapshotId);
        }
        return null;
      }
    }, new ID[]{srcBranch.getBranchId(), destBranch.getBranchId()});

  }


  private String hideNamedSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
  {
    String oldName = null;
    Snapshot moveSnapshot = (Snapshot)SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
    // Nothing to hide for an unnamed snapshot
    if (moveSnapshot.getName() != null)
    {
      oldName = moveSnapshot.getName();
      // Remove the name within the move snapshot.
      moveSnapshot.setName(null);
      SnapshotFactory.getInstance().save(moveSnapshot);
      // Reset the cache to ensure that the cached
      // named snapshot does not contain the modified name
      NamedSnapshotCache.getInstance().resetCache(moveSnapshot.getBranchId());

      eventAdapter.sendEvent(new SnapshotModifiedEvent(moveSnapshot.getBranchId(), moveSnapshot.getSnapshotId()));
    }
    return oldName;
  }

  /**
   * Generate dependency tree for given elements.
   *
   * @param context project/branch/snapshot version
   * @param selectedIds set of IDs which are starting points for analysis
   * @param  localResultsOnly Only include results from local branch
   * @return DependencyTree containing the desired results.
   * @throws AlraNoException in event of unexpected errors
   */
  @TransactionType(propagation = Propagation.NEVER)
  public DependencyTree getDependencyTree(VersioningContext context, Collection<ID> selectedIds,boolean localResultsOnly) throws AlraNoException
  {
    DependencyTree tree = new DependencyTree();
    // Each selected ID becomes a separate tree head. Nodes are shared between heads through
    // createNodeOrFind.
    for (ID id : selectedIds) {
      RefactoringItem currentNode = buildTreeForNode(tree,context,id,null, false, localResultsOnly, false);
      tree.addToTreeHead(currentNode);
    }
    return tree;
  }


  private <T extends POType.WithUUID<T>> RefactoringItem<T> buildTreeForNode(DependencyTree tree, VersioningContext context,
          ID<T> elementId, RefactoringItem parent, boolean isLinkForward, boolean localResultsOnly, boolean stopFlag) throws AlraNoException
  {
    POVersionSummary summary = getVersionSummaryForPO(context,elementId);
    // No node or edge is created for a PO that is absent in this context, and null is returned.
    if (summary == null) //this check is done to see if the asset is still present
      return null;
    RefactoringItem currentNode = tree.createNodeOrFind(context, (ID<T>)elementId);
    // isLinkForward true draws parent -> current, meaning the parent depends on current. False
    // draws current -> parent.
    if (parent != null){
      if (isLinkForward) {
        tree.createEdge(parent,currentNode);
      } else {
        tree.createEdge(currentNode,parent);
      }
    }
    // The node and its edge are recorded, but its own dependencies are not followed.
    if (stopFlag)
    {
      return currentNode;
    }
      // **ADD source <- target edges
    Collection<PODependency> incoming = DependencyHelper.getDependencies(context, elementId);
    for (PODependency dep : incoming)
    {
      ID dependentId = dep.getSourceId();
      if (dependentId.getType().equals(POType.BPD))
      {
        POVersionSummary poSummary = getVersionSummaryForPO(context, dependentId);
        // Climbs from a dependent BPD to its root BPD, stopping when the summary's root ID equals
        // its own UUID or the PO is missing. The dependency is then shown against the root BPD.
        while (poSummary != null && !poSummary.getRootId().equals(ID.getTWUUID(poSummary.getId())))
        {
          dependentId = ID.get((POType.WithUUID)POType.BPD, poSummary.getRootId());
          poSummary = getVersionSummaryForPO(context, dependentId);
        }
      }
      ResolvedID sourceId = new ResolvedID(context, dependentId);
      // The edge check stops the recursion on cyclic dependencies. A node already reached by this
      // edge is not expanded again.
      if (!tree.checkEdgeExists(sourceId, currentNode.getResolvedId()))
        buildTreeForNode(tree,context,dependentId,currentNode, false, localResultsOnly, false);
    }

    // **ADD target -> source edges
    handleDependsOn(tree, context, elementId, currentNode, localResultsOnly);

    // ALSO account for any internal dependencies of a BPD
    if (elementId.getType().equals(POType.BPD))
    {
      // Outgoing dependencies of the BPD's internal library items are attached to the BPD node
      // itself.
      Collection<ID> internalIds = findInternalDependencies(context, Collections.singleton((ID)elementId));
      for (ID id : internalIds)
      {
        handleDependsOn(tree, context, id, currentNode, localResultsOnly);
      }
    }
    return currentNode;
  }

  private void handleDependsOn(DependencyTree tree, VersioningContext context, ID elementId, RefactoringItem currentNode,boolean localResultsOnly) throws AlraNoException
  {
    Collection<PODependency> outgoing = DependencyHelper.getDependsOn(context, elementId);
    for (PODependency dep : outgoing)
    {
      // References that do not resolve are ignored.
      ResolvedID targetId = Reference.resolveQuietly(context, dep.getTargetReference());
      if (targetId!=null){
        boolean stopOnNextElement = false;
  
        // With localResultsOnly, targets resolved in another context are skipped entirely.
        if (localResultsOnly && !context.equals(targetId.getVersioningContext()))
            continue;
  
        // Targets in another context are added as leaves and not expanded further.
        stopOnNextElement = !context.equals(targetId.getVersioningContext());
  
        // Targets on the system toolkit branch never enter the tree.
        if (!SystemToolkit.BRANCH_ID.equals(targetId.getVersioningContext().getBranchId())&&
          !tree.checkEdgeExists(targetId, currentNode.getResolvedId()))
          buildTreeForNode(tree,targetId.getVersioningContext(),targetId.getId(),currentNode,true, localResultsOnly, stopOnNextElement);
      }
    }
  }

   private POVersionSummary getVersionSummaryForPO(VersioningContext context,final ID elementId) throws AlraNoException
   {
        // The thread snapshot context only exists inside readAccess, so the lookup must be
        // wrapped.
        return VersionedAccess.get().readAccess(context, new AlraNoCallable<POVersionSummary, AlraNoException>()
        {
          public POVersionSummary call() throws AlraNoException
          {
            return VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummary(elementId);
          }
        });
   }

  /**
   * @param srcContext context of source items
   * @param destBranchId the id of the branch to move items to
   * @param ids collection of ids to move
   * @throws AlraNoException in the event of unexpected error
   */
  @TransactionType(propagation = Propagation.NEVER)
  public VersioningContext moveItemsToExistingProject(VersioningContext srcContext, ID<POType.Branch> destBranchId, Collection<ID> ids) throws AlraNoException
  {
    final String MODULE_NAME = "moveItemsToExistingProject";
    // The guard avoids building the message string when FINE logging is off.
    if (logger.isLoggable(Level.FINE))
    {
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "moveItemsToExistingProject srcContext=" + srcContext + " destBranchId=" + destBranchId + " ids=" + ids);
    }
    // Items move into the tip of the existing branch. No branch creation details are passed, since
    // that branch already exists.
    VersioningContext destContext = VersioningContext.forTipOfBranch(destBranchId);
    return moveItemsToProject(srcContext, destContext, ids, null);
  }

  /**
   * @param srcContext context of source items
   * @param ids collection of ids to move
   * @return versioning context of destination branch
   */
  @TransactionType(propagation = Propagation.NEVER)
  public VersioningContext moveItemsToNewProject(VersioningContext srcContext, String projectName, String acronym, boolean isToolkit, Collection<ID> ids) throws AlraNoException
  {
    final String MODULE_NAME = "moveItemsToNewProject";
    if (logger.isLoggable(Level.FINE))
    {
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME, "moveItemsToNewProject srcContext=" + srcContext + " ids=" + ids);
    }
    // A fresh branch ID is generated for the new project and used both in the creation details and
    // as the destination tip.
    ID<POType.Branch> branchId = TWUUID.newID((POType.WithUUID)POType.Branch);
    BranchCreationDetails details = getBranchCreationDetailsForNewProject(projectName, branchId, "Main",
                                                                          acronym, "", isToolkit, true);
    VersioningContext destContext = VersioningContext.forTipOfBranch(branchId);
    return moveItemsToProject(srcContext, destContext, ids, details);
  }
}
