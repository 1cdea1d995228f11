package com.alvilin.server.core;

import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the links between library items and the WSDL/XSD content made from them in step when
 * items are copied, cloned or moved between process apps and toolkits, or a toolkit dependency
 * changes. Here a service's WSDL is generated on request from its current items (the web service
 * servlet), so there is no stored WSDL/XSD to regenerate; what is stored is the link of an
 * artifact to the item it was made from (its contribution), which must stay inside one process app
 * or toolkit or reach it through a toolkit dependency: an artifact moved away from its contribution
 * loses the link, while items left behind reach moved ones through the dependency on the
 * destination that the move adds.
 */
public class WSDLXSDSynchronizationHelper
{
    private WSDLXSDSynchronizationHelper()
    {
    }

    /**
     * After a toolkit dependency of the context moved from the old to the new snapshot: the
     * generated WSDL/XSD that refers to the toolkit's items is made on request, so nothing stored
     * needs regenerating.
     */
    public static void regenerateIncomingReferencesOnProjectDependencyUpdate(VersioningContext context, DiffResult diff,
        VersioningContext oldContext, VersioningContext newContext) throws AlraNoException
    {
    }

    /** As above, after the given items moved from the old to the new context. */
    public static void regenerateIncomingReferencesOnProjectDependencyUpdate(VersioningContext context, Collection<ID> movedIds,
        VersioningContext oldContext, VersioningContext newContext) throws AlraNoException
    {
    }

    /** A copied item: its clone already points at the copy of its contribution, or at none. */
    public static void copyItemsHelper(VersioningContext srcContext, VersioningContext destContext, AbstractLibraryPO po)
        throws AlraNoException
    {
    }

    /** A cloned item (po, cloned from the item id): its clone already points at the clone of its contribution, or at none. */
    public static void cloneItemsHelperForAIS(VersioningContext srcContext, VersioningContext destContext, ID id, AbstractLibraryPO po)
        throws AlraNoException
    {
    }

    /** After all cloned items are saved: the links were mapped while cloning. */
    public static void cloneItemsHelperForCMT(Map<ID, ID> idMapping, VersioningContext srcContext, VersioningContext destContext)
        throws AlraNoException
    {
    }

    /** A moved artifact whose contribution does not move with it loses the link. */
    public static void repairArtifactToContributionReferences(VersioningContext srcContext, VersioningContext destContext, AbstractLibraryPO po,
        WSDLXSDSynchronizationTargetMoveContext moveContext)
    {
        if (po instanceof Artifact)
        {
            Artifact artifact = (Artifact) po;
            if (artifact.getContributionId() != null && !moveContext.idsToMove.contains(artifact.getContributionId()))
            {
                artifact.setContributionId(null);
            }
        }
    }

    /** The destination side of a move of items between process apps or toolkits. */
    public static class WSDLXSDSynchronizationTargetMoveContext
    {
        private final Collection<ID> idsToMove;

        public WSDLXSDSynchronizationTargetMoveContext(VersioningContext srcContext, VersioningContext destContext, Collection<ID> idsToMove)
        {
            this.idsToMove = idsToMove;
        }

        /** The destination needs no preparation for the clones to move. */
        public void performAnalysisAndPrimeTargetProject(Map<TWUUID, AbstractLibraryPO> clonesByVersionId)
        {
        }

        /** Whether the moved or updated item is saved in the destination: every item is. */
        public boolean handleAdvancedContentAndApproveSave(AbstractLibraryPO po)
        {
            return true;
        }
    }

    /** The source side of a move, with its dependencies on the destination. */
    public static class WSDLXSDSynchronizationSourceMoveContext
    {
        public WSDLXSDSynchronizationSourceMoveContext(VersioningContext srcContext, VersioningContext destContext,
            Map<ID<POType.Branch>, ProjectDependency> dependencies)
        {
        }

        /**
         * The items staying in the source that must change: none, as their links to moved items
         * go through the dependency on the destination.
         */
        public List<AbstractLibraryPO> getObjectsToSave(Collection<ID> movedIds) throws AlraNoException
        {
            return Collections.emptyList();
        }
    }
}
