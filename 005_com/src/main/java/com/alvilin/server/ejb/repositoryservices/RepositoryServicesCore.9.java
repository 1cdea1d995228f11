package com.alvilin.server.ejb.repositoryservices;

import com.google.common.collect.Iterators;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.WSDLXSDSynchronizationHelper;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandler;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.persistence.versioning.AbstractSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.SnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {

    private static final ContextDependenciesLookup contextDependenciesLookup;
    private final int MAX_CLONED_OBJECTS = repositoryConfig.getMaxCachedObjectsDuringRefactoring();

    /**
     * Scans a context to get the details of each PO.  This work runs in the context of a readAccess.
     */
    private abstract class SourcePODetailsReader extends AlraNoRunnable {
        private final Collection<ID> idsToCopyOrMove;
        private final Map<ID, ID> idMapping;
        private final Map<ID, TWUUID> versions;
        private final Map<ID, Set<ID>> localDependencies;

        public SourcePODetailsReader(Collection<ID> idsToCopyOrMove) {
            this(idsToCopyOrMove, null);
        }

        public SourcePODetailsReader(Collection<ID> idsToCopyOrMove, Map<ID, ID> idMapping) {
            this.idsToCopyOrMove = Collections.unmodifiableCollection(idsToCopyOrMove);
            this.idMapping = idMapping != null ? Collections.unmodifiableMap(idMapping) : null;
            this.versions = CollectionsFactory.newHashMap();
            this.localDependencies = CollectionsFactory.newHashMap();
        }

        /**
         * @return original ID -> versionId for the PO that we will copy or move
         */
        public Map<ID, TWUUID> getVersions() {
            return versions;
        }

        /**
         * @return the map from new (or original) ID to a set of local dependencies.
         */
        public Map<ID, Set<ID>> getLocalDependencies() {
            return localDependencies;
        }

        @Override
        public void run() throws AlraNoException {
            SnapshotContext srcSnapshotContext = VersionedAccess.get().getThreadSnapshotContext();
            for (ID id : idsToCopyOrMove) {
                // get the source version info
                POVersionSummary summary = srcSnapshotContext.getPOVersionSummary(id);
                // A repeated id, or one already read at the same version, is handled only once.
                // Deleted items are skipped and get no entry in versions.
                if (summary == null || (versions.containsKey(id) && versions.get(id).equals(summary.getVersionId()))) {
                    // item has been deleted or was already read at this version
                    continue;
                }
                versions.put(id, summary.getVersionId());
                ID newId = (idMapping != null) ? idMapping.get(id) : id;

                // copy the metadata from the source
                Map<String, String> metadata = srcSnapshotContext.getAllPOMetadata(id);
                // strip out pre70Name if the PO is renamed in the copy/extract
                if (!id.equals(newId)) {
                    // pre70Name is kept only when the item keeps its id.
                    metadata.remove("pre70Name");
                }
                getTargetSnapshotContext().setAllPOMetadata(newId, metadata);
                Set<ID> dependencies = CollectionsFactory.newHashSet();
                // Dependencies are keyed by the new id, and their targets are mapped too, so the
                // graph uses target-side ids throughout. A target with no mapping keeps its
                // original id.
                localDependencies.put(newId, dependencies);
                for (PODependency dependency : srcSnapshotContext.getDependsOn(id)) {
                    // only local references are recorded
                    if (Reference.isLocal(dependency.getTargetReference())) {
                        ID targetId = Reference.getTargetId(dependency.getTargetReference());
                        // check the targetId for a "new" ID if we have an idMapping
                        if (idMapping != null && idMapping.containsKey(targetId)) {
                            targetId = idMapping.get(targetId);
                        }
                        dependencies.add(targetId);
                    }
                }
            }
        }

        protected abstract MutableSnapshotContext getTargetSnapshotContext();
    }

    /**
     * Clips a name to at most maxChars characters. If the name ends with a
     * space followed by a number, that trailing " number" part is kept and the
     * characters before it are clipped instead.
     *
     * @param name     the name in question that may need clipping
     * @param maxChars the desired maximum length of the name
     * @return the name unchanged if it is short enough, otherwise the clipped
     *         name of exactly maxChars characters
     */
    protected static String fixNameLength(String name, int maxChars) {
        // Example: "Process Name 12" with maxChars 10. The part after the last space, "12", parses
        // as an int, so " 12" (3 chars) is kept and "Process" (7 chars) fills the rest, giving
        // "Process 12".
        if (name.length() <= maxChars) {
            // nothing to fix!
            return name;
        }
        //Search for ending space and then number, if exists, retain those numbers
        int lastSpace = name.lastIndexOf(" ");
        boolean numberIsAdded = false;
        // A name that ends in a space, or a tail that is not a valid int (too large for an int, or
        // not digits), gets plain truncation to the first maxChars characters.
        if (lastSpace != -1) {
            try {
                Integer.parseInt(name.substring(lastSpace + 1));
                numberIsAdded = true;
            } catch (NumberFormatException e) {
                //this means that the last section after the last space is not a number. Nothing to do.
            }
        }
        if (!numberIsAdded) {
            return name.substring(0, maxChars);
        }
        StringBuffer sb = new StringBuffer(maxChars);
        String addedNumber = name.substring(lastSpace);
        sb.append(name.substring(0, maxChars - addedNumber.length()));
        sb.append(addedNumber);

        String ret = sb.toString();
        assert ret.length() == maxChars;
        return ret;
    }

    /**
     * Returns the first variable whose name matches, or null if none match. name must not be null.
     */
    public EnvironmentVariable getEnvVariableWithName(EnvironmentVariableSet evs, String name) {
        for (EnvironmentVariable envVar : evs.getEnvironmentVariables()) {
            if (name.equals(envVar.getName())) {
                return envVar;
            }
        }
        return null;
    }

    /**
     * Base class for the worker that writes the moved items into the destination context.
     */
    private abstract class MoveItemsDestWorker implements AlraNoCallable<VersioningContext, AlraNoException> {
        private VersioningContext srcContextSnapshot;
        private ID<POType.Snapshot> sourceSnapshotId;
        private List<ID> idsToRevalidate;

        public VersioningContext getSrcContextSnapshot() {
            return srcContextSnapshot;
        }

        public void setSrcContextSnapshot(VersioningContext srcContextSnapshot) {
            this.srcContextSnapshot = srcContextSnapshot;
        }

        public void setSourceSnapshotId(ID<POType.Snapshot> sourceSnapshotId) {
            this.sourceSnapshotId = sourceSnapshotId;
        }

        public ID<POType.Snapshot> getSourceSnapshotId() {
            return sourceSnapshotId;
        }

        /**
         * setIdsToRevalidate must have been called first; the list starts unset.
         */
        public void addIdToRevalidate(ID idToRevalidate) {
            idsToRevalidate.add(idToRevalidate);
        }

        public void addIdsToRevalidate(List<ID> idsToRevalidate) {
            this.idsToRevalidate.addAll(idsToRevalidate);
        }

        public void setIdsToRevalidate(List<ID> idsToRevalidate) {
            this.idsToRevalidate = idsToRevalidate;
        }

        /**
         * Returns a read-only view, or null when no list has been set.
         */
        public List<ID> getIdsToRevalidate() {
            return idsToRevalidate == null ? null : Collections.unmodifiableList(idsToRevalidate);
        }
    }

    private MoveItemsDestWorker getMoveItemsDestWorker(VersioningContext srcContext, VersioningContext destContext, final Collection<ID> idsToMove) throws AlraNoException {

        // One buffer is reused for every clone and reset before each use, so clones never see each
        // other's bytes.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024); // 64 kB

        // Cache clones of the items to move, keyed by version id, holding at most MAX_CLONED_OBJECTS entries
        final Map<TWUUID, AbstractLibraryPO> clonesByVersionId = FIFOCache.createFIFOCache(MAX_CLONED_OBJECTS, false);

        // fill up the cache
        {
            // Only clones actually made count toward the limit. Items after the first
            // MAX_CLONED_OBJECTS successful clones are cloned on demand later.
            int i = 0;
            for (ID id : idsToMove) {
                baos.reset();
                AbstractLibraryPO clone = cloneForMove(srcContext, id, false, baos);
                if (clone == null) {
                    continue;
                }
                clonesByVersionId.put(clone.getVersionId(), clone);

                ++i;
                if (i >= MAX_CLONED_OBJECTS) {
                    break;
                }
            }
        }
        return new MoveItemsDestWorker() {
            @Override
            public VersioningContext call() throws AlraNoException {
                // A retry repeats this call after an earlier attempt already changed cached clones
                // in place (changeDeps, setName) and removed cyclic ones, so the cache is emptied
                // and every item is cloned again from the source.
                if (VersionedAccess.get().isRetry()) {
                    clonesByVersionId.clear();
                }
                final MutableSnapshotContext newSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();
                final VersioningContext destContextSnapshot = VersionedAccess.get().getThreadVersioningContext();
                final VersioningContext srcContextSnapshot = getSrcContextSnapshot();

                final MutableSnapshotContext destSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                // Configure a read worker that will scan the src context for information about the copy/move source.
                final SourcePODetailsReader srcPODetails = new SourcePODetailsReader(idsToMove) {
                    @Override
                    protected MutableSnapshotContext getTargetSnapshotContext() {
                        return newSnapshotContext;
                    }
                };
                // The reader runs against the source snapshot but writes the metadata of each item
                // into the new snapshot context.
                VersionedAccess.get().readAccess(srcContextSnapshot, srcPODetails);

                // Reference updates for the moved items and for items that already exist in the target
                final Map<Reference, Reference> dependencyUpdatesForMovedItems = CollectionsFactory.newHashMap();
                final Map<Reference, Reference> dependencyUpdatesForExistingItems = CollectionsFactory.newHashMap();
                // IDs of items already in the target whose references need updating
                final Set<ID> existingItemsToUpdate = CollectionsFactory.newHashSet();

                for (ID id : idsToMove) {
                    // Moved items keep their ids, so each local reference maps to itself. These
                    // entries also keep references between moved items out of needsGoodState
                    // below.
                    dependencyUpdatesForMovedItems.put(Reference.getLocalReference(id), Reference.getLocalReference(id));
                    // search the destination for existing references already pointing here
                    Collection<PODependency> dependents = destSnapshotContext.getDependents(id);
                    if (!dependents.isEmpty()) {
                        for (PODependency dependency : dependents) {
                            existingItemsToUpdate.add(dependency.getSourceId());
                        }
                    }
                }

                // references that need a "last-good" state in the new context
                Map<Reference, Reference> needsGoodState = CollectionsFactory.newHashMap();
                List<PODependency> externalDependencies = CollectionsFactory.newArrayList();
                // find all of the dependencies before we try to solve them.
                // We need all of the mappings of old dependencies to new ones before calling changeDeps.
                for (ID id : idsToMove) {
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    // Items past the cache limit, or whose clone could not be made, are loaded
                    // from the source snapshot instead.
                    if (po == null) {
                        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                        po = (AbstractLibraryPO) factory.findByPrimaryKey(srcContextSnapshot, id);
                    }
                    externalDependencies.addAll(po.getExternalDependencies());
                }

                if (!externalDependencies.isEmpty()) {
                    // map the external references into the destination context

                    Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>> updateRefsResult = ReferenceHelper.getUpdatedReferences(srcContextSnapshot, destContextSnapshot, externalDependencies, dependencyUpdatesForMovedItems, true);
                    // The project-dependency handling below runs only when the source project is a
                    // toolkit.
                    if (VersioningUtils.getProject(srcContextSnapshot).getIsToolkit()) {

                        List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(destContextSnapshot);
                        ProjectDependency actualDependency = null;
                        for (ProjectDependency otherDependency : dependencies) {
                            if (otherDependency.getTarget().getBranchId().equals(srcContextSnapshot.getBranchId())) {
                                actualDependency = otherDependency;
                                break;
                            }
                        }
                        /*
                        find all local dependencies on anything not in idsToMove.
                        filter out those whose target does not exist in the source.
                        if any references still exist, then create or update a project dependency to a new snapshot of the source repository.  This snapshot will contain the old PO versions
                        so that the dependencies resolve correctly.
                        */
                        List<PODependency> posWithLocalDependencies = CollectionsFactory.newArrayList();
                        List<ID> movedIds = CollectionsFactory.newArrayList();
                        for (PODependency externalDependency : externalDependencies) {
                            if (Reference.isLocal(externalDependency.getTargetReference())) {
                                ID targetPOId = Reference.getTargetId(externalDependency.getTargetReference());
                                // Only local references to items outside the moved set count, and
                                // only while the target still exists in the source.
                                if (!idsToMove.contains(targetPOId)) {
                                    POVersionSummary poVersionSummary = getVersionSummaryForPO(srcContextSnapshot, targetPOId);
                                    if (poVersionSummary != null) {
                                        posWithLocalDependencies.add(externalDependency);
                                        movedIds.add(externalDependency.getSourceId());
                                    }
                                }
                            }
                        }
                        // This replaces any earlier list. addIdToRevalidate later appends to this
                        // same list.
                        setIdsToRevalidate(movedIds);
                        if (!posWithLocalDependencies.isEmpty()) {

                            ID<POType.Snapshot> newSnapshotId = TWUUID.newID(POType.Snapshot);
                            setSourceSnapshotId(newSnapshotId);
                            ID<POType.Snapshot> srcSnapshotIdBeforeMove = (ID<POType.Snapshot>) VersioningUtils.getVersionDetails(srcContextSnapshot).getSnapshotId();
                            DependencyPath pathToNewSnapshot = null;
                            // With no project dependency on the source branch yet, a new one is
                            // created that targets the new snapshot id.
                            if (actualDependency == null) {

                                ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
                                dependency.setTarget(VersioningContext.forSnapshot(newSnapshotId));
                                dependency.setTargetSnapshotId(newSnapshotId);
                                dependency.setName(VersioningUtils.getProject(srcContextSnapshot).getShortName());
                                Branch branch = BranchFactory.getInstance().findByBranchId(srcContextSnapshot.getBranchId());
                                if (branch != null) {
                                    // adding a significant number so that regardless of what was used previously, it'll be resolved to what's needed
                                    dependency.setLatestSnapshotSeqNum(branch.getTipSeqNum() + 256L);
                                }
                                dependency.setIsSystem(VersioningUtils.getProject(srcContextSnapshot).isSystemData());
                                setRank(destContextSnapshot, dependency);
                                ProjectDependencyFactory.getInstance().save(destContextSnapshot, dependency);
                                pathToNewSnapshot = new DependencyPath(Arrays.asList(new ID[]{dependency.getId()}));
                            } else if (actualDependency.getTargetSnapshotId().equals(srcSnapshotIdBeforeMove)) {
                                // find dependencies to the branch that we were moving from and revalidate.
                                //also fix existing links.
                                Collection<PODependency> allPODeps = ((AbstractSnapshotContext) destSnapshotContext).getAllExternalPODependencies();
                                for (PODependency dep : allPODeps) {
                                    ResolvedID resolvedID = Reference.resolve(destContextSnapshot, dep.getTargetReference());
                                    ID<POType.Snapshot> resolvedSnapshotId = (ID<POType.Snapshot>) VersioningUtils.getVersionDetails(resolvedID.getVersioningContext()).getSnapshotId();
                                    if (srcSnapshotIdBeforeMove.equals(resolvedSnapshotId)) {
                                        ID targetId = Reference.getTargetId(dep.getTargetReference());
                                        // A reference into the old snapshot whose target stayed
                                        // behind is revalidated. One whose target moved becomes a
                                        // local reference in the destination.
                                        if (!idsToMove.contains(targetId)) {
                                            addIdToRevalidate(dep.getSourceId());
                                        } else {
                                            // the target was moved, so point the reference at the local item
                                            existingItemsToUpdate.add(dep.getSourceId());
                                            dependencyUpdatesForExistingItems.put(dep.getTargetReference(), Reference.getLocalReference(targetId));
                                        }
                                    }
                                }
                                actualDependency.setTarget(VersioningContext.forSnapshot(newSnapshotId));
                                actualDependency.setTargetSnapshotId(newSnapshotId);
                                Branch branch = BranchFactory.getInstance().findByBranchId(srcContextSnapshot.getBranchId());
                                actualDependency.setLatestSnapshotSeqNum(branch.getTipSeqNum() + 256L);
                                setRank(destContextSnapshot, actualDependency);
                                actualDependency.setRecordState(3);
                                ProjectDependencyFactory.getInstance().save(destContextSnapshot, actualDependency);
                                pathToNewSnapshot = new DependencyPath(Arrays.asList(new ID[]{actualDependency.getId()}));
                            }
                            if (pathToNewSnapshot != null) {
                                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(destContextSnapshot);

                                for (PODependency externalDependency : posWithLocalDependencies) {
                                    Reference targetReference = externalDependency.getTargetReference();
                                    ID targetId = Reference.getTargetId(targetReference);
                                    // References from moved items to items that stayed behind now
                                    // go through the new project dependency to the same target id
                                    // in the new snapshot.
                                    dependencyUpdatesForMovedItems.put(targetReference, new Reference(pathToNewSnapshot, targetId));
                                }
                            }
                        }
                    }

                    // save the project dependencies needed by the updated references
                    for (ProjectDependency projectDependency : updateRefsResult.getFirst().values()) {
                        setRank(destContextSnapshot, projectDependency);
                        ProjectDependencyFactory.getInstance().save(destContextSnapshot, projectDependency);
                    }
                    // This runs after the toolkit redirects, so any key that getUpdatedReferences
                    // also returns replaces the redirect put there.
                    dependencyUpdatesForMovedItems.putAll(updateRefsResult.getSecond());

                    // collect the references that need a last-good state, then look them up once.
                    for (PODependency externalDependency : externalDependencies) {
                        Reference ref = externalDependency.getTargetReference();
                        // Only references left with no mapping get a last-good state. All mappings
                        // must be in place before this check, so the loop has to stay after the
                        // putAll above.
                        if (!dependencyUpdatesForMovedItems.containsKey(ref)) {
                            needsGoodState.put(ref, ref);
                        }
                    }
                }

                // This is called even when needsGoodState is empty, for example when there are no
                // external dependencies.
                Map<Reference, String> lastGoodStates = getLastGoodStates(srcContextSnapshot, needsGoodState);
                newSnapshotContext.setLastGoodStates(lastGoodStates);

                // sort the moved items and save them in order.  This should ensure that by the time we try to save
                // the downstream POs, the upstream/lower objects have already been saved.
                List<ID> sortedAcyclicIds = CollectionsFactory.newArrayList();
                Set<ID> cyclicIds = CollectionsFactory.newHashSet();
                // Fills sortedAcyclicIds so each item comes after the local items it depends on;
                // items in a dependency cycle go to cyclicIds.
                ReferenceHelper.sortDependencies(srcPODetails.getLocalDependencies(), sortedAcyclicIds, cyclicIds);

                WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationTargetMoveContext targetMoveContext =
                                new WSDLXSDSynchronizationHelper.WSDLXSDSynchronizationTargetMoveContext(srcContextSnapshot, destContextSnapshot, idsToMove);
                targetMoveContext.performAnalysisAndPrimeTargetProject(clonesByVersionId);

                // For each item with a cyclic dependency, clone it (no changes necessary yet) and save it.
                // This must be done before the main save loop below.
                for (ID id : cyclicIds) {
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) // The clone is not in the cache, e.g. after a retry
                    {
                        po = cloneForMove(srcContextSnapshot, id, true, baos);
                    }
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    // save only if the synchronization context approves
                    if (targetMoveContext.handleAdvancedContentAndApproveSave(po)) {
                        factory.save(destContextSnapshot, po);
                    }
                    // Dropping the clone makes the main loop below reload this item from the
                    // destination, where it was just saved, instead of reusing the unchanged
                    // source copy.
                    clonesByVersionId.remove(versionId);
                }

                // Acyclic items are saved in dependency order first; cyclic items follow as a
                // second pass over the items already saved above.
                for (Iterator<ID> it = Iterators.concat(sortedAcyclicIds.iterator(), cyclicIds.iterator()); it.hasNext();) {
                    ID id = it.next();
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    // clone.changeDeps()
                    // clone.setName()
                    // clone.save()
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) // The clone is not in the cache, e.g. after a retry
                    {
                        // A cyclic item whose clone was dropped was saved above, so it is read
                        // back from the destination rather than cloned from the source again.
                        if (cyclicIds.contains(id)) { // Items with cyclic dependencies have been already saved before this point
                            po = (AbstractLibraryPO) factory.findByPrimaryKey(destContextSnapshot, id); // Load the clone from the destination, since it's already saved
                        } else {
                            po = cloneForMove(srcContextSnapshot, id, true, baos);
                        }
                    }
                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                    // change the links to point to the 'correct' items
                    if (!destContextSnapshot.equals(po.getVersioningContext())) {
                        po.setVersioningContext(destContextSnapshot);
                    }
                    handler.changeDeps(po, dependencyUpdatesForMovedItems);
                    // The name is made unique within the new snapshot. The item's own id is
                    // excluded, so it does not conflict with itself.
                    po.setName(newSnapshotContext.getNonConflictingName((POType.WithUUID) po.getId().getType(), po.getName(), new ID[]{po.getId()}));

                    WSDLXSDSynchronizationHelper.repairArtifactToContributionReferences(srcContextSnapshot, destContextSnapshot, po, targetMoveContext);

                    // save only if the synchronization context approves
                    if (targetMoveContext.handleAdvancedContentAndApproveSave(po)) {
                        factory.save(destContextSnapshot, po);
                    }
                }
                // fix the existing references for PO's that already existed.
                for (ID id : existingItemsToUpdate) {
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(destContextSnapshot, id);
                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                    //first apply the updates for the moved items
                    handler.changeDeps(po, dependencyUpdatesForMovedItems);
                    //then apply the updates for the existing items
                    handler.changeDeps(po, dependencyUpdatesForExistingItems);
                    if (targetMoveContext.handleAdvancedContentAndApproveSave(po)) {
                        factory.save(destContextSnapshot, po);
                    }
                }

                newSnapshotContext.setSnapshotName(generateSnapshotName(destContextSnapshot, "Move"));
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(destContextSnapshot);

                // Regenerate incoming references if any TWClass is moved
                boolean gotTWClass = false;
                // The search stops at the first TWClass; one is enough to trigger regeneration.
                for (Object element : idsToMove) {
                    if (POType.TWClass.equals(((ID) element).getType())) {
                        gotTWClass = true;
                        break;
                    }
                }
                if (gotTWClass) {
                    WSDLXSDSynchronizationHelper.regenerateIncomingReferencesOnProjectDependencyUpdate(destContextSnapshot, idsToMove, srcContextSnapshot, destContextSnapshot);
                }
                return destContextSnapshot;
            }
        };
    }

}
