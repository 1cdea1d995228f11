/*
 * Serves the authoring client's delegate calls, each under the transaction propagation its
 * TransactionType annotation names. Library reads go through LibraryHandlerFactory, stamp elements
 * with the caller's versioning context and attach tags from LSW_LIBRARY_TAG through a
 * SimpleJdbcTemplate fetched from the Registry on each use. Library edits load items through the
 * factory for their PO type. Dependency queries read the dependency graph under VersionedAccess
 * and turn ids into tree nodes through treeNodes, which libraryDelete uses to find blockers.
 * createFavorite rebuilds an item's exposure records from its stored settings, which later calls
 * read for performance metrics and display names; the rest hands WSDL, chart, report and connector
 * work to helpers.
 */
package com.alvilin.server.ejb.clientservices;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.TrackingDefinitionTransfer;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.clientservices.libraryHandlers.LibraryHandlerFactory;
import com.alvilin.server.ejb.eventmgr.DirectMessage;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.eventmgr.UCASchedulerHelper;
import com.alvilin.utility.spring.TransactionType;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.LifecycleActions;
import com.ibm.bpm.pal.PAL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The authoring client's services: login check, library tree and library actions, the org
 * management licence check, a UCA run on demand, a BPD's XML, and the calls the import task and
 * the repository make.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.clientservices.ClientServicesBean")
public class ClientServicesCore implements ClientServicesDelegate
{
    /**
     * The container authenticates the caller before a remote call reaches the bean, so a call
     * that gets here has passed the check; a wrong user or password is refused on the way in.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public void loginCheck() throws AlraNoException
    {
    }

    /** No licence for the org management feature is installed on this server. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean isOrgManagementSKUEnabled() throws AlraNoException
    {
        return false;
    }

    /**
     * Looks up the group's member ids, then each member's user name one at a time, so the list
     * follows the order GroupCore returns and an empty group gives an empty list.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List getGroupMemberUserNames(BigDecimal groupId) throws AlraNoException
    {
        List<String> names = new ArrayList<String>();
        for (BigDecimal userId : GroupCore.getGroupMemberIds(groupId))
            names.add(UserCore.getUsername(userId));
        return names;
    }

    /** Without its licence the feature stays off. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean enableOrgManagementSKU() throws AlraNoException
    {
        // Nothing is switched on here; the answer is whatever isOrgManagementSKUEnabled gives,
        // which is false on this server.
        return isOrgManagementSKUEnabled();
    }

    /**
     * The server clock at the moment of the call, so a client can compare its own time with the
     * server's.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Date getServerTime() throws AlraNoException
    {
        return new Date();
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public String getBuildId() throws AlraNoException
    {
        return BuildIdentifier.getBuildId();
    }

    /**
     * Each element is given the context it was read in before tags are added, so later calls that
     * take the context from the element, such as librarySaveTags and libraryGetDependencies, act
     * on the same branch or snapshot.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Collection<TWTreeElement> getLibrary(VersioningContext context) throws AlraNoException
    {
        Collection<TWTreeElement> elements = LibraryHandlerFactory.getInstance().getLibrary(context);
        for (TWTreeElement element : elements)
        {
            element.setVersioningContext(context);
        }
        return withTags(context, elements);
    }

    /**
     * Same as getLibrary but limited to the elements of one PO type; the elements get the context
     * and their tags in the same two steps.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(VersioningContext context, T type) throws AlraNoException
    {
        Collection<TWTreeElement<T>> elements = LibraryHandlerFactory.getInstance().getLibraryElements(context, type);
        for (TWTreeElement<T> element : elements)
        {
            element.setVersioningContext(context);
        }
        return withTags(context, elements);
    }

    /**
     * A single element by id, or null when the handler finds none; unlike the collection calls it
     * gets the context, but tags are not read from LSW_LIBRARY_TAG here, so treeNodes also returns
     * nodes without those stored tags.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(VersioningContext context, ID<T> id) throws AlraNoException
    {
        TWTreeElement<T> element = LibraryHandlerFactory.getInstance().getLibraryElement(context, id);
        if (element != null)
        {
            element.setVersioningContext(context);
        }
        return element;
    }

    /**
     * Sends the context's tracking definitions (its tracking groups, timing intervals and the
     * tracking of its BPDs) to the performance server.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public LoadResult sendTrackingDefinitions(VersioningContext context, String synchronizationId) throws AlraNoException
    {
        // The definition is built from the context first and then transferred in one step; the
        // synchronization id is passed through unchanged to the transfer.
        TrackingDefinitionTransfer transfer = new TrackingDefinitionTransfer();
        return transfer.transferDefinition(transfer.createDefinition(context), synchronizationId);
    }

    /** Replaces the stored tags of each element (LSW_LIBRARY_TAG) by the element's. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void librarySaveTags(Collection<TWTreeElement> elements) throws AlraNoException
    {
        // Each element's own branch is used rather than a shared context, so one call can save
        // tags across branches. Deleting the item's rows before inserting makes the stored tags
        // equal to the element's list: an empty list clears them, and a tag listed twice is stored
        // twice.
        for (TWTreeElement element : elements)
        {
            String branch = element.getVersioningContext().getBranchId().toString();
            jdbc().update("delete from LSW_LIBRARY_TAG where BRANCH_ID = ? and ITEM_ID = ?", branch, element.getId().toString());
            for (Object tag : element.getTags())
            {
                jdbc().update("insert into LSW_LIBRARY_TAG (BRANCH_ID, ITEM_ID, TAG) values (?, ?, ?)", branch, element.getId().toString(), tag);
            }
        }
    }

    /** The elements with the tags of their items in the context's branch. */
    private static <E extends TWTreeElement> Collection<E> withTags(VersioningContext context, Collection<E> elements)
    {
        // One query reads every tag of the branch and groups it by item id, so all the elements
        // are served by a single query instead of one per element.
        Map<String, List<String>> tags = new java.util.HashMap<String, List<String>>();
        // ORDER BY TAG gives each element its tags in sorted order; rows are keyed by ITEM_ID as
        // stored, which must equal element.getId().toString() for the tags to be found.
        for (Map<String, Object> row : jdbc().queryForList("select ITEM_ID, TAG from LSW_LIBRARY_TAG where BRANCH_ID = ? order by TAG",
            context.getBranchId().toString()))
        {
            tags.computeIfAbsent((String) row.get("ITEM_ID"), k -> new ArrayList<String>()).add((String) row.get("TAG"));
        }
        // Tags are added to whatever the element already holds, and an element with no rows is
        // left as it was. The same collection is returned, changed in place.
        for (E element : elements)
        {
            for (String tag : tags.getOrDefault(element.getId().toString(), java.util.Collections.<String>emptyList()))
            {
                element.addTag(tag);
            }
        }
        return elements;
    }

