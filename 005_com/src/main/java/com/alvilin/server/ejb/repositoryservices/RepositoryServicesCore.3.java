package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.UserFavoriteFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ExportImportHandlerConfig;
import com.alvilin.core.deployment.ImportHelper;
import com.alvilin.expimp.TWXUpgradeContext;
import com.alvilin.expimp.TWXUpgradeTransformation;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.DBLockHelper;
import com.alvilin.server.core.cache.RepositoryDataCache;
import com.alvilin.server.ejb.persistence.FindBySnapshotBoundsFilter;
import com.alvilin.server.ejb.persistence.FindFavoriteByItemIdFilter;
import com.alvilin.server.ejb.persistence.PersistenceUtils;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.TransactionType;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {
  
  private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$

  /**
   * Import a package.
   * <p>
   * 
   * @param archive
   *          The package to import.
   * @param assignNewIds
   *          If false, a message is logged when the package's snapshot is already on the server.
   * @return The newly imported context.
   * @throws AlraNoException
   */
  private VersioningContext importPackageInternal(ExportImportPackage archive,
      boolean assignNewIds) throws AlraNoException {
    logger.log(Level.INFO, "EXPIMP_IMPORT_PACKAGE_STARTED");

    boolean done = false;
    
    // Upgrade to latest if needed
    archive = upgradeToLatestVersionIfNeeded(archive);

    VersioningContext context = null;

    final ExportImportPackageReader reader = archive.createReader();
    try {
      PackageDescriptor pd = reader.getDescriptor();

      // This only logs. The import goes ahead even when the snapshot is already present.
      if (!assignNewIds) {
        ID<POType.Snapshot> snapshotId = POType.Snapshot
            .cast(ID.fromExternalString(pd.getTarget().getSnapshot().getId()));
        Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId);
        if (snapshot != null) {
          Object[] params = new Object[]{ID.toExternalString(snapshotId)};
          logger.log(Level.INFO, "EXPIMP_SNAPSHOTID_ALREADY_ON_SERVER", params);
        }
      }

      List<ExportImportPackageReader> toolkitReaders = reader.getAllToolkitReaders();
      
      // Cache resets are held back for the whole multi-transaction import. They are resumed in the
      // finally block even when a step throws.
      RepositoryDataCache.suspendResets();
      try {
        // Toolkits are imported before the main package, each in its own transaction on its own
        // branch. A failed toolkit stops the import, but that toolkit's reader is still closed.
        for (final ExportImportPackageReader toolkitReader : toolkitReaders) {
          try {
            ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(toolkitReader.getDescriptor()
                .getTarget().getBranch().getId()));
            VersioningContext toolkitContext = VersionedAccess.get().mutateInSingleTransaction(
                new AlraNoCallable<VersioningContext, AlraNoException>() {
                  public VersioningContext call() throws AlraNoException {
                    // The import lock is taken inside each transaction callable, so every snapshot
                    // import runs under it.
                    DBLockHelper.acquireImportLock();
                    return ImportHelper.importSnapshot(toolkitReader, false);
                  }
                }, branchId);
            newSnapshotIfShortnameChanged(toolkitContext, toolkitReader.getDescriptor().getTarget()
                .getProject().getShortName());
          }
          finally {
            toolkitReader.close();
          }
        }

        ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(reader.getDescriptor().getTarget()
            .getBranch().getId()));
        context = VersionedAccess.get().mutateInSingleTransaction(
            new AlraNoCallable<VersioningContext, AlraNoException>() {
              public VersioningContext call() throws AlraNoException {
                DBLockHelper.acquireImportLock();
                return ImportHelper.importSnapshot(reader, true);
              }
            }, branchId);
        context = newSnapshotIfShortnameChanged(context, reader.getDescriptor().getTarget()
            .getProject().getShortName());
        
        // In a repository, create the installation service if the branch tip has none.
        if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
          final VersioningContext tipContext = VersioningContext.forTipOfBranch(branchId);
          
          List<TWProcess> installationProcess = TWProcessFactory.getInstance().findAllByType(
              tipContext, TWProcess.ServiceType.INSTALLATION);
  
          if (installationProcess.isEmpty()) {
            VersionedAccess.get().mutateInSingleTransaction(
                new AlraNoCallable<Void, AlraNoException>() {
                  public Void call() throws AlraNoException {
                    PersistenceUtils.createInstallationService(tipContext);
                    return null;
                  }
                }, branchId);
          }
        }
      }
      finally {
        RepositoryDataCache.resumeResets();
      }
      // Set only after every step succeeds, so any escaping exception makes the finally block log
      // a failure.
      done = true;
    }
    finally {
      reader.close();
      // The reader is closed and the outcome logged on both success and failure.
      String msg = done ? "Import finished successfully" : "Import Failed";
      Object[] params = new Object[]{msg};
      logger.log(Level.INFO, "EXPIMP_IMPORT_RESULT", params);
    }
    return context;
  }
  
  /**
   * If the project shortname was changed, create a new snapshot
   * indicating this.  Otherwise, return the original context.
   * 
   * @param importedContext
   * @param originalShortName
   */
  private VersioningContext newSnapshotIfShortnameChanged(VersioningContext importedContext, String originalShortName) throws AlraNoException {
    Branch branch = BranchFactory.getInstance().findByBranchId(importedContext.getBranchId());
    Project project = ProjectFactory.getInstance().findByProjectId(branch.getProjectId());
    Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(importedContext.getSnapshotId());

    // Need to check if we've already created a snapshot for this change.
    List<Snapshot> snaps = SnapshotFactory.getInstance().findNamedByProject(branch.getProjectId());
    String shortNameChangeSnapshot = WLELoggerUtils.getMessage(
        logger, "imphelp.ImportHelper.project_shortname_snapshot_name",
        new String[]{originalShortName, project.getShortName()});
    String shortNameChangeDescription = WLELoggerUtils.getMessage(
        logger, "imphelp.ImportHelper.project_shortname_snapshot_description",
        new String[]{originalShortName, project.getShortName()});
    // Checked before the name comparison, so re-importing after a short-name change does not add a
    // second marker snapshot. The match is by substring on both name and description.
    for (Snapshot snap : snaps) {
      if (snap.getName().contains(shortNameChangeSnapshot) && snap.getDescription().contains(shortNameChangeDescription))
        return importedContext;
    }
    
    // An unchanged short name leaves the imported context as it is.
    if (project.getShortName().equals(originalShortName))
      return importedContext;
    
    // If the short name changed, create a new snapshot and return its context.
    Snapshot newSnapshot = RepositoryServicesDelegateFactory.getInstance().newInstance().createSnapshot(
        branch.getBranchId(), 
        shortNameChangeSnapshot,
        shortNameChangeDescription);
    // The caller gets the new marker snapshot's context instead of the imported one.
    VersioningContext context = VersioningContext.forSnapshot(newSnapshot.getId());
    return context;
  }
  
  /**
   * Check if the archive needs upgrading and upgrade if it does
   * @param archive input archive
   * @return upgraded archive
   * @throws AlraNoException
   * 
   */
  private ExportImportPackage upgradeToLatestVersionIfNeeded(
      ExportImportPackage archive) throws AlraNoException {  
    // The returned archive may be a different object from the one passed in, so callers must use
    // the result.
    final TWXUpgradeContext cxt = TWXUpgradeTransformation
        .upgradeToLatestVersionIfNeeded(archive);
    archive = cxt.getArchive();
    return archive;
  }
  
  
  @TransactionType(propagation = Propagation.SUPPORTS)
  public DiffResult<TWTreeElement, TWTreeElement> getChangeLists(POType poType, Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    final DiffResult<TWTreeElement, TWTreeElement> diffResult = new DiffResult<TWTreeElement, TWTreeElement>();
    final Collection<Snapshot> snapshots = buildCollection(firstSnapshot, secondSnapshot);
    final Snapshot commonAncestor = findCommonAncestor(firstSnapshot, secondSnapshot);
    // Cross-branch snapshots with no shared branch in their ancestry cannot be compared.
    if (commonAncestor == null) {
      ThunderdomeMarker.todo("Internationalize error messages");
      throw new AlraNoException("The two snapshots have no shared base for comparison.");
    }
    for (Snapshot snapshot : snapshots) {
      String tag = null;
      // A tag is set only for cross-branch comparisons, so each change summary can name the
      // snapshot it came from.
      if (!firstSnapshot.getBranchId().equals(secondSnapshot.getBranchId())) {
        tag = snapshot.getName();
      }
      List<Snapshot> branchPath = buildBranchPath(snapshot);
      // A single-entry path means the snapshot's branch has no base, so it is diffed straight
      // against the common ancestor.
      if (branchPath.size() < 2) {
        getChangeList(diffResult, poType, commonAncestor, snapshot, tag);
        continue;
      }
      // The list can grow inside this loop. When a base snapshot is on the ancestor's branch but
      // is not the ancestor itself, the ancestor is appended, so a later pass diffs down to it.
      // The break stops the walk once the base equals the ancestor, so snapshots below the shared
      // point are never compared.
      for (int index = 0; index <= branchPath.size() - 2; ++index) {
        Snapshot tipSnapshot = branchPath.get(index);
        Snapshot baseSnapshot = branchPath.get(index + 1);
        if (baseSnapshot.getBranchId().equals(commonAncestor.getBranchId()) && !baseSnapshot.getId().equals(commonAncestor.getId())) {
          branchPath.add(commonAncestor);
        }
        getChangeList(diffResult, poType, baseSnapshot, tipSnapshot, tag);
        if (baseSnapshot.equals(commonAncestor)) {
          break;
        }
      }
    }
    return diffResult;
  }

  private <T> Collection<T> buildCollection(T firstSnapshot, T secondSnapshot) {
    Collection<T> snapshots = new ArrayList<T>();
    snapshots.add(firstSnapshot);
    snapshots.add(secondSnapshot);
    return snapshots;
  }

  /**
   * Find the earliest common point between two snapshots. This is needed when we compare snapshots across branches.
   * @param firstSnapshot
   * @param secondSnapshot
   * @return common ancestor
   * @throws AlraNoException
   */
  @TransactionType(propagation = Propagation.SUPPORTS)
  public Snapshot findCommonAncestor(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    // On one branch the ancestor is simply the lower of the two by Snapshot's natural ordering.
    if (firstSnapshot.getBranchId().equals(secondSnapshot.getBranchId())) {
      return Collections.min(buildCollection(firstSnapshot, secondSnapshot));
    }
    List<Snapshot> branchPath = buildBranchPath(firstSnapshot);
    Snapshot snapshot = secondSnapshot;
    // Walks the second snapshot's ancestry through branch base snapshots. The first branch it
    // shares with the first snapshot's path decides the result, and the lower of the two snapshots
    // on that branch is returned. Null means the two histories share no branch.
    while (snapshot != null) {
      for (Snapshot branchPoint : branchPath) {
        if (branchPoint.getBranchId().equals(snapshot.getBranchId())) {
          return Collections.min(buildCollection(branchPoint, snapshot));
        }
      }
      snapshot = getParentSnapshot(snapshot);
    }
    return null;
  }

  /**
   * The path starts with the given snapshot, followed by the base snapshot of each branch in turn,
   * until a branch has no base. Example: S on branch B2, where B2 is based on S1 of B1 and B1 has
   * no base, gives [S, S1].
   */
  private List<Snapshot> buildBranchPath(Snapshot snapshot) throws AlraNoException {
    List<Snapshot> branchPath = new ArrayList<Snapshot>();
    while (snapshot != null) {
      branchPath.add(snapshot);
      snapshot = getParentSnapshot(snapshot);
    }
    return branchPath;
  }

  private Snapshot getParentSnapshot(Snapshot snapshot) throws AlraNoException {
    Branch branch = BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId());
    ID<POType.Snapshot> baseSnapshotId = branch.getBaseSnapshotId();
    if (baseSnapshotId != null) {
      return SnapshotFactory.getInstance().findByPrimaryKey(baseSnapshotId);
    }
    return null;
  }
  
  /**
   * Every snapshot in the range is diffed against the one before it, so intermediate changes are
   * recorded too, not only the net difference between the endpoints.
   */
  private void getChangeList(DiffResult<TWTreeElement, TWTreeElement> diffResult, POType poType,
      Snapshot firstSnapshot, Snapshot secondSnapshot, String tag) throws AlraNoException {
    VersioningContext baseVersioningContext = getBaseVersioningContext(firstSnapshot, secondSnapshot);
    VersioningContext latestVersioningContext = getLatestVersioningContext(firstSnapshot, secondSnapshot);
    Map<ID, TWTreeElement> basePOs = getTreeElementForVersioningContext(baseVersioningContext, poType);
    List<Snapshot> snapshots = getSnapshotsInRange(baseVersioningContext, latestVersioningContext);

    for (Snapshot snapshot : snapshots) {
      Map<ID, TWTreeElement> currentPOs = getTreeElementForVersioningContext(VersioningContext.forSnapshot(snapshot.getId()), poType);
      compareElementLists(diffResult, basePOs, currentPOs, tag);
      basePOs = currentPOs;
    }
  }

  private List<Snapshot> getSnapshotsInRange(VersioningContext baseVersioningContext, VersioningContext latestVersioningContext) throws AlraNoException {
    ID<POType.Branch> branchId = latestVersioningContext.getBranchId();
    SortedFilter sortedFilter = new SortedFilter(SortedFilter.SortType.Seq_Num, SortedFilter.SortOrder.ASC, SortedFilter.FilterType.All);

    ID<POType.Snapshot> baseSnapshotId = baseVersioningContext.getSnapshotId();
    // When the base lies on another branch it cannot bound this branch's range, so the lower bound
    // is dropped.
    if (!baseVersioningContext.getBranchId().equals(latestVersioningContext.getBranchId())) {
      baseSnapshotId = null;
    }
    FindBySnapshotBoundsFilter filter = new FindBySnapshotBoundsFilter(
        branchId, 
        baseSnapshotId,
        latestVersioningContext.getSnapshotId(),
        isBaselessBranch(branchId)
    );

    sortedFilter.addExtraFilter(filter);
    // Ascending sequence order lets the caller diff each snapshot against its predecessor.
    List<Snapshot> snapshots = getPersistenceDelegate().findByFilter(VersioningContext.none(), (POType)POType.Snapshot, sortedFilter);
    return snapshots;
  }

  private boolean isBaselessBranch(ID<POType.Branch> branchId) throws AlraNoException {
    return BranchFactory.getInstance().findByBranchId(branchId).getBaseSnapshotId() == null;
  }

  /**
   * @param firstSnapshot
   * @param secondSnapshot
   * @return DiffResult
   * @throws AlraNoException
   * @see DiffResult
   */
  @Override
  @TransactionType(propagation = Propagation.SUPPORTS)
  public DiffResult compareSnapshots(Snapshot firstSnapshot, Snapshot secondSnapshot)
      throws AlraNoException {

    return diffVersioningContexts(
        getBaseVersioningContext(firstSnapshot, secondSnapshot),
        getLatestVersioningContext(firstSnapshot, secondSnapshot),
        null
    );
  }

  private VersioningContext getBaseVersioningContext(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    // The older snapshot by creation time is the base. On equal times the first argument is the
    // base.
    if (firstSnapshot.getCreatedOn().after(secondSnapshot.getCreatedOn())) {
      return VersioningContext.forSnapshot(secondSnapshot.getId());
    }
    return VersioningContext.forSnapshot(firstSnapshot.getId());
  }

  private VersioningContext getLatestVersioningContext(Snapshot firstSnapshot, Snapshot secondSnapshot) throws AlraNoException {
    // The mirror of the base choice. On equal times the second argument is the latest.
    if (firstSnapshot.getCreatedOn().after(secondSnapshot.getCreatedOn())) {
      return VersioningContext.forSnapshot(firstSnapshot.getId());
    }
    return VersioningContext.forSnapshot(secondSnapshot.getId());
  }

  private DiffResult diffVersioningContexts(VersioningContext baseVersioningContext, VersioningContext latestVersioningContext, String tag) throws AlraNoException {
    DiffResult<TWTreeElement, TWTreeElement> diffResult = new DiffResult<TWTreeElement, TWTreeElement>();
    
    for (ExportImportHandlerConfig handlerConfig : getExportablePOConfigs()) {      
      POType<?> type = (POType<?>) POType.fromExportName(handlerConfig.getType());

      // Only library item types take part in a snapshot comparison.
      if(type.isLibraryItem()){
        Map<ID, TWTreeElement> basePOs = getTreeElementForVersioningContext(baseVersioningContext, type);
        Map<ID, TWTreeElement> latestPOs = getTreeElementForVersioningContext(latestVersioningContext, type);
        compareElementLists(diffResult, basePOs, latestPOs, tag);
      }
    }
    return diffResult;
  }

  /**
   * Base only means removed, latest only means added, and present in both with a different
   * last-modified time means changed. An edit that leaves the timestamp equal is not reported.
   */
  private void compareElementLists(DiffResult<TWTreeElement, TWTreeElement> diffResult, Map<ID, TWTreeElement> basePOs, Map<ID, TWTreeElement> latestPOs, String tag) {
    for (Map.Entry<ID, TWTreeElement> elementEntry : basePOs.entrySet()) {
      if (!latestPOs.containsKey(elementEntry.getKey())) {
        ((DiffResult) diffResult).itemRemoved((Serializable) elementEntry.getValue());
        TWTreeElement basedElement = basePOs.get(elementEntry.getKey());
        diffResult.addChange(twTreeElementToChangeSummary(basedElement, tag));
      }
      else {
        Timestamp latestModified = latestPOs.get(elementEntry.getKey()).getLastModified();
        Timestamp baseModified = basePOs.get(elementEntry.getKey()).getLastModified();
        if (!latestModified.equals(baseModified)) {
          diffResult.addChange(twTreeElementToChangeSummary(latestPOs.get(elementEntry.getKey()), tag));
          ((DiffResult) diffResult).itemChanged((Serializable) elementEntry.getValue(), (Serializable) basePOs.get(elementEntry.getKey()), (Serializable) latestPOs.get(elementEntry.getKey()));
        }
      }
    }

    for (Map.Entry<ID, TWTreeElement> elementEntry : latestPOs.entrySet()) {
      if (!basePOs.containsKey(elementEntry.getKey())) {
        ((DiffResult) diffResult).itemAdded((Serializable) elementEntry.getValue());
        diffResult.addChange(twTreeElementToChangeSummary(latestPOs.get(elementEntry.getKey()), tag));
      }
    }
  }
  
  /**
   * A subtype name is filled in only for processes and managed assets. All other types get an
   * empty string.
   */
  private DiffResult.ChangeSummary twTreeElementToChangeSummary(TWTreeElement element, String tag) {
    String subTypeName = "";
    if(POType.TWProcess.equals(element.getElementType())){
      TWTreeProcessElement processElement = (TWTreeProcessElement)(Object)element;
      TWProcess.ServiceType serviceType = TWProcess.ServiceType.fromDbValue(processElement.getProcessType());
      subTypeName = serviceType.getName();
    }else if(POType.ManagedAsset.equals(element.getElementType())){
      AssetTreeElement assetElement = (AssetTreeElement)(Object)element;
      ManagedAsset.AssetType assetType = assetElement.getAssetType();
      subTypeName = assetType.getName();
    }
    return new DiffResult.ChangeSummary(element.getId(),
                                    element.getName(),
                                    element.getLastModified(),
                                    element.getLastModifiedBy(),
                                    tag,
                                    subTypeName
        );
    
  }

  private Map<ID, TWTreeElement> getTreeElementForVersioningContext(VersioningContext baseVersioningContext, POType<?> type) throws AlraNoException {
    // The lookup is taken from the registry on every call and keyed by the context and type pair.
    ContextAndTypeTreeElementsLookup contextAndTypeTreeElementsLookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(com.alvilin.client.PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    return (Map<ID, TWTreeElement>) contextAndTypeTreeElementsLookup.lookup(new Pair<VersioningContext, POType<?>>(baseVersioningContext, type));
  }

  private ExportImportHandlerConfig[] getExportablePOConfigs() {
    final ExportImportHandlerConfig[] objTypes = TWConfiguration.getInstance()
        .getServer().getExportImport().getHandler();
    return objTypes;
  }
  

  @TransactionType(propagation = Propagation.REQUIRED)
  public void setFavorite(ID<POType.User> userId, ID objectToFavorite, boolean markFavorite)
      throws AlraNoException {
    // Setting an existing favorite or clearing an absent one does nothing, so repeated calls are
    // harmless.
    UserFavorite favorite = findFavorite(userId, objectToFavorite);
    boolean isFavorite = favorite != null;
    if (!isFavorite && markFavorite) {
      favorite = UserFavoriteFactory.getInstance().create();
      favorite.setUserId(userId);
      favorite.setItemId(objectToFavorite);
      UserFavoriteFactory.getInstance().save(favorite);
    }
    else if (isFavorite && !markFavorite) {
      UserFavoriteFactory.getInstance().remove(favorite);
    }
  }

  @TransactionType(propagation = Propagation.SUPPORTS)
  public boolean isFavorite(ID<POType.User> userId, ID objectId) throws AlraNoException {
    return findFavorite(userId, objectId) != null;
  }

  private UserFavorite findFavorite(ID<POType.User> userId, ID objectId) throws AlraNoException {
    FindFavoriteByItemIdFilter filter = new FindFavoriteByItemIdFilter(userId, objectId);
    List<UserFavorite> favs = getPersistenceDelegate().findByFilter(VersioningContext.none(),
            (POType) POType.UserFavorite, filter);
    // A null or empty result means not a favorite. When several match, the first is used.
    if (favs != null && favs.size() > 0) {
      return favs.get(0);
    }
    return null;
  }
  

}
