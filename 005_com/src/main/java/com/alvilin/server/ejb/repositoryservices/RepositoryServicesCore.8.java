package com.alvilin.server.ejb.repositoryservices;

import com.google.common.collect.Iterators;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.CoreBean;
import com.alvilin.server.core.WSDLXSDSynchronizationHelper;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandler;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.persistence.versioning.MutableSnapshotContext;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.repositoryservices.RepositoryServicesBean")
public class RepositoryServicesCore implements RepositoryServicesDelegate {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.EXPIMP_LOGGER, "WLEPIIMessages");
    private static final ContextDependenciesLookup contextDependenciesLookup;
    /**
     * This limit sizes both the pre-clone loop and the clone cache.
     */
    private final int MAX_CLONED_OBJECTS = repositoryConfig.getMaxCachedObjectsDuringRefactoring();


    /**
     * Builds a callable that copies or clones items from a source context into the destination context,
     * then fixes up their dependencies, names and saved state.
     */
    private AlraNoCallable<VersioningContext, AlraNoException> getCopyItemsWorker(final VersioningContext srcContext, final VersioningContext destContext, Collection<ID> idsToCopy, final boolean overwrite, final boolean isCloneOperation) throws AlraNoException {
        final boolean duplicate;
        // This set is a copy, so adding internal dependencies never changes the caller's
        // collection. Duplicate IDs collapse to a single entry.
        final Collection<ID> idsToCopyFull = CollectionsFactory.newHashSet(idsToCopy);
        // A plain copy also brings along the source items that the requested items depend on
        // internally. A clone takes only the given IDs.
        if (!isCloneOperation) {
            idsToCopyFull.addAll(findInternalDependencies(srcContext, idsToCopy));
        }
        // Each item gets a fresh ID of the same type. The mapping is fixed outside the callable,
        // so a retried call reuses the same new IDs.
        final Map<ID, ID> idMapping = CollectionsFactory.newHashMap();
        for (Iterator<ID> itr = idsToCopyFull.iterator(); itr.hasNext();) {
            ID id = itr.next();
            idMapping.put(id, TWUUID.newID((POType.WithUUID) id.getType()));
        }

        // This cache holds at most MAX_CLONED_OBJECTS entries, so any lookup in it can miss. Every
        // later read therefore has a fallback to cloneForCopy or findByPrimaryKey.
        final Map<TWUUID, AbstractLibraryPO> clonesByVersionId = FIFOCache.createFIFOCache(MAX_CLONED_OBJECTS, false);

        // Up to MAX_CLONED_OBJECTS items are pre-cloned before the callable runs. Null clones are
        // skipped and do not count towards the limit. For example, with a limit of 50 and 80
        // items, only the first 50 non-null clones are built here.
        int i = 0;
        for (ID id : idsToCopyFull) {
            AbstractLibraryPO clone = cloneForCopy(srcContext, id, idMapping, false);
            if (clone == null) {
                continue;
            }
            clonesByVersionId.put(clone.getVersionId(), clone);
            if (++i >= MAX_CLONED_OBJECTS) {
                break;
            }
        }

        // Copying within the same tip context counts as a duplicate. The source is then read
        // through the destination's thread context. Redirecting existing items and resolving
        // external dependencies are also skipped.
        duplicate = srcContext.equals(destContext) && srcContext.isTip();

        return new AlraNoCallable<VersioningContext, AlraNoException>() {
            public VersioningContext call() throws AlraNoException {
                // The pre-built clones are discarded on a retry. Each lookup below then misses the
                // cache and re-clones the item from the source snapshot.
                if (VersionedAccess.get().isRetry()) {
                    clonesByVersionId.clear();
                }
                MutableSnapshotContext newSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                final VersioningContext destContextSnapshot = VersionedAccess.get().getThreadVersioningContext();
                final VersioningContext srcContextSnapshot = duplicate ? destContextSnapshot :
                        VersioningContext.toSnapshot(srcContext);

                final MutableSnapshotContext destSnapshotContext = VersionedAccess.get().getThreadMutableSnapshotContext();

                // This reader records the source version of each item, keyed by the original ID.
                // That version ID is also the key of clonesByVersionId, so every cache lookup
                // below goes through it.
                SourcePODetailsReader srcPODetails = new SourcePODetailsReader(idsToCopyFull, idMapping) {
                    @Override
                    protected MutableSnapshotContext getTargetSnapshotContext() {
                        return newSnapshotContext;
                    }
                };
                VersionedAccess.get().readAccess(srcContextSnapshot, srcPODetails);


                for (ID id : idsToCopyFull) {
                    if (POType.EnvironmentVariableSet.equals(id.getType())) {

                        //Setting Environment variable set and variables
                        AbstractVersionedPOFactory factory =
                            AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                        // Variables from the copied set are merged into the first set found in the
                        // destination. A variable whose name already exists there is replaced only
                        // when overwrite is true; otherwise it is left unchanged.
                        TWUUID versionId = srcPODetails.getVersions().get(id);
                        EnvironmentVariableSet envVarsSetFrom = (EnvironmentVariableSet) clonesByVersionId.get(versionId);
                        if (envVarsSetFrom == null) {
                            envVarsSetFrom = (EnvironmentVariableSet) cloneForCopy(srcContextSnapshot, id, idMapping, true);
                            clonesByVersionId.put(versionId, envVarsSetFrom);
                        }

                        List foundEnvVariableSets = factory.findAll(destContextSnapshot);
                        if (foundEnvVariableSets.size() != 0) {

                            EnvironmentVariableSet envVarsSetTo = (EnvironmentVariableSet) foundEnvVariableSets.get(0);

                            for (EnvironmentVariable envVarFrom : envVarsSetFrom.getEnvironmentVariables()) {
                                EnvironmentVariable foundEnvVar =
                                        getEnvVariableWithName(envVarsSetTo, envVarFrom.getName());

                                if (foundEnvVar == null) {
                                    envVarsSetTo.addEnvironmentVariable(envVarFrom);
                                } else if (overwrite) {
                                    //update variable settings to the one being copied
                                    envVarsSetTo.removeEnvironmentVariable(foundEnvVar);
                                    envVarsSetTo.addEnvironmentVariable(envVarFrom);
                                }
                            }

                            factory.save(destContextSnapshot, envVarsSetTo);

                            // Once merged, the set is taken out of the cache. If it was the last
                            // cached clone, the call returns here, without the dependency and save
                            // steps below. If the destination has no set, the clone stays in the
                            // cache.
                            clonesByVersionId.remove(versionId);

                            if (clonesByVersionId.size() == 0) {
                                return destContextSnapshot;
                            }
                        }
                    } else if (POType.TWProcess.equals(id.getType())) {

                        // remove the installation service from migration
                        //set the destination installation service to the one being copied
                        logger.fine("Attempt to removing installation service");
                        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory
                            .getFactoryForPOType(id.getType());
                        List<TWProcess> twps = factory.findAll(destContextSnapshot);
                        TWProcess process = (TWProcess) factory.findByPrimaryKey(srcContextSnapshot, id);

                        // At most one installation service is removed from the destination, and
                        // only when the copied process is itself an installation service.
                        if (process != null && 
                        		process.getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
                        	logger.fine("Input id represents an Installation Service");
                        	for (TWProcess twp : twps) {
                        		if (twp.getProcessType().equals(TWProcess.ServiceType.INSTALLATION.getType())) {
                        			logger.fine("Removing installation service");
                            		factory.remove(destContextSnapshot, twp);
                            		logger.fine("done, removing installation service");
                            		break;
                            	}
                        	}
                        } else {
                        	logger.fine("Input id does not represents an Installation Service");
                            logger.fine("Installation Service was not removed from destination");
                        }

                    } else if (POType.ProjectDefaults.equals(id.getType())) {

                        // don't copy project defaults to target
                        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory
                                .getFactoryForPOType(id.getType());
                        // The first project defaults found in the destination is removed. The
                        // copied item is not skipped by this branch.
                        List foundProjectDefaults = factory.findAll(destContextSnapshot);
                        if (foundProjectDefaults.size() != 0) {
                            ProjectDefaults pd = (ProjectDefaults) foundProjectDefaults.get(0);
                            factory.remove(destContextSnapshot, pd);
                        }

                    } else if (POType.BPD.equals(id.getType())) {
                        TWUUID versionId = srcPODetails.getVersions().get(id);
                        BPDTransferDataHelper bpd = (BPDTransferDataHelper) clonesByVersionId.get(versionId);
                        if (bpd == null) {
                            //throws TWE if not exist
                            bpd = (BPDTransferDataHelper) cloneForCopy(srcContextSnapshot, id, idMapping, true);
                            clonesByVersionId.put(versionId, bpd);
                        }

                        // Embedded subprocesses that are also being copied learn the bpmn object
                        // ID of their parent flow object. Cached clones are updated in place, so
                        // the save loop picks up the change. A subprocess with no recorded version
                        // is not being copied and is left alone.
                        for (BPDFlowObject flowObject : ((BPDBusinessProcessDiagramImpl) bpd.getDiagram()).findEmbeddedProcesses()) {
                            BPDEmbeddedBpdActivity activityImpl = (BPDEmbeddedBpdActivity) ((BPDActivity) flowObject.getComponent()).getImplementation();
                            ID<POType.BPD> embeddedProcessId = activityImpl.getEmbeddedProcessId();
                            if (embeddedProcessId == null) {
                                continue;
                            }
                            versionId = srcPODetails.getVersions().get(embeddedProcessId);
                            if (versionId == null) {
                                continue;
                            }
                            BPDTransferDataHelper subBpd = (BPDTransferDataHelper) clonesByVersionId.get(versionId);
                            if (subBpd == null) {
                                subBpd = (BPDTransferDataHelper) cloneForCopy(srcContextSnapshot, embeddedProcessId, idMapping, true);
                                clonesByVersionId.put(versionId, subBpd);
                            }
                            subBpd.setParentFlowObjectId(flowObject.getBpmnId().getObjectId());
                        }

                        // This does the same for event subprocesses as the loop above does for
                        // embedded ones.
                        for (BPDFlowObject flowObject : bpd.getDiagram().findEventSubProcesses()) {
                            BPDEventEmbeddedBpdActivity activityImpl = (BPDEventEmbeddedBpdActivity) ((BPDActivity) flowObject.getComponent()).getImplementation();
                            ID<POType.BPD> eventEmbeddedProcessId = activityImpl.getEventEmbeddedProcessId();
                            if (eventEmbeddedProcessId == null) {
                                continue;
                            }
                            versionId = srcPODetails.getVersions().get(eventEmbeddedProcessId);
                            if (versionId == null) {
                                continue;
                            }
                            BPDTransferDataHelper subBpd = (BPDTransferDataHelper) clonesByVersionId.get(versionId);
                            if (subBpd == null) {
                                subBpd = (BPDTransferDataHelper) cloneForCopy(srcContextSnapshot, eventEmbeddedProcessId, idMapping, true);
                                clonesByVersionId.put(versionId, subBpd);
                            }
                            subBpd.setParentFlowObjectId(flowObject.getBpmnId().getObjectId());
                        }
                    }
                }

                // figure out all the new dependencies for the new ID mappings
                Map<Reference, Reference> dependencyUpdatesForCopiedItems = CollectionsFactory.newHashMap();
                Map<Reference, Reference> dependencyUpdatesForExistingItems = CollectionsFactory.newHashMap();
                Set<ID> existingItemsToUpdate = CollectionsFactory.newHashSet();
                for (ID id : idsToCopyFull) {
                    ID newId = idMapping.get(id);
                    dependencyUpdatesForCopiedItems.put(Reference.getLocalReference(id), Reference.getLocalReference(newId));
                    // When the old ID has no version in the destination, the destination items
                    // that depend on it are remembered. They are repointed to the new ID after the
                    // copies are saved.
                    if (!duplicate && (null == destSnapshotContext.getPOVersionSummary(id))) {
                        Collection<PODependency> dependents = destSnapshotContext.getDependents(id);
                        if (!dependents.isEmpty()) {
                            dependencyUpdatesForExistingItems.put(Reference.getLocalReference(id), Reference.getLocalReference(newId));
                            for (PODependency dependency : dependents) {
                                existingItemsToUpdate.add(dependency.getSourceId());
                            }
                        }
                    }
                }

                Map<Reference, Reference> needsGoodState = CollectionsFactory.newHashMap();
                if (!duplicate) {
                    List<PODependency> externalDependencies = CollectionsFactory.newArrayList();
                    //gather a list of all the dependencies of all the items being copied.
                    for (ID id : idsToCopyFull) {
                        TWUUID versionId = srcPODetails.getVersions().get(id);
                        AbstractLibraryPO po = clonesByVersionId.get(versionId);
                        if (po == null) {
                            AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                            po = (AbstractLibraryPO) factory.findByPrimaryKey(srcContextSnapshot, id);
                        }
                        // Both cached clones and source lookups must return an object here; a
                        // missing item fails at this point.
                        externalDependencies.addAll(po.getExternalDependencies());
                    }

                    if (!externalDependencies.isEmpty()) {
                        //create or find new project dependencies and figure out how to update the references in the copied objects
                        Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>> updateRefsResult =
                                ReferenceHelper.getUpdatedReferences(
                                        srcContextSnapshot,
                                        destContextSnapshot,
                                        externalDependencies,
                                        dependencyUpdatesForCopiedItems, true); //force use all external dependencies--we don't want to resolve them.

                        // A copy out of a toolkit may leave local references to items in the
                        // source that are not being copied. If no destination dependency already
                        // targets a named snapshot of the source branch, one dependency on the
                        // source snapshot is added. Those references are then routed through it.
                        if (VersioningUtils.getProject(srcContextSnapshot).getIsToolkit()) {

                            //get all the named snapshots from the source context branch
                            List<Snapshot> namedSnapshots =
                                    SnapshotFactory.getInstance().findNamedSnapshots(srcContextSnapshot.getBranchId(),
                                            true);

                            // get a list of all the dependencies on the dest project
                            List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(destContextSnapshot);
                            boolean dependencyExists = false;

                            // if  there are any named snapshots in the source context branch
                            if (namedSnapshots.size() > 0) {
                                //check if there is a dependency in the dest context that refers to any the named snapshots.
                                for (ProjectDependency otherDependency : dependencies) {
                                    for (Snapshot snapshot : namedSnapshots) {
                                        if (otherDependency.getTargetSnapshotId().equals(snapshot.getId())) {
                                            dependencyExists = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            List<PODependency> posWithLocalDependencies = CollectionsFactory.newArrayList();

                            for (PODependency externalDependency : externalDependencies) {
                                if (Reference.isLocal(externalDependency.getTargetReference()) &&
                                        !idsToCopyFull.contains(
                                                Reference.getTargetId(externalDependency.getTargetReference()))) {
                                    posWithLocalDependencies.add(externalDependency);
                                }
                            }

                            // if there was no project dependency on a named snapshot
                            // and there were project objects that were moved with local references
                            // create one and point those references at it
                            if (!dependencyExists && !posWithLocalDependencies.isEmpty()) {
                                ProjectDependency dependency = addProjectDependency(destContextSnapshot, srcContextSnapshot.getSnapshotId());
                                // The path holds only the new dependency, so each of those
                                // references resolves one level into the source snapshot.
                                DependencyPath path = new DependencyPath(Arrays.asList(new ID[]{dependency.getId()}));
                                for (PODependency externalDependency : posWithLocalDependencies) {
                                    Reference targetReference = externalDependency.getTargetReference();
                                    ID targetId = Reference.getTargetId(targetReference);
                                    dependencyUpdatesForCopiedItems.put(targetReference, new Reference(path, targetId));
                                }

                            }
                        }

                        // Each project dependency is ranked before it is saved.
                        for (ProjectDependency projectDependency : updateRefsResult.getFirst().values()) {
                            setRank(destContextSnapshot, projectDependency);
                            ProjectDependencyFactory.getInstance().save(destContextSnapshot, projectDependency);
                        }
                        // This is applied after the toolkit step. A mapping from
                        // getUpdatedReferences replaces a toolkit mapping for the same reference.
                        dependencyUpdatesForCopiedItems.putAll(updateRefsResult.getSecond());
                        for (PODependency externalDependency : externalDependencies) {
                            Reference ref = externalDependency.getTargetReference();
                            if (!dependencyUpdatesForCopiedItems.containsKey(ref)) {
                                // An identity entry marks a reference that the destination cannot
                                // resolve. Its last good state is recorded from the source
                                // instead.
                                needsGoodState.put(ref, ref); // references that are not resolvable using dest
                            }
                        }
                    }
                }

                // Last good states are attached to the snapshot context before any item is saved.
                Map<Reference, String> lastGoodStates = getLastGoodStates(srcContextSnapshot, needsGoodState);
                newSnapshotContext.setLastGoodStates(lastGoodStates);

                // gather info needed to check for cycles between objects being copied
                List<ID> sortedAcyclicNewIds = CollectionsFactory.newArrayList();
                Set<ID> cyclicNewIds = CollectionsFactory.newHashSet();
                // New IDs are split into a dependency-ordered acyclic list and a set of items that
                // form cycles.
                ReferenceHelper.sortDependencies(srcPODetails.getLocalDependencies(), sortedAcyclicNewIds, cyclicNewIds);

                Map<ID, ID> reverseIdMapping = CollectionsFactory.reverseMap(idMapping);


                //first save and forget the items involved in cycles
                for (ID newId : cyclicNewIds) {
                    ID id = reverseIdMapping.get(newId);
                    TWUUID versionId = srcPODetails.getVersions().get(id);
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) {
                        po = cloneForCopy(srcContextSnapshot, id, idMapping, true);
                    }
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    factory.save(destContextSnapshot, po);
                    clonesByVersionId.remove(versionId);
                }

                // then process the other items being copied

                for (Iterator<ID> it = Iterators.concat(sortedAcyclicNewIds.iterator(), cyclicNewIds.iterator());
                     it.hasNext();) {
                    ID newId = it.next();

                    ID id = reverseIdMapping.get(newId);
                    TWUUID versionId = srcPODetails.getVersions().get(id);

                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = clonesByVersionId.get(versionId);
                    if (po == null) {
                        // A missing cache entry for a cyclic item means the first pass already
                        // saved it under its new ID. Re-cloning it from the source here would lose
                        // that saved copy.
                        if (cyclicNewIds.contains(newId)) {
                            //if an item from a cycle reappears, it's already saved. Get it from there.
                            po = (AbstractLibraryPO) factory.findByPrimaryKey(destContextSnapshot, newId);
                        } else {
                            po = cloneForCopy(srcContextSnapshot, id, idMapping, true);
                        }
                    }

                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());

                    // Each copy is rebound to the destination context before its references are
                    // rewritten.
                    if (!destContextSnapshot.equals(po.getVersioningContext()))
                    {
                        po.setVersioningContext(destContextSnapshot);
                    }

                    handler.changeDeps(po, dependencyUpdatesForCopiedItems);

                    // The name is made unique against the destination, ignoring the item's own ID,
                    // and then cut to 64 characters.
                    String name = fixNameLength(newSnapshotContext.getNonConflictingName((POType.WithUUID) po.getId().getType(),
                            po.getName(), new ID[]{po.getId()}), 64);
                    po.setName(name);

                    // Copy and clone use different WSDL/XSD helpers, and exactly one of them runs
                    // for each item.
                    if (!isCloneOperation)
                    {
                        WSDLXSDSynchronizationHelper.copyItemsHelper(srcContextSnapshot, destContextSnapshot, po);
                    }

                    if(isCloneOperation)
                    {
						WSDLXSDSynchronizationHelper.cloneItemsHelperForAIS(srcContextSnapshot, destContextSnapshot,
								id, po);
                    }
                    factory.save(destContextSnapshot, po);
                }

                // Every active source dependency that does not target system data is added to the
                // destination, unless a destination dependency already has the same target.
                List<ProjectDependency> oldDeps = ProjectDependencyFactory.getInstance().findActive(
                        srcContextSnapshot);
                List<ProjectDependency> newDeps = ProjectDependencyFactory.getInstance().findActive(
                        destContextSnapshot);
                for (ProjectDependency opd : oldDeps) {
                    if (opd.isTargetSystemData()) {
                        continue;
                    }
                    boolean inside = false;
                    for (ProjectDependency npd : newDeps) {
                        if (npd.getTarget().equals(opd.getTarget())) {
                            inside = true;
                        }
                    }
                    if (!inside) {
                        addProjectDependency(destContextSnapshot, opd.getTargetSnapshotId());
                    }
                }


                // Destination items that referenced the old IDs are loaded for modification and
                // repointed using the copied-item mapping.
                for (ID id : existingItemsToUpdate) {
                    AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(id.getType());
                    AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(destContextSnapshot, id);
                    LibraryHandler handler = LibraryHandlerFactory.getInstance().getLibraryHandler(po.getId().getType());
                    handler.changeDeps(po, dependencyUpdatesForCopiedItems);
                    factory.save(destContextSnapshot, po);
                }

                // Clone-specific follow-up runs only after all items and dependencies have been
                // saved.
                if(isCloneOperation)
                {
                	WSDLXSDSynchronizationHelper.cloneItemsHelperForCMT(idMapping, srcContextSnapshot, destContextSnapshot);
                }

                // Participant groups for the destination are created last, after every item has
                // been written.
                ParticipantGroupsDelegateFactory.getInstance().newInstance().createParticipantGroups(destContextSnapshot);

                return destContextSnapshot;
            }
        };
    }

}