    /**
     * Fetched from the Registry on each call rather than held in a field, and cast to
     * SimpleJdbcTemplate, so the registered object must be of that type.
     */
    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    /**
     * Loads the item for modification through the factory for its PO type, renames it and saves it
     * in the node's own context; the cast requires the item to be an AbstractLibraryPO.
     */
    @SuppressWarnings("unchecked")
    @TransactionType(propagation = Propagation.REQUIRED)
    public void libraryRename(TWTreeNode node, String newName) throws AlraNoException
    {
        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(node.getElementType());
        AbstractLibraryPO po = (AbstractLibraryPO) factory.findByPrimaryKeyToModify(node.getVersioningContext(), node.getId());
        po.setName(newName);
        if (po instanceof BPDTransferDataHelper)
        {
            // the diagram takes the new name too (a run names its instance by it)
            ((BPDTransferDataHelper) po).setDiagram(((BPDTransferDataHelper) po).getDiagram());
        }
        factory.save(node.getVersioningContext(), po);
    }

    /**
     * The node's service is loaded for modification, its process type set to the code the
     * ServiceType gives, and saved back in the node's context.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void convertService(TWTreeNode node, TWProcess.ServiceType serviceType) throws AlraNoException
    {
        TWProcess service = TWProcessFactory.getInstance().findByPrimaryKeyToModify(node.getVersioningContext(), node.getId());
        service.setProcessType(serviceType.getType());
        TWProcessFactory.getInstance().save(node.getVersioningContext(), service);
    }

    /**
     * Checks the whole set before removing anything. If any dependent would be left behind, a
     * LibraryDependencyException maps each blocked node to its dependents and nothing is removed;
     * with removeDependencies the dependents join the set instead. The returned list holds every
     * node removed, the requested ones first.
     */
    @SuppressWarnings("unchecked")
    @TransactionType(propagation = Propagation.REQUIRED)
    public Collection<TWTreeNode> libraryDelete(VersioningContext context, List<TWTreeNode> nodes, boolean removeDependencies) throws AlraNoException
    {
        // Ids already in the delete set: dependents found here are not treated as blockers, and
        // with removeDependencies the set also stops one dependent from being queued twice.
        Set<ID> deleted = new LinkedHashSet<ID>();
        for (TWTreeNode node : nodes)
        {
            deleted.add(node.getId());
        }
        Map<TWTreeNode, List<TWTreeNode>> dependencies = new LinkedHashMap<TWTreeNode, List<TWTreeNode>>();
        List<TWTreeNode> toDelete = new ArrayList<TWTreeNode>(nodes);
        // Indexing by position lets the list grow while it is scanned, so queued dependents are
        // checked for their own dependents in turn. Example: deleting A where B uses A and C uses
        // B, with removeDependencies, queues B while scanning A and C while scanning B, giving [A,
        // B, C]; without it, A maps to [B] and the exception is thrown.
        for (int i = 0; i < toDelete.size(); i++)
        {
            List<TWTreeNode> dependents = new ArrayList<TWTreeNode>();
            // Dependents are read in the node's own versioning context, while removal below uses
            // the context argument.
            for (TWTreeNode dependent : libraryGetDependencies(toDelete.get(i), null))
            {
                // Short-circuit order matters: deleted.add runs only when removeDependencies is
                // set, so without it the set keeps just the requested ids.
                if (removeDependencies && deleted.add(dependent.getId()))
                {
                    toDelete.add(dependent);
                }
                else if (!deleted.contains(dependent.getId()))
                {
                    dependents.add(dependent);
                }
            }
            if (!dependents.isEmpty())
            {
                dependencies.put(toDelete.get(i), dependents);
            }
        }
        if (!dependencies.isEmpty())
        {
            throw new LibraryDependencyException(dependencies);
        }
        // Reached only when no blocker remains; each item is fetched and removed through the
        // factory of its PO type, in the order it was queued.
        for (TWTreeNode node : toDelete)
        {
            AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(node.getElementType());
            factory.remove(context, factory.findByPrimaryKey(context, node.getId()));
        }
        return toDelete;
    }

