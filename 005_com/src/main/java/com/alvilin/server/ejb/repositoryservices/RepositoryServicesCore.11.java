package com.alvilin.server.ejb.repositoryservices;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.ManagedAssetHelper;
import com.alvilin.server.core.WSDLXSDSynchronizationHelper;
import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandler;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Repository operations such as moving and copying items between projects, creating managed assets
 * and choosing the default workspace.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate
{
  private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = RepositoryServicesCore.class.getName();
  private static final Map<String, String> ext2mime = new HashMap<String, String>();
  private static final ContextDependenciesLookup contextDependenciesLookup;
 
  private VersioningContext moveItemsToProject(final VersioningContext srcContext, final VersioningContext destContext,
      final Collection<ID> idsToMove, final BranchCreationDetails details)
      throws AlraNoException
  {
    // When creation details are given, the destination is the branch about to be created, so its
    // id must match the details. The check fails before any data is touched.
    if (details != null && !destContext.getBranchId().equals(details.getBranchId()))
    {
      throw new IllegalArgumentException("dest branch id and creation branch id must match");
    }

    // recursively find other objects in the source project that these objects depend on
    final Collection<ID> idsToMoveFull = CollectionsFactory.newHashSet(idsToMove);
    // A copy is made so the caller's collection is not changed. Internal dependencies are added so
    // the moved items do not leave references behind in the source.
    idsToMoveFull.addAll(findInternalDependencies(srcContext, idsToMove));

    final MoveItemsDestWorker moveItemsDestWorker = getMoveItemsDestWorker(srcContext, destContext, idsToMoveFull);

    // The whole move runs as one transaction over both the source and destination branch ids.
    // Creating the destination snapshot, rewriting references and deleting from the source either
    // all happen or none do.
    Pair<VersioningContext, List<ID>> result = VersionedAccess.get().mutateInSingleTransaction(
      new AlraNoCallable<Pair<VersioningContext, List<ID>>, AlraNoException>() {
        private ID<POType.Snapshot> sourceSnapshotId;
        
        public Pair<VersioningContext, List<ID>> call() throws AlraNoException
        {
          final VersioningContext srcContextSnapshot =
              VersioningContext.forLatestSnapshot(srcContext.getBranchId(), true);
          moveItemsDestWorker.setSrcContextSnapshot(srcContextSnapshot);
          //create a new destination snapshot (if required) that includes the items to move
          ID<POType.Snapshot> destSnapshotBeforeMove;
          VersioningContext tmpDestSnapshotContext;
          // With no creation details, the items go into the existing destination, and its pre-move
          // snapshot id is kept for retargeting dependencies. With details, a new branch is
          // created and there is no earlier snapshot.
          if (details == null)
          {
            destSnapshotBeforeMove = VersioningUtils.getVersionDetails(destContext).getSnapshotId();
            tmpDestSnapshotContext = VersionedAccess.get().writeAccess(destContext, moveItemsDestWorker);
          }
          else
          {
            destSnapshotBeforeMove = null;
            tmpDestSnapshotContext = VersioningContext.forLatestSnapshot(
                VersionedAccess.get().createNewBranch(details, moveItemsDestWorker), true);
          }
          final VersioningContext createdDestSnapshotContext = tmpDestSnapshotContext;
          // This is read only after the destination write, because the worker records the source
          // snapshot id while it runs. A null id means the source has no snapshot yet, and the
          // Move snapshot below stays unnamed.
          sourceSnapshotId = moveItemsDestWorker.getSourceSnapshotId();
          
          // Favorites are removed for every moved id, including the dependencies that were pulled
          // in.
          for(ID itemId : idsToMoveFull)
            ClientServicesDelegateFactory.getInstance().newInstance().removeFavoritesOfPO(itemId, srcContext);
          
          //delete items from source tip
          VersionedAccess.get().writeAccess(srcContextSnapshot, sourceSnapshotId, new AlraNoCallable<Void, AlraNoException>() {
            public Void call() throws AlraNoException
            {
              MutableSnapshotContext srcMutableSnapshotContext =
                  VersionedAccess.get().getThreadMutableSnapshotContext();
              
              // source tip
              final VersioningContext srcTipContext = VersionedAccess.get().getThreadVersioningContext();
  
              // New or retargeted project dependencies point at the destination snapshot created
              // by the move.
              Snapshot destSnapshot = SnapshotFactory.getInstance().findByPrimaryKey(
                  createdDestSnapshotContext.getSnapshotId());
  
              // key is the target branch id; create a lookup map (starting with project dependencies) that contains
              // all of the branches that are already referenced from the source project.
              Map<ID<POType.Branch>, ProjectDependency> dependencies = CollectionsFactory.buildMap(
                  contextDependenciesLookup.lookup(srcTipContext),
                  new UnaryFunction<ProjectDependency, ID<POType.Branch>, RuntimeException>() {
                    public ID<POType.Branch> execute(ProjectDependency pd) throws RuntimeException
                    {
                      return pd.getTarget().getBranchId();
                    }
                  }
              );
  
              // when the destination is a toolkit, references from remaining source items to the moved items
              // are redirected through a project dependency on the destination
              Map<Reference, Reference> dependencyUpdates = CollectionsFactory.newHashMap();
              Set<ID> existingItemsToUpdate = CollectionsFactory.newHashSet();
              // Only a toolkit destination gets redirected references. Otherwise both collections
              // stay empty, no items are rewritten, and only dependencies already in the lookup
              // can be saved.
              if (VersioningUtils.getProject(destContext).getIsToolkit())
              {
                for (ID id : idsToMoveFull)
                {
                  Collection<PODependency> dependents = srcMutableSnapshotContext.getDependents(id);
                  if (!dependents.isEmpty())
                  {
                    for (PODependency dependency : dependents)
                    {
                      Reference targetReference = dependency.getTargetReference();
                      // Dependents that are moved too keep their references unchanged. Each target
                      // reference is rewritten only once, however many dependents share it.
                      if (!dependencyUpdates.containsKey(targetReference) &&
                          !idsToMoveFull.contains(dependency.getSourceId()))
                      {
                        // if the branch is already associated with the source project, use the existing dependency,
                        // otherwise create a new dependency.
                        ProjectDependency projectDependency = dependencies.get(destContext.getBranchId());
                        if (projectDependency == null)
                        {
                          projectDependency = ProjectDependencyFactory.getInstance().createProjectDependency();
                          projectDependency.setTargetSnapshot(destSnapshot);
                          dependencies.put(destContext.getBranchId(), projectDependency);
                        }
                        else if (destSnapshotBeforeMove != null &&
                            destSnapshotBeforeMove.equals(projectDependency.getTargetSnapshotId()))
                        {
                          // the dependency pointed at the destination snapshot from before the move; point it at
                          // the new one
                          projectDependency.setTargetSnapshot(destSnapshot);
                          projectDependency.setRecordState(3);
                        }
  
                        // The new reference is the old target reference prefixed with a path
                        // through the project dependency id.
                        Reference updatedReference = Reference.prepend(new DependencyPath(Arrays.asList(projectDependency.getId())), targetReference);
                        dependencyUpdates.put(targetReference, updatedReference);
                      }
                      if (!existingItemsToUpdate.contains(dependency.getSourceId()) &&
                          !idsToMoveFull.contains(dependency.getSourceId()))
                      {
                        existingItemsToUpdate.add(dependency.getSourceId());
                      }
                    }
                  }
                }
              }

              // This must run before the deletes below, while the old references still resolve in
              // the source. Each summary is stored under the rewritten reference, not the old one.
              Map<Reference, String> lastGoodStates = getLastGoodStates(srcTipContext, dependencyUpdates);
  
              // Only new or changed dependencies are saved, and each gets a rank before it is
              // saved.
              for (ProjectDependency projectDependency : dependencies.values())
              {
                if (projectDependency.isNew() || projectDependency.isLocallyModified())
                {
                  setRank(srcTipContext, projectDependency);
                  ProjectDependencyFactory.getInstance().save(srcTipContext, projectDependency);
                }
              }
  
              // save the source objects affected by the WSDL/XSD synchronization of the move
              WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationSourceMoveContext synchMoveContext 
                  = new WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationSourceMoveContext(srcContext, destContext, dependencies);
              for (AbstractLibraryPO po : synchMoveContext.getObjectsToSave(idsToMoveFull))
              {
                AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(po.getPOType());
                factory.save(srcTipContext, po);
              }
  
              // delete the objects from the source branch
              for (ID id : idsToMoveFull)
              {
                // Each id's whole object tree is deleted, not only the top object.
                srcMutableSnapshotContext.delete(srcMutableSnapshotContext.getObjectTree(id));
              }
              VersionedAccess.get().getThreadMutableSnapshotContext().setLastGoodStates(lastGoodStates);
              
              // If this is the first snapshot, don't name it
              if(sourceSnapshotId != null)
              {
                VersionedAccess.get().getThreadMutableSnapshotContext()
                    .setSnapshotName(generateSnapshotName(srcTipContext, "Move"));
              }
  
              // update the remaining items that depend on the moved items so their references go through the
              // project dependency
              for (ID id : existingItemsToUpdate)
              {
                AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(srcTipContext, id);
                LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                handler.changeDeps(po, dependencyUpdates);
                factory.save(srcTipContext, po);
              }
  
              // Regeneration is needed only if at least one moved item is a TWClass and the
              // destination is a toolkit.
              boolean gotTWClass = false;
              Iterator<ID> iti = idsToMoveFull.iterator();
              while (iti.hasNext())
              {
                ID id = iti.next();
                if (POType.TWClass.equals(id.getType()))
                {
                  gotTWClass = true;
                  break;
                }
              }
              if (gotTWClass && VersioningUtils.getProject(destContext).getIsToolkit())
              {
                WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(srcTipContext, 
                    idsToMoveFull, srcContext, destContext);
              }
              return null;
            }
          });
          return new Pair(createdDestSnapshotContext, moveItemsDestWorker.getIdsToRevalidate());
        }
      }, new ID[]{srcContext.getBranchId(), destContext.getBranchId()});

      VersioningContext createdDestSnapshotContext = result.getFirst();
      final List<ID> destIdsToRevalidate = result.getSecond();   
    
      // Revalidation happens outside the move transaction, in an extra destination snapshot. The
      // move snapshot is hidden, and its name is carried over to this repair snapshot.
      if (destIdsToRevalidate != null && !destIdsToRevalidate.isEmpty())
      {
        // save the items that need revalidation again in a new destination snapshot
        VersionDetails destVersionDetails = VersioningUtils.getVersionDetails(createdDestSnapshotContext);
        // hide the move snapshot (if hiding needed) and save snapshot name to apply to repair snapshot 
        final String moveSnapshotName = hideNamedSnapshot(destVersionDetails.getSnapshotId());

        createdDestSnapshotContext = VersionedAccess.get().writeAccess(createdDestSnapshotContext,
            new AlraNoCallable<VersioningContext, AlraNoException>() {
              public VersioningContext call() throws AlraNoException
              {
                // re-validate each object in the set of object that could have been affected
                MutableSnapshotContext mutableSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
                mutableSnapshotContext.setSnapshotName(moveSnapshotName);
                final VersioningContext threadVersioningContext = VersionedAccess.get().getThreadVersioningContext();
                for (ID id : destIdsToRevalidate)
                {
                  AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                  AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKey(threadVersioningContext, id);
                  factory.save(threadVersioningContext, po);
                }
                return threadVersioningContext;
              }
            }
        );
      }

    // create participant groups in the destination snapshot
    ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(createdDestSnapshotContext);

    // expose the destination snapshot
    RuntimeServicesDelegateFactory.getInstance().newInstance().expose(createdDestSnapshotContext);

    return createdDestSnapshotContext;
  }
 
  private Map<Reference, String> getLastGoodStates(final VersioningContext srcSnapContext,
                                                   final Map<Reference, Reference> dependencyUpdates)
                                                    throws AlraNoException
  {
    // The map is sized for the worst case, where every rewritten reference has a summary.
    final Map<Reference, String> lastGoodStates = CollectionsFactory.newHashMapToFit(dependencyUpdates.size());

    VersionedAccess.get().readAccess(srcSnapContext, new AlraNoRunnable()
    {
      public void run() throws AlraNoException
      {
        for (Map.Entry<Reference, Reference> entry : dependencyUpdates.entrySet())
        {
          SnapshotContext snapCtx = VersionedAccess.get().getThreadSnapshotContext();
          POReference<?> poRef = snapCtx.getPOReference(entry.getKey());
          if (poRef != null)
          {
            // References with no summary, or a summary of one character or less, get no entry.
            if (poRef.getVersionSummaryXML() != null && poRef.getVersionSummaryXML().length() > 1)
            {
              lastGoodStates.put(entry.getValue(), poRef.getVersionSummaryXML());
            }
          }
        }
      }
    });
    return lastGoodStates;
  }

  private void setRank(VersioningContext srcContext, ProjectDependency projectDependency)
  {
    // A rank that is already set is kept. Otherwise the new rank is one more than the last entry's
    // rank, for example 4 gives 5, and an empty lookup gives 0. The last entry must have a
    // non-null rank.
    if (projectDependency.getRank() == null)
    {
      List<ProjectDependency> depList = contextDependenciesLookup.lookup(srcContext);
      if (depList.size() == 0)
      {
        projectDependency.setRank(BigDecimal.ZERO);
      }
      else
      {
        projectDependency.setRank(depList.get(depList.size() - 1).getRank().add(BigDecimal.ONE));
      }
    }
 }
  
  @TransactionType(propagation = Propagation.NEVER)
  public VersioningContext copyItemsToTip(final VersioningContext srcContext, final Collection<ID> ids)
      throws AlraNoException
  {
    final String MODULE_NAME = "copyItemsToTip";
    if (logger.isLoggable(Level.FINE))
    {
      logger.logp(Level.FINE, CLASS_NAME, MODULE_NAME,
          "copyItemsToTip srcContext="+srcContext+" ids="+ids);
    }
    // Copies always go to the tip of the source's branch, even when srcContext names an older
    // snapshot. Propagation NEVER means this must not be called inside an existing transaction.
    VersioningContext tipContext = VersioningContext.forTipOfBranch(srcContext.getBranchId());
    return VersionedAccess.get().writeAccess(tipContext, getCopyItemsWorker(srcContext, tipContext, ids, false));
  }
  
  private VersioningContext createNewNamedSnapshotIfRequired(final VersioningContext srcContext,
      VersioningContext destContext, final Collection<ID> idsToCopy)
      throws AlraNoException
  {

    // This collects the dependencies of the copied items whose targets are not being copied as
    // well.
    List<PODependency> externalDependencies = VersionedAccess.get().readAccess(srcContext, 
        new AlraNoCallable<List<PODependency>, AlraNoException>()
    {
      public List<PODependency> call() throws AlraNoException
      {
        SnapshotContext ctx = VersionedAccess.get().getThreadSnapshotContext();
        List<PODependency> externalDependencies = CollectionsFactory.newArrayList();
        for (ID id : idsToCopy)
        {
          Collection<PODependency> dependencies = ctx.getDependsOn(id);
          for (PODependency dependency : dependencies)
          {
            if (!idsToCopy.contains(Reference.getTargetId(dependency.getTargetReference())))
            {
              externalDependencies.add(dependency);
            }
          }
        }
        return externalDependencies;
      }
    });
    List<Snapshot> namedSnapshots = SnapshotFactory.getInstance().findNamedSnapshots(srcContext.getBranchId(), true, true);
    if (!externalDependencies.isEmpty())
    {
      for (PODependency externalDependency : externalDependencies)
      {
        if (Reference.isLocal(externalDependency.getTargetReference()))
        {
          // the items being copied have at least 1 dependency to an object within the source project. This will
          // create broken references so we need to make sure that the references will stay valid and point to the
          // object that is being copied.

          // check if the current source context points directly at the head of a named revision.
          if (namedSnapshots.size() != 0 && namedSnapshots.get(0).getId().equals(srcContext.getSnapshotId()))
          {
            // a new snapshot is not necessary
            return srcContext;
          }
          // The copy then reads from a newly created named "Copy" snapshot instead of the moving
          // source context.
          Snapshot snapshot = createSnapshot(srcContext.getBranchId(), generateSnapshotName(srcContext, "Copy"), null);
          VersioningContext newCtx = VersioningContext.forSnapshot(snapshot.getId());
          return newCtx;
        }
      }
    }
    return srcContext;
  }
  
  @TransactionType(propagation=Propagation.SUPPORTS)
  public <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(
    final VersioningContext context, final Reference<T> ref)
      throws AlraNoException
  {
    return VersionedAccess.get().readAccess(context, new AlraNoCallable<TWTreeElement<T>, AlraNoException>() {
      public TWTreeElement<T> call() throws AlraNoException
      {
        SnapshotContext snapCtx = VersionedAccess.get().getThreadSnapshotContext();
        POReference<T> poRef = snapCtx.getPOReference(ref);
        // This returns null when the reference does not resolve or its summary is one character or
        // less.
        if (poRef != null && poRef.getVersionSummaryXML() != null && poRef.getVersionSummaryXML().length() > 1)
        {
          return LibraryHandlerFactory.getInstance().getTreeElementFromVersionSummaryXML(poRef.getVersionSummaryXML());
        }
        return null;
      }
    });
  }
  
  @TransactionType(propagation=Propagation.REQUIRED)
  public ManagedAsset createManagedAsset(VersioningContext context, String originalPath, ManagedAsset.AssetType assetType, String mimeType,
      String localPath, long localLastMod)
      throws AlraNoException
  {
    // The MIME type is looked up only when the caller gives none. The extension is the text after
    // the last dot, in lower case: "Report.PDF" gives "pdf", and "a.tar.gz" gives "gz". A path
    // with no dot uses "". An extension with no entry leaves mimeType null.
    if(mimeType == null)
    {
      String ext = "";
      // The last dot may sit in a directory name, for example "dir.v2/file" gives "v2/file".
      int dotIndex = originalPath.lastIndexOf('.');
      if(dotIndex != -1)
        ext = originalPath.substring(dotIndex+1);
      
      ext = ext.toLowerCase();
      
      mimeType = ext2mime.get(ext);
    }
    
    ManagedAsset result = ManagedAssetFactory.getInstance().create();
    result.setName(originalPath);
    result.setMimeType(mimeType);
    result.setAssetType(assetType);
    result.setLocalLastModification(localLastMod);
    
    // The file is attached before the save, so the asset is stored together with its content.
    ManagedAssetHelper.addFile(result, localPath);
    ManagedAssetFactory.getInstance().save(context, result);
    return result;
  }
  
  @TransactionType(propagation=Propagation.REQUIRED)
  public TWUUID setAssetData(VersioningContext context, ManagedAsset asset, byte[] data)
      throws AlraNoException
  {
    // The whole array is streamed with its exact length, so data must not be null.
    TWUUID result = ManagedAssetHelper.addStream(asset, asset.getAssetUuid(), new ByteArrayInputStream(data), data.length);
    return result;
  }
  
  @TransactionType(propagation=Propagation.SUPPORTS)
  public ManagedAsset.AssetData getAssetData(VersioningContext context, String assetName, ManagedAsset.AssetType assetType)
      throws AlraNoException
  {
    return ManagedAssetHelper.getAssetData(context, assetName, assetType);
  }

  /**
   * Change the default workspace.
   */
  @Override
  @TransactionType(propagation=Propagation.REQUIRED)
  public void setDefaultWorkspace(ID<POType.Branch> branchId)
      throws AlraNoException
  {
    Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);

    // find the existing default workspace of this project and reset it; it is saved before the new default
    ID<POType.Project> projectId = branch.getProjectId();
    Project project = ProjectFactory.getInstance().findByPrimaryKey(projectId);
    // The current default is found by the project's short name. It is cleared in the same batch
    // save as the new default.
    Branch currentDefaultBranch = BranchFactory.getInstance().findDefaultBranchInProject(project.getShortName());
    List<Branch> branchesToSave = CollectionsFactory.newArrayList();
    if (currentDefaultBranch != null)
    {
      currentDefaultBranch.setIsDefault(false);
      branchesToSave.add(currentDefaultBranch);
    }
    branch.setIsDefault(true);
    branchesToSave.add(branch);
    BranchFactory.getInstance().save(branchesToSave);
    // The routing cache is reset after the save, so it is rebuilt from the new default.
    ServerCacheManager.getInstance().resetCache("DefaultMessageRoutingCache");
  }
}