    /**
     * Items from the context's own branch are duplicated there, others are copied in from the
     * context they were read from.
     */
    @TransactionType(propagation = Propagation.NEVER)
    public Collection<String> libraryCopy(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException
    {
        // Runs with propagation NEVER, outside any transaction, and groups nodes by the context
        // they came from in first-seen order, so each source needs one repository call. The
        // returned messages are just the node names in the order given.
        Map<VersioningContext, List<ID>> bySource = new LinkedHashMap<VersioningContext, List<ID>>();
        List<String> messages = new ArrayList<String>();
        for (TWTreeNode node : nodes)
        {
            bySource.computeIfAbsent(node.getVersioningContext(), k -> new ArrayList<ID>()).add(node.getId());
            messages.add(node.getName());
        }
        for (Map.Entry<VersioningContext, List<ID>> source : bySource.entrySet())
        {
            // Comparison is by branch id only, so a node read from a snapshot of the target branch
            // is also duplicated within the project rather than copied.
            if (source.getKey().getBranchId().equals(context.getBranchId()))
            {
                // A new delegate instance is taken for each group.
                RepositoryServicesDelegateFactory.getInstance().newInstance().duplicateItemsWithinProject(source.getKey(), source.getValue());
            }
            else
            {
                RepositoryServicesDelegateFactory.getInstance().newInstance().copyItemsToExistingProject(source.getKey(), context.getBranchId(), source.getValue(), false);
            }
        }
        return messages;
    }

    /**
     * Resolves the reference against the context, which may lead into another context, and reads
     * the dependents of the item found there; an item the handler cannot find gives an empty list
     * rather than an error.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Collection<TWTreeNode> libraryGetDependencies(final VersioningContext context, final Reference reference) throws AlraNoException
    {
        ResolvedID target = Reference.resolve(context, reference);
        TWTreeElement element = getTWTreeElement(target.getVersioningContext(), target.getId());
        return element == null ? new ArrayList<TWTreeNode>() : libraryGetDependencies(element, null);
    }

    /**
     * The records getDependents returns for the node's id are read inside a read access of the
     * node's context; their source ids become tree nodes filtered by the type ids, null meaning
     * every type.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Collection<TWTreeNode> libraryGetDependencies(final TWTreeNode node, final int[] types) throws AlraNoException
    {
        final VersioningContext context = node.getVersioningContext();
        // The snapshot context is taken inside the callable so the lookup runs within readAccess
        // for this context.
        Collection<PODependency> dependents = VersionedAccess.get().readAccess(context,
            (AlraNoCallable<Collection<PODependency>, AlraNoException>) () -> VersionedAccess.get().getThreadSnapshotContext().getDependents(node.getId()));
        List<ID> ids = new ArrayList<ID>();
        for (PODependency dependency : dependents)
        {
            ids.add(dependency.getSourceId());
        }
        return treeNodes(context, ids, types);
    }

    /**
     * Each dependency's target reference is resolved from the node's context, so a target lying in
     * another context is looked up there.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public Collection<TWTreeNode> libraryGetDependsOn(final TWTreeNode node, final int[] types) throws AlraNoException
    {
        final VersioningContext context = node.getVersioningContext();
        Collection<PODependency> dependencies = VersionedAccess.get().readAccess(context,
            (AlraNoCallable<Collection<PODependency>, AlraNoException>) () -> VersionedAccess.get().getThreadSnapshotContext().getDependsOn(node.getId()));
        List<TWTreeNode> nodes = new ArrayList<TWTreeNode>();
        for (PODependency dependency : dependencies)
        {
            ResolvedID target = Reference.resolve(context, dependency.getTargetReference());
            // Each target goes through treeNodes on its own, so duplicates are only merged within
            // one call and a target reached by two dependencies is listed twice.
            nodes.addAll(treeNodes(target.getVersioningContext(), java.util.Collections.singletonList(target.getId()), types));
        }
        return nodes;
    }

    /** The library items among the ids, of the given type ids (null: all), each once. */
    private Collection<TWTreeNode> treeNodes(VersioningContext context, List<ID> ids, int[] types) throws AlraNoException
    {
        // Keyed by id in a LinkedHashMap so the first occurrence wins and the input order is kept.
        Map<ID, TWTreeNode> nodes = new LinkedHashMap<ID, TWTreeNode>();
        for (ID id : ids)
        {
            // Skips ids already taken, ids whose type is not a library item, ids outside the
            // requested types and types with no library handler, so getTWTreeElement is only
            // called for ids a handler can serve.
            if (nodes.containsKey(id) || !(id.getType() instanceof POType.IsLibraryItem) || !ofTypes(id.getType(), types)
                || LibraryHandlerFactory.getInstance().getLibraryHandler(id.getType()) == null)
            {
                continue;
            }
            TWTreeElement element = getTWTreeElement(context, id);
            // Items the handler cannot find are dropped without an error.
            if (element != null)
            {
                nodes.put(id, element);
            }
        }
        return new ArrayList<TWTreeNode>(nodes.values());
    }

    /**
     * A null array accepts every type and an empty array accepts none. Example: types {12} accepts
     * a type whose getId() is 12 and rejects every other.
     */
    private static boolean ofTypes(POType type, int[] types)
    {
        if (types == null)
        {
            return true;
        }
        for (int t : types)
        {
            if (t == type.getId())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the context and UCA reference in a DirectMessage and passes it to
     * UCASchedulerHelper.scheduleUCA with null as the second argument.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void testUCA(VersioningContext context, Reference<POType.UCA> ucaRef) throws AlraNoException
    {
        UCASchedulerHelper.scheduleUCA(new DirectMessage(context, ucaRef), null);
    }

    /**
     * The BPD's stored data, read with findByPrimaryKey rather than the quiet lookup used
     * elsewhere in this class.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public String getBPDXML(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException
    {
        return BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(context, bpdId).getData();
    }

    /** Replays the lifecycle events recorded for the context's tip or snapshot. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void preparePlayback(VersioningContext context, boolean vers) throws AlraNoException
    {
        // A tip context replays the tip action set and any other context the snapshot set.
        LifecycleActions actions = context.isTip() ? PAL.INSTANCE.getTipActions() : PAL.INSTANCE.getSnapshotActions();
        try
        {
            actions.playback(new Container(context));
        }
        catch (Exception e)
        {
            // Any exception from playback, checked or unchecked, is rethrown as an AlraNoException
            // so callers see one exception type.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Records the item's exposure in the context (its branch tip, or its snapshot) as the item's own
     * settings give it: a service exposed as its exposed type (with its version), a BPD each way it
     * is exposed to a participant, a report and an enabled scoreboard exposed to a participant, a web
     * service always. The records that still fit keep their switch; the others go.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void createFavorite(VersioningContext context, ID id) throws AlraNoException
    {
        // snapshotOf returns null for a context that cannot be turned into a snapshot, and the
        // method then returns without touching any record.
        ID<POType.Snapshot> snapshotId = snapshotOf(context);
        if (snapshotId == null)
            return;
        // a tip's item as saved: a tip snapshot's context (the designer's) reads the snapshot as it was
        VersioningContext read = context.isTip() ? VersioningContext.forTipOfBranch(context.getBranchId()) : context;
        // Records wanted, keyed as "serviceType|processType" with null written as the word null,
        // the same way existing records are keyed below. Example: a service exposed as type S
        // gives the key "S|null" with values {S, null}; a BPD exposed two ways gives two keys of
        // the form "null|" plus the type's database value.
        Map<String, String[]> wanted = new LinkedHashMap<String, String[]>();
        // Stays null except for a service, whose version id is then cached on every record kept or
        // created.
        com.alvilin.core.TWUUID version = null;
        if (id.getType() == POType.TWProcess)
        {
            // Quiet lookup: a null result yields no wanted record and a null version.
            TWProcess service = TWProcessFactory.getInstance().findQuietlyByPrimaryKey(read, (ID<POType.TWProcess>) id);
            if (service != null && service.getExposedType() != null)
                wanted.put(service.getExposedType() + "|null", new String[] { service.getExposedType().toString(), null });
            version = service == null ? null : service.getVersionId();
        }
        else if (id.getType() == POType.BPD)
        {
            // A BPD stored with no diagram yet is exposed to nothing.
            com.alvilin.client.persistence.BPDTransferDataHelper stored = BPDTransferDataHelperFactory.getInstance().findQuietlyByPrimaryKey(read, (ID<POType.BPD>) id);
            BPDBusinessProcessDiagramImpl bpd = stored == null || stored.getData() == null ? null : stored.getDiagram();
            // Each exposed type is checked against the diagram; the key carries the type's
            // database value so it matches getExposedProcessType of a stored record.
            for (BPDBusinessProcessDiagramImpl.ExposedType type : BPDBusinessProcessDiagramImpl.ExposedType.values())
                if (bpd != null && bpd.getExposedTo(type) != null)
                    wanted.put("null|" + type.getDbValue(), new String[] { null, type.getDbValue() });
        }
        else if (id.getType() == POType.Report || id.getType() == POType.Scoreboard || id.getType() == POType.WebService)
        {
            // The three types share one generic lookup through the factory for their PO type.
            Object item = AbstractVersionedPOFactory.getFactoryForPOType(id.getType()).findQuietlyByPrimaryKey(read, id);
            // Report: wanted when it names a participant. Scoreboard: wanted when it names a
            // participant and is enabled. Web service: wanted whenever it exists. Each wanted case
            // yields the single key "null|null" with both exposed types null.
            if (item instanceof com.alvilin.client.persistence.Report ? ((com.alvilin.client.persistence.Report) item).getParticipantRef() != null
                : item instanceof com.alvilin.client.persistence.Scoreboard ? ((com.alvilin.client.persistence.Scoreboard) item).getParticipantRef() != null
                    && ((com.alvilin.client.persistence.Scoreboard) item).getEnabled() : item != null)
                wanted.put("null|null", new String[2]);
        }
        else
        {
            // Any other item type is not exposed, and its existing records are left as they are.
            return;
        }
        // Each existing record of this tip or snapshot either matches a wanted key, which is
        // consumed so it is not created again, or is removed. A kept record is moved to the
        // current snapshot and given the current version.
        for (Favorite favorite : favoritesOf(Reference.getLocalReference(id), context, snapshotId))
        {
            if (wanted.remove(favorite.getExposedServiceType() + "|" + favorite.getExposedProcessType()) == null)
            {
                FavoriteFactory.getInstance().remove(favorite);
                continue;
            }
            favorite.setSnapshotId(snapshotId);
            favorite.setCachedProcessVersionId(version);
            FavoriteFactory.getInstance().save(favorite);
        }
        // Keys not consumed by an existing record become new records, tied to the branch, the tip
        // flag and the snapshot of this context.
        for (String[] types : wanted.values())
        {
            Favorite favorite = new Favorite();
            favorite.setSnapshotId(snapshotId);
            favorite.setBranchId(context.getBranchId());
            favorite.setTip(context.isTip());
            favorite.setItemRef(Reference.getLocalReference(id));
            favorite.setExposedServiceType(types[0]);
            favorite.setExposedProcessType(types[1]);
            favorite.setCachedProcessVersionId(version);
            FavoriteFactory.getInstance().save(favorite);
        }
    }

    /** The snapshot of the context (a tip's current one); null for a branch being made, which has none yet. */
    private static ID<POType.Snapshot> snapshotOf(VersioningContext context)
    {
        try
        {
            // VersioningContext.toSnapshot signals a context with no snapshot by
            // IllegalArgumentException, and that case becomes null, which createFavorite treats as
            // nothing to record.
            return VersioningContext.toSnapshot(context).getSnapshotId();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    /** The item's favorites of the context: those of its branch tip, or of its snapshot. */
    private static List<Favorite> favoritesOf(Reference item, VersioningContext context, ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // Loads every record of the item and keeps those of this context: for a tip, the tip
        // records of the same branch, with the snapshot id not consulted; otherwise the non-tip
        // records of the given snapshot.
        List<Favorite> found = new ArrayList<Favorite>();
        for (Favorite favorite : FavoriteFactory.getInstance().findByItem(item))
        {
            if (context.isTip() ? favorite.getTip() && context.getBranchId().equals(favorite.getBranchId())
                : !favorite.getTip() && snapshotId.equals(favorite.getSnapshotId()))
                found.add(favorite);
        }
        return found;
    }

    /** The BPDs of the enabled records exposing them for performance metrics, each in the snapshot or branch tip that exposes it. */
    @TransactionType(propagation = Propagation.REQUIRED)
    public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws AlraNoException
    {
        // Scans every record and uses only enabled ones whose process type decodes to
        // PERFORMANCE_PROCESS. The item id is cast to a BPD id, which fits records made by
        // createFavorite, since it sets a process type only for BPDs.
        List<BPDBusinessProcessDiagramImpl> bpds = new ArrayList<BPDBusinessProcessDiagramImpl>();
        for (Favorite favorite : FavoriteFactory.getInstance().findAll())
        {
            ID item = Reference.getTargetId(favorite.getItemRef());
            if (favorite.getEnabled() && BPDBusinessProcessDiagramImpl.ExposedType.PERFORMANCE_PROCESS
                == BPDBusinessProcessDiagramImpl.ExposedType.fromDbValue(favorite.getExposedProcessType()))
            {
                // Each BPD is read with the non-quiet findByPrimaryKey in the context the record
                // names, its branch tip or its snapshot.
                VersioningContext context = favorite.getTip() ? VersioningContext.forTipOfBranch(favorite.getBranchId())
                    : VersioningContext.forSnapshot(favorite.getSnapshotId());
                bpds.add(BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, (ID<POType.BPD>) item));
            }
        }
        return bpds;
    }

    /** The details of each favorite: its item's name in the snapshot or branch tip that exposes it, and its process app's name. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public java.util.Map<ID<POType.Favorite>, com.alvilin.client.delegate.common.FavoriteDetails> getFavoriteDetailsList(List<Favorite> favorites) throws AlraNoException
    {
        // Ordered by input and keyed by favorite id; a later record with the same id replaces the
        // earlier entry.
        java.util.Map<ID<POType.Favorite>, com.alvilin.client.delegate.common.FavoriteDetails> details = new java.util.LinkedHashMap<ID<POType.Favorite>, com.alvilin.client.delegate.common.FavoriteDetails>();
        for (Favorite favorite : favorites)
        {
            VersioningContext context = favorite.getTip() ? VersioningContext.forTipOfBranch(favorite.getBranchId())
                : VersioningContext.forSnapshot(favorite.getSnapshotId());
            Object item = com.alvilin.client.delegate.PersistenceServicesDelegateFactory.getInstance().newInstance()
                .findQuietlyByPrimaryKey(context, Reference.getTargetId(favorite.getItemRef()));
            // The process app is found through the context's branch, then that branch's project.
            String app = com.alvilin.client.persistence.ProjectFactory.getInstance().findByProjectId(
                com.alvilin.client.persistence.BranchFactory.getInstance().findByBranchId(context.getBranchId()).getProjectId()).getName();
            // The item name is null when the quiet lookup found nothing or the item is not a
            // NamedPO.
            details.put(favorite.getId(), new com.alvilin.client.delegate.common.FavoriteDetails(favorite.getId(),
                item instanceof com.alvilin.client.persistence.common.mixin.NamedPO ? ((com.alvilin.client.persistence.common.mixin.NamedPO) item).getName() : null, app));
        }
        return details;
    }

    /** The details, each shown under its item's name, with its process app's name added where several carry that name. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<com.alvilin.client.delegate.common.FavoriteDetails> renameFavorites(List<com.alvilin.client.delegate.common.FavoriteDetails> favoriteDetails)
    {
        // Names are counted through String.valueOf, so every null item name counts under the one
        // key "null". Example: two entries named Order from apps A and B become "Order (A)" and
        // "Order (B)", while a lone Invoice keeps its plain name.
        java.util.Map<String, Integer> counts = new java.util.HashMap<String, Integer>();
        for (com.alvilin.client.delegate.common.FavoriteDetails each : favoriteDetails)
            counts.merge(String.valueOf(each.getItemName()), 1, Integer::sum);
        // The list passed in is changed in place and returned.
        for (com.alvilin.client.delegate.common.FavoriteDetails each : favoriteDetails)
            each.setDisplayName(counts.get(String.valueOf(each.getItemName())) > 1 ? each.getItemName() + " (" + each.getProcessAppName() + ")" : each.getItemName());
        return favoriteDetails;
    }

    /** Drops the item's exposure records of the context (its branch tip, or its snapshot). */
    @TransactionType(propagation = Propagation.REQUIRED)
    public void removeFavoritesOfPO(ID id, VersioningContext context) throws AlraNoException
    {
        // Uses the same matching as createFavorite; for a tip only the branch and tip flag decide,
        // so the snapshot id is not consulted there.
        for (Favorite favorite : favoritesOf(Reference.getLocalReference(id), context, snapshotOf(context)))
            FavoriteFactory.getInstance().remove(favorite);
    }

    /** The chart definition that the chart script (a layout's data) gives in the context. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public String evaluateChartDefScript(VersioningContext context, String source) throws AlraNoException
    {
        // Evaluation is handed entirely to ChartUtils with the caller's context.
        return com.alvilin.core.chart.ChartUtils.evaluateChartDefScript(context, source);
    }

    /** The labels (first column) and values (second column) of the rows of the query, run with the parameters. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public com.alvilin.data.CreateManualReportData createManualReportData(String sql, Object... parameters) throws AlraNoException
    {
        // The query runs as given with the parameters bound in order; each row must have at least
        // two columns, read as plain objects, and rows are added in result order, so labels and
        // data stay index-aligned.
        final com.alvilin.data.CreateManualReportData data = new com.alvilin.data.CreateManualReportData();
        jdbc().getJdbcOperations().query(sql, parameters, new org.springframework.jdbc.core.RowCallbackHandler() {
            public void processRow(java.sql.ResultSet rs) throws java.sql.SQLException
            {
                data.getLabels().add(rs.getObject(1));
                data.getData().add(rs.getObject(2));
            }
        });
        return data;
    }

    /** What a WSDL describes (its services, ports, operations and schema types); the password comes encrypted. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public com.alvilin.data.wsdl.TWWSDLData getWSDLData(String wsdlURI, com.alvilin.data.wsdl.TWWSDLDataOptions options, String user,
        String encryptedPassword) throws AlraNoException
    {
        // Decrypts the password with the shared cipher before handing it to the builder;
        // importTypesFromWSDL calls this with null options.
        return com.alvilin.server.eai.soap.wsdl.TWWSDLDataBuilder.getWSDLData(wsdlURI, options, user,
            com.alvilin.utility.CipherHelper.getAlranoInstance().decrypt(encryptedPassword));
    }

    /** The system type that values of a schema built-in type become. */
    private static String systemTypeOf(javax.xml.namespace.QName xsdType)
    {
        // A missing type is treated as string and so maps to String. Each test is a whole-name
        // match, so "unsignedShort" gives Integer, "float" gives Decimal, and a name no pattern
        // covers, such as "duration", gives String.
        String name = xsdType == null ? "string" : xsdType.getLocalPart();
        if (name.matches("int|integer|long|short|byte|unsigned(Int|Long|Short|Byte)|(non)?(Positive|Negative)Integer|positiveInteger|negativeInteger|nonNegativeInteger|nonPositiveInteger"))
            return "Integer";
        if (name.matches("decimal|float|double"))
            return "Decimal";
        if (name.equals("boolean"))
            return "Boolean";
        if (name.matches("dateTime|date|gYear|gYearMonth|gMonth|gMonthDay|gDay"))
            return "Date";
        if (name.equals("time"))
            return "Time";
        return "String";
    }

    /**
     * Makes a complex variable type of each complex schema type of the WSDL that the spec does not
     * leave out, named as the type (a type of that name already in the import context is used as
     * it is), its properties typed by the made types or the system types; stored in the spec's
     * import context unless the spec asks for a preview.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public com.alvilin.core.xml.schema.imp.XSImportResult importTypesFromWSDL(String wsdlURI, String user, String encryptedPassword,
        com.alvilin.core.xml.schema.imp.XSImportSpec spec) throws AlraNoException
    {
        // Two passes: the first decides each schema type (exclude, reuse or create) and saves
        // created types so references to them have ids; the second fills properties, so a property
        // may point at any type made in the first pass whatever their order.
        com.alvilin.data.wsdl.TWWSDLData data = getWSDLData(wsdlURI, null, user, encryptedPassword);
        com.alvilin.core.xml.schema.imp.XSImportResult result = new com.alvilin.core.xml.schema.imp.XSImportResult();
        VersioningContext context = spec.getImportContext();
        com.alvilin.client.persistence.TWClassFactory factory = com.alvilin.client.persistence.TWClassFactory.getInstance();
        Map<javax.xml.namespace.QName, com.alvilin.client.persistence.TWClass> made = new LinkedHashMap<javax.xml.namespace.QName, com.alvilin.client.persistence.TWClass>();
        Map<javax.xml.namespace.QName, Reference<POType.TWClass>> refs = new LinkedHashMap<javax.xml.namespace.QName, Reference<POType.TWClass>>();
        for (com.alvilin.data.wsdl.TWTypeData type : data.getXSDTypesValues())
        {
            javax.xml.namespace.QName name = type.getName();
            // Array types, and types the spec excludes by namespace, type or element, are reported
            // as EXCLUDE and get no class.
            if (type.isArray() || spec.getExcludedNamespaces().contains(name.getNamespaceURI()) || spec.getExcludableTypes().containsKey(name)
                || spec.getExcludableElements().containsKey(name))
            {
                result.getTypeImportResults().add(new com.alvilin.core.xml.schema.imp.XSTypeImportResult(name,
                    com.alvilin.core.xml.schema.imp.XSTypeImportResult.Resolution.EXCLUDE, null));
                continue;
            }
            // An existing class of the same local name is reused only when its reference is local
            // to the import context; otherwise a new class is made.
            Reference<POType.TWClass> existing = context == null ? null : com.alvilin.client.persistence.common.versioning.ReferenceHelper.findByName(context, POType.TWClass, name.getLocalPart());
            if (existing != null && Reference.isLocal(existing))
            {
                refs.put(name, existing);
                result.getTypeImportResults().add(new com.alvilin.core.xml.schema.imp.XSTypeImportResult(name,
                    com.alvilin.core.xml.schema.imp.XSTypeImportResult.Resolution.EXISTING, factory.findQuietlyByPrimaryKey(context, existing)));
                continue;
            }
            com.alvilin.client.persistence.TWClass twClass = factory.create();
            twClass.setName(name.getLocalPart());
            twClass.setType(com.alvilin.client.persistence.TWClass.COMPLEX_TYPE);
            // In preview the class is built but not saved and gets no reference, so the result
            // lists what would be created.
            if (!spec.isPreviewMode())
            {
                factory.save(context, twClass);
                refs.put(name, Reference.getLocalReference(twClass.getId()));
            }
            made.put(name, twClass);
            result.getTypeImportResults().add(new com.alvilin.core.xml.schema.imp.XSTypeImportResult(name,
                com.alvilin.core.xml.schema.imp.XSTypeImportResult.Resolution.CREATE, twClass));
        }
        // Preview stops here: no properties are filled and nothing is stored.
        if (spec.isPreviewMode())
        {
            return result;
        }
        for (Map.Entry<javax.xml.namespace.QName, com.alvilin.client.persistence.TWClass> entry : made.entrySet())
        {
            com.alvilin.client.persistence.TWClass twClass = entry.getValue();
            for (com.alvilin.data.wsdl.TWTypePropertyData property : data.getXSDType(entry.getKey()).getProperties())
            {
                javax.xml.namespace.QName propertyType = property.getXsdType();
                boolean array = property.isArray();
                // A property whose type is itself an array type takes the array's element type and
                // is marked as an array. Example: a property of type ArrayOfItem whose element
                // type is Item becomes an array property of Item.
                com.alvilin.data.wsdl.TWTypeData arrayType = propertyType == null ? null : data.getXSDType(propertyType);
                if (arrayType != null && arrayType.isArray())
                {
                    propertyType = arrayType.getArrayType();
                    array = true;
                }
                // Made or reused classes are found through refs; any other type falls back below.
                Reference<POType.TWClass> ref = propertyType == null ? null : refs.get(propertyType);
                if (ref == null)
                {
                    // leftOut is true when the property's type is one of the WSDL's schema types
                    // yet has no class, such as an excluded one; it then becomes String with a
                    // warning. Otherwise the built-in type name is mapped by systemTypeOf, for
                    // example int to Integer.
                    boolean leftOut = data.getXSDTypesValues().contains(data.getXSDType(propertyType));
                    if (leftOut)
                    {
                        result.getWarnings().add(new com.alvilin.core.xml.schema.imp.XSImportWarning("The type " + propertyType
                            + " is left out: the property " + property.getName() + " is a String", entry.getKey().toString()));
                    }
                    ref = com.alvilin.client.persistence.common.versioning.ReferenceHelper.findByName(context, POType.TWClass,
                        leftOut ? "String" : systemTypeOf(propertyType));
                }
                twClass.getDefinition().getProperties().add(new com.alvilin.data.twclass.TWClassProperty(property.getName(), ref, array));
            }
            // The record state is set before the class is saved a second time, now with its
            // properties.
            twClass.setRecordState(3);
            factory.save(context, twClass);
        }
        return result;
    }

    /**
     * A new, unsaved integration definition of the connector the target leads to: named as the
     * connector, its input and output parameters those of the connector's operation (described as
     * the connector describes them, else by their names; an input's value its default value).
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public com.alvilin.client.persistence.IC createIC(VersioningContext context, Reference target) throws AlraNoException
    {
        // The target is cast to a connector reference and read in the given context; the
        // definition takes the connector's name and reference.
        com.alvilin.client.persistence.ConnectorDef connector = com.alvilin.client.persistence.ConnectorDefFactory.getInstance().findByPrimaryKey(context, POType.Connector.cast(target));
        com.alvilin.client.persistence.IC ic = com.alvilin.client.persistence.ICFactory.getInstance().create();
        ic.setName(connector.getName());
        ic.setConnectorRef(POType.Connector.cast(target));
        com.alvilin.client.persistence.SOAPConnectorConfiguration config = connector.getConnectorConfiguration();
        // Inputs carry the parameter's default as their value and the flag true; outputs below get
        // no value and the flag false.
        for (com.alvilin.server.eai.core.ConnectorParameter parameter : config.getInputParameters())
        {
            ic.getInputProperties().add(new com.alvilin.client.persistence.ICProperty(new com.alvilin.server.eai.core.Property(parameter.getName(),
                describe(parameter), parameter.getType(), parameter.getDefaultValue()), true));
        }
        for (com.alvilin.server.eai.core.ConnectorParameter parameter : config.getOutputParameters())
        {
            ic.getOutputProperties().add(new com.alvilin.client.persistence.ICProperty(new com.alvilin.server.eai.core.Property(parameter.getName(),
                describe(parameter), parameter.getType(), null), false));
        }
        // Nothing is saved here; the caller decides whether to store the definition.
        return ic;
    }

    private static String describe(com.alvilin.server.eai.core.ConnectorParameter parameter)
    {
        // A null description falls back to the parameter name; an empty description is kept as it
        // is.
        return parameter.getDescription() != null ? parameter.getDescription() : parameter.getName();
    }

    /**
     * Runs the connector of the integration definition the reference leads to with the inputs (a
     * Property by parameter name; an empty value is left out): its output parameters with the values
     * the run gave, in the definition's order.
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public com.alvilin.core.IndexedMap executeIC(VersioningContext context, Reference reference, com.alvilin.core.IndexedMap inputs) throws AlraNoException
    {
        // The reference is resolved first, and the connector is read in the resolved context where
        // the definition lives, not in the caller's context.
        ResolvedID<POType.IC> resolved = Reference.resolve(context, POType.IC.cast(reference));
        com.alvilin.client.persistence.IC ic = com.alvilin.client.persistence.ICFactory.getInstance().findByPrimaryKey(resolved);
        com.alvilin.client.persistence.ConnectorDef connector = com.alvilin.client.persistence.ConnectorDefFactory.getInstance().findByPrimaryKey(resolved.getVersioningContext(), ic.getConnectorRef());
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        // Each input must be a Property; values are keyed by property name, so a later input with
        // the same name replaces an earlier one. Example: inputs a="1" and b="" send only a.
        for (Object input : inputs.values())
        {
            com.alvilin.server.eai.core.Property property = (com.alvilin.server.eai.core.Property) input;
            if (property.getValue() != null && property.getValue().length() > 0)
            {
                values.put(property.getName(), property.getValue());
            }
        }
        // A new connector object is made for each run, named after the definition and using the
        // connector's stored configuration.
        alrano.connector.SOAPConnector soap = new alrano.connector.SOAPConnector();
        soap.setName(ic.getName());
        soap.setConfiguration(connector.getConnectorConfiguration());
        soap.setInputParameters(values);
        soap.execute();
        com.alvilin.core.IndexedMap outputs = new com.alvilin.core.IndexedMap();
        // Outputs follow the definition's output order; an output the run did not return gets a
        // null value, and the others are turned into strings with String.valueOf.
        for (com.alvilin.client.persistence.ICProperty output : ic.getOutputProperties())
        {
            Object value = soap.getOutputParameters().get(output.getName());
            outputs.put(output.getName(), new com.alvilin.server.eai.core.Property(output.getName(), output.getDescription(), output.getType(),
                value == null ? null : String.valueOf(value)));
        }
        return outputs;
    }
}
