/*
 * Serves the process admin console's RPC calls on the server. getData picks a reader by the query
 * object's class and returns ComplexResult lists of installed snapshots, exposed items, role
 * bindings, EPVs, group members or principals. The other methods change snapshots, exposure,
 * environment variables, groups and preferences. Ids cross the wire as external strings and are
 * parsed, and cast back to typed ids, on each call. Failures reported as AlraNoException are
 * rethrown as AlraNoRuntimeException with a message naming what failed, except in isAdmin, which
 * logs and answers false.
 */
package com.alvilin.processadmin.server;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.EpvVarValueFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.ParticipantGroup;
import com.alvilin.processadmin.client.clientObjects.ClientEPV;
import com.alvilin.processadmin.client.clientObjects.ClientEPVVarValue;
import com.alvilin.processadmin.client.clientObjects.ClientEPVVariable;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.gwtcommon.client.preferences.UserPreferences;
import com.alvilin.gwtcommon.server.CommonService;
import com.alvilin.processadmin.client.api.ProcessAdminService;
import com.alvilin.processadmin.client.api.SnapshotAction;
import com.alvilin.processadmin.client.clientObjects.ClientEnvironmentVariable;
import com.alvilin.processadmin.client.clientObjects.ClientExposedItem;
import com.alvilin.processadmin.client.clientObjects.ClientFolder;
import com.alvilin.processadmin.client.clientObjects.ClientFolderItem;
import com.alvilin.processadmin.client.clientObjects.ClientFolderNode;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;
import com.alvilin.processadmin.client.clientObjects.ClientSecurityGroup;
import com.alvilin.processadmin.client.clientObjects.ClientSyncSnapshotPreview;
import com.alvilin.server.core.TrackingDefinitionTransfer;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * The process admin console's service: installed snapshots and their settings, the security
 * groups and the current user, over the server's delegates.
 */
public class ProcessAdminServiceImpl extends RemoteServiceServlet implements ProcessAdminService
{
    /**
     * Used only by isAdmin, to log a failed administrator check.
     */
    private static final transient Category logger = Logger.getLogger(ProcessAdminServiceImpl.class);

    /** The internal groups (type 3) are the ones this console creates and edits. */
    private static final int INTERNAL_GROUP_TYPE = 3;

    /**
     * Dispatches on the query's runtime class. start and end reach only the principal search, and
     * filters and sorter reach only the installed snapshot and exposed item readers. A class
     * matched by none of the tests, or a failing reader, ends in AlraNoRuntimeException naming the
     * class.
     */
    public <T extends AbstractClientObject> ComplexResult<T> getData(T clientObject, int start, int end, Filter filters,
        Sorter sorter)
    {
        try
        {
            if (clientObject instanceof ClientPrincipal)
                return (ComplexResult<T>) CommonService.getPrincipals((ClientPrincipal) clientObject, start, end, null);
            if (clientObject instanceof ClientSecurityGroup)
                return (ComplexResult<T>) getGroupMembers((ClientSecurityGroup) clientObject);
            if (clientObject instanceof ClientInstalledSnapshot)
                return (ComplexResult<T>) getInstalledSnapshots(filters, sorter);
            if (clientObject instanceof ClientExposedItem)
                return (ComplexResult<T>) getExposedItems((ClientExposedItem) clientObject, filters, sorter);
            // For role bindings, the query's id is the snapshot's external id.
            if (clientObject instanceof ClientRoleBindingEntry)
                return (ComplexResult<T>) getRoleBindings(clientObject.getId());
            if (clientObject instanceof ClientEPV)
                return (ComplexResult<T>) getEpvs((ClientEPV) clientObject);
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not read " + clientObject.getClass().getName(), e);
        }
        throw new AlraNoRuntimeException("Unknown Client Object Type " + clientObject.getClass().getName());
    }

    private ComplexResult<ClientSecurityGroup> getGroupMembers(ClientSecurityGroup query) throws AlraNoException
    {
        // A new object carrying the query's id is returned, not the query itself; the result
        // always holds exactly one group, with total 1.
        ClientSecurityGroup group = new ClientSecurityGroup(query.getId());
        group.getMembers().addAll(members(POType.UserGroup.cast(ID.fromExternalString(query.getId()))));
        ComplexResult<ClientSecurityGroup> result = new ComplexResult<ClientSecurityGroup>();
        result.add(group);
        result.setTotal(1);
        return result;
    }

    /** The users, then the groups, that are direct members of the group. */
    private static List<ClientPrincipal> members(ID<POType.UserGroup> groupId) throws AlraNoException
    {
        // Users come first, each built from its UserInfo with an empty last field, then the member
        // groups as fromGroup builds them.
        List<ClientPrincipal> members = new ArrayList<ClientPrincipal>();
        for (UserInfo user : getSecurityDelegate().listUserChildrenByGroup(groupId))
        {
            members.add(new ClientPrincipal(ClientPrincipal.Type.USER, ID.toExternalString(user.getUserId()),
                user.getUsername(), user.getFullname(), ""));
        }
        for (UserGroup member : getSecurityDelegate().listGroupChildrenByGroup(groupId))
        {
            members.add(fromGroup(member));
        }
        return members;
    }

    /**
     * The exposure records of the snapshot (or of its branch's tip) whose items the filter takes,
     * by item name for the name sort.
     */
    private ComplexResult<ClientExposedItem> getExposedItems(ClientExposedItem query, Filter filter, Sorter sorter) throws AlraNoException
    {
        // Here the query's id is a snapshot id; the favorite ids put on the items later go back
        // through setExposed.
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(query.getId()));
        // For the tip, the branch is taken from the snapshot's own context and the items are read
        // at the branch's tip, so their names come from the latest version on the branch rather
        // than from the snapshot.
        VersioningContext context = query.isTip() ? VersioningContext.forTipOfBranch(VersioningContext.forSnapshot(snapshotId).getBranchId())
            : VersioningContext.forSnapshot(snapshotId);
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        // The project's short name is needed only for the display names of web services.
        String shortName = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId()).getShortName();
        List<ClientExposedItem> items = new ArrayList<ClientExposedItem>();
        // For the tip, the exposure records are listed by branch id; otherwise they are listed by
        // snapshot id.
        for (Object found : getRuntimeDelegate().getExposedItems(query.isTip() ? context.getBranchId() : snapshotId, false))
        {
            Favorite favorite = (Favorite) found;
            ClientExposedItem item = new ClientExposedItem();
            item.setType(exposedType(Reference.getTargetId(favorite.getItemRef()).getType()));
            // Because && binds tighter than ||, an item is skipped when its type is not exposable,
            // or when the filter is not ALL and is not its type's filter. REPORT and SCOREBOARD
            // have no FILTERS entry, so with Filter.BPDS a report is dropped, while Filter.ALL
            // keeps it.
            if (item.getType() == null || !filter.equals(FILTERS.get(item.getType())) && filter != Filter.ALL)
                continue;
            AbstractPO<?> po = AbstractVersionedPOFactory.getFactoryForPOType(Reference.getTargetId(favorite.getItemRef()).getType())
                .findQuietlyByPrimaryKey(context, favorite.getItemRef());
            // id and favoriteId both hold the favorite's external id, which setExposed expects as
            // its first argument.
            item.setId(ID.toExternalString(favorite.getId()));
            item.setFavoriteId(ID.toExternalString(favorite.getId()));
            // When the lookup gives back anything other than a NamedPO, null included, the name
            // stays null.
            item.setName(po instanceof NamedPO ? ((NamedPO) po).getName() : null);
            item.setExposed(favorite.getEnabled());
            item.setTip(favorite.getTip());
            // The service type wins; the process type is used only when no service type is set.
            item.setExposeType(favorite.getExposedServiceType() != null ? favorite.getExposedServiceType() : favorite.getExposedProcessType());
            // Web services get a WSDL path built from the app's short name, the snapshot name
            // unless the tip is meant, the item name, the configured extension and ?wsdl. For app
            // HR, snapshot v1 and item Hire, the path contains HR/v1/Hire followed by the
            // extension and ?wsdl; for the tip it contains HR/Hire.
            if (item.getType() == ClientExposedItem.Type.WEB_SERVICE)
                item.setDisplayName("/alrano/webservices/" + shortName + "/" + (query.isTip() ? "" : snapshot.getName() + "/") + item.getName()
                    + TWConfiguration.getInstance().getCommon().getWebservices().getExtention() + "?wsdl");
            items.add(item);
        }
        // Only the name sort reorders the items; any other sorter keeps the delegate's order. Case
        // is ignored, and a null name compares as the text "null".
        if (sorter.getSortType() == Sorter.NAME)
        {
            java.util.Collections.sort(items, new java.util.Comparator<ClientExposedItem>()
            {
                public int compare(ClientExposedItem a, ClientExposedItem b)
                {
                    return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
                }
            });
        }
        ComplexResult<ClientExposedItem> result = new ComplexResult<ClientExposedItem>();
        for (ClientExposedItem item : items)
            result.add(item);
        // The total is the number of items kept after filtering; the whole list is returned, with
        // no paging.
        result.setTotal(items.size());
        return result;
    }

    /** The console's filter of each kind of exposed item. */
    private static final java.util.Map<ClientExposedItem.Type, Filter> FILTERS = new java.util.EnumMap<ClientExposedItem.Type, Filter>(ClientExposedItem.Type.class);
    /**
     * REPORT and SCOREBOARD are left out, so only Filter.ALL lets those items through
     * getExposedItems.
     */
    static
    {
        FILTERS.put(ClientExposedItem.Type.BPD, Filter.BPDS);
        FILTERS.put(ClientExposedItem.Type.SERVICE, Filter.SERVICES);
        FILTERS.put(ClientExposedItem.Type.UCA, Filter.UCAS);
        FILTERS.put(ClientExposedItem.Type.WEB_SERVICE, Filter.WEBSERVICES);
        FILTERS.put(ClientExposedItem.Type.EPV, Filter.EPVS);
    }

    /** The kind of exposed item of a library type; null for a type that is not exposed. */
    private static ClientExposedItem.Type exposedType(POType type)
    {
        // TWProcess maps to SERVICE; every POType not tested here gives null, which
        // getExposedItems treats as not exposable.
        if (type == POType.BPD)
            return ClientExposedItem.Type.BPD;
        if (type == POType.TWProcess)
            return ClientExposedItem.Type.SERVICE;
        if (type == POType.UCA)
            return ClientExposedItem.Type.UCA;
        if (type == POType.WebService)
            return ClientExposedItem.Type.WEB_SERVICE;
        if (type == POType.Epv)
            return ClientExposedItem.Type.EPV;
        if (type == POType.Report)
            return ClientExposedItem.Type.REPORT;
        if (type == POType.Scoreboard)
            return ClientExposedItem.Type.SCOREBOARD;
        return null;
    }

    /**
     * The participant groups of the snapshot (its roles) with their members; a participant defined
     * by an expression (definition type 2) has a dynamic group, the others a static one.
     */
    private ComplexResult<ClientRoleBindingEntry> getRoleBindings(String snapshotID) throws AlraNoException
    {
        // The groups and their participants are all read in the snapshot's versioning context.
        VersioningContext context = snapshotContext(snapshotID);
        ComplexResult<ClientRoleBindingEntry> result = new ComplexResult<ClientRoleBindingEntry>();
        for (ParticipantGroup group : ParticipantGroupsDelegateFactory.getInstance().newInstance().listParticipantGroups(context))
        {
            // The participant supplies the group's display name and whether the group is dynamic.
            Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(context, group.getParticipantId());
            ClientRoleBindingEntry entry = new ClientRoleBindingEntry();
            // Each entry keeps the snapshot's id so that refreshParticipantGroupMembers can
            // rebuild the same context.
            entry.setId(snapshotID);
            entry.setGroupId(ID.toExternalString(group.getGroupId()));
            entry.setGroupName(participant.getName());
            entry.setMembers(members(group.getGroupId()));
            entry.setNumberMembers(entry.getMembers().size());
            // Comparing from the Integer side treats a null definition type as static instead of
            // failing.
            boolean dynamic = Integer.valueOf(2).equals(participant.getDefinitionType());
            entry.setDynamicGroup(dynamic);
            entry.setStaticGroup(!dynamic);
            result.add(entry);
        }
        result.setTotal(result.size());
        return result;
    }

    /**
     * The EPVs of the snapshot, or the one asked for by id with its variables, their values in
     * effect now and their values over time.
     */
    private ComplexResult<ClientEPV> getEpvs(ClientEPV query) throws AlraNoException
    {
        // The EPVs are read in the snapshot's context; a query without an id lists all of them, by
        // name only.
        VersioningContext context = snapshotContext(query.getSnapshotId());
        ComplexResult<ClientEPV> result = new ComplexResult<ClientEPV>();
        for (Epv epv : EpvFactory.getInstance().findAll(context))
        {
            // With an id, every other EPV is skipped, so the result holds one entry, or none when
            // the id matches no EPV.
            if (query.getId() != null && !query.getId().equals(ID.toExternalString(epv.getId())))
                continue;
            ClientEPV client = new ClientEPV();
            client.setId(ID.toExternalString(epv.getId()));
            client.setSnapshotId(query.getSnapshotId());
            client.setEpvName(epv.getName());
            // Variables and their values are read only when a single EPV is asked for; the listing
            // of all EPVs has empty variable lists.
            if (query.getId() != null)
            {
                for (EpvVar var : epv.getEpvVars())
                {
                    ClientEPVVariable variable = new ClientEPVVariable();
                    variable.setId(ID.toExternalString(var.getEpvVarId()));
                    variable.setName(var.getName());
                    // Null when no value is in effect, which leaves the variable's current value
                    // null.
                    EpvVarValue current = EpvVarValueFactory.getInstance().getCurrentValue(context, var);
                    variable.setCurrentValue(current == null ? null : current.getValue());
                    // Every stored value of the variable is listed, in the order the factory
                    // returns them.
                    for (EpvVarValue value : EpvVarValueFactory.getInstance().findByEpvVar(context, var))
                    {
                        ClientEPVVarValue clientValue = new ClientEPVVarValue();
                        clientValue.setId(ID.toExternalString(value.getId()));
                        clientValue.setValue(value.getValue());
                        // Dates become milliseconds since the epoch for the client.
                        clientValue.setEffectiveDate(value.getEffectiveOn().getTime());
                        // The modifier's user name is looked up only when a user id is recorded;
                        // otherwise modifiedBy stays null, and without a modification time
                        // modifiedDate stays 0.
                        if (value.getLastModifiedByUserId() != null)
                            clientValue.setModifiedBy(UserFactory.getInstance().findByPrimaryKey(value.getLastModifiedByUserId()).getUserName());
                        if (value.getLastModified() != null)
                            clientValue.setModifiedDate(value.getLastModified().getTime());
                        variable.getValues().add(clientValue);
                    }
                    client.getVariables().add(variable);
                }
            }
            result.add(client);
        }
        // The total is the number of EPVs returned.
        result.setTotal(result.size());
        return result;
    }

    private ComplexResult<ClientInstalledSnapshot> getInstalledSnapshots(Filter filters, Sorter sorter) throws AlraNoException
    {
        SortedFilter filter = new SortedFilter();
        // Only Sorter.DATE sorts by date; any other sort type sorts by name.
        filter.setSortType(sorter.getSortType() == Sorter.DATE ? SortedFilter.SortType.Date : SortedFilter.SortType.Name);
        filter.setSortOrder(sorter.isAscendingOrder() ? SortedFilter.SortOrder.ASC : SortedFilter.SortOrder.DESC);
        ComplexResult<ClientInstalledSnapshot> result = new ComplexResult<ClientInstalledSnapshot>();
        // Filter.ACTIVE passes true as the delegate's second argument; every other filter passes
        // false.
        for (Object installed : getRuntimeDelegate().getInstalledSnapshots(filter, Filter.ACTIVE.equals(filters)))
        {
            // Filter.DEFAULT is applied here and keeps only default snapshots: of three installed
            // snapshots with one default, one entry remains. Other filters keep whatever the
            // delegate returned.
            if (filters != Filter.DEFAULT || ((Snapshot) installed).getIsDefault())
                result.add(fromSnapshot((Snapshot) installed));
        }
        result.setTotal(result.size());
        return result;
    }

    private ClientInstalledSnapshot fromSnapshot(Snapshot snapshot) throws AlraNoException
    {
        // The project is found through the branch, which takes two lookups for each snapshot.
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(snapshot.getBranchId());
        Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
        // The list argument is always a new empty list, and the last flag is true when the
        // snapshot has no name.
        return new ClientInstalledSnapshot(project.getName(), project.getShortName(), ID.toExternalString(project.getId()),
            branch.getName(), ID.toExternalString(branch.getId()), ID.toExternalString(snapshot.getId()), snapshot.getName(),
            snapshot.getCreatedOn().getTime(), snapshot.getIsActive(), snapshot.getIsDefault(), snapshot.getIsInstalled(),
            new ArrayList(), snapshot.getName() == null);
    }

    public void modifySnapshot(ClientInstalledSnapshot clientSnapshot, SnapshotAction typeOfAction)
    {
        // Parsing needs no try, since it does not throw AlraNoException; the parsed id is also
        // used in the failure message.
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(clientSnapshot.getSnapshotID()));
        try
        {
            switch (typeOfAction)
            {
                case ACTIVATE:
                    // ACTIVATE always activates, whatever the client object's active flag says.
                    getRuntimeDelegate().setActiveStatus(snapshotId, true);
                    break;
                case DEACTIVATE:
                    // the console's activate/deactivate button sends the state it asks for
                    getRuntimeDelegate().setActiveStatus(snapshotId, clientSnapshot.getIsActive());
                    break;
                case MAKE_DEFAULT:
                    // The default snapshot is set through the repository services delegate rather
                    // than the runtime one.
                    com.alvilin.client.delegate.RepositoryServicesDelegateFactory.getInstance().newInstance().setDefaultSnapshot(snapshotId);
                    break;
                case UNINSTALL:
                    // removeSnapshot wraps its own failures, so they leave this method as its
                    // AlraNoRuntimeException, without the message below.
                    removeSnapshot(clientSnapshot);
                    break;
            }
        }
        catch (AlraNoException e)
        {
            // The message names the action by its enum constant name, followed by the snapshot id.
            throw new AlraNoRuntimeException("Could not " + typeOfAction + " snapshot " + snapshotId, e);
        }
    }

    public void removeSnapshot(ClientInstalledSnapshot clientSnapshot)
    {
        try
        {
            // Uninstalling marks the snapshot NOT_INSTALLED in its own versioning context.
            getRuntimeDelegate().changeInstallationStatus(VersioningContext.forSnapshot(
                POType.Snapshot.cast(ID.fromExternalString(clientSnapshot.getSnapshotID()))), com.alvilin.client.persistence.InstallationStatus.NOT_INSTALLED);
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not remove snapshot " + clientSnapshot.getSnapshotID(), e);
        }
    }

    public boolean isOnlySnapInApp(ClientInstalledSnapshot clientSnap)
    {
        // Reads all installed snapshots through getData, so any failure there surfaces as that
        // method's AlraNoRuntimeException.
        ComplexResult<ClientInstalledSnapshot> installed = getData(new ClientInstalledSnapshot(), 0, -1, Filter.ALL, new Sorter(Sorter.NAME));
        int inApp = 0;
        for (ClientInstalledSnapshot snapshot : installed.getList())
        {
            if (snapshot.getProjectID().equals(clientSnap.getProjectID()))
                inApp++;
        }
        // True when at most one installed snapshot belongs to the app. With v1 and v2 of one app
        // installed, the count is 2 and the answer is false; a snapshot whose app has none
        // installed also gives true.
        return inApp <= 1;
    }

    public void migrate(String srcSnapshotId, String targetAppId)
    {
        try
        {
            // The ids are parsed but not cast, so the delegate receives them untyped.
            getRuntimeDelegate().migrate(ID.fromExternalString(srcSnapshotId), ID.fromExternalString(targetAppId));
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not migrate the instances of " + srcSnapshotId, e);
        }
    }

    public void syncSnapshotSettings(String srcSnapshotId, String targetSnapshotId, boolean syncEnvironmentVariables,
        boolean syncParticipantGroups, boolean syncEPVValues)
    {
        try
        {
            // The source comes first and the target second, the order in which SyncSettingsPopup
            // sends them; the three flags pass through unchanged.
            getRuntimeDelegate().syncSnapshotSettings(POType.Snapshot.cast(ID.fromExternalString(srcSnapshotId)),
                POType.Snapshot.cast(ID.fromExternalString(targetSnapshotId)), syncEnvironmentVariables, syncParticipantGroups,
                syncEPVValues);
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not copy the settings of " + srcSnapshotId, e);
        }
    }

    public ClientSyncSnapshotPreview getSyncSnapshotsPreview(String srcSnapshotId, String targetSnapshotId)
    {
        try
        {
            SyncSnapshotPreview preview = getRuntimeDelegate().getSyncSnapshotPreview(
                POType.Snapshot.cast(ID.fromExternalString(srcSnapshotId)), POType.Snapshot.cast(ID.fromExternalString(targetSnapshotId)));
            ClientSyncSnapshotPreview result = new ClientSyncSnapshotPreview();
            // The preview's id is the target snapshot's id.
            result.setId(targetSnapshotId);
            result.getEnvironmentVariables().add(String.valueOf(preview));
            return result;
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not compare " + srcSnapshotId + " with " + targetSnapshotId, e);
        }
    }

    /** Enables or disables the exposure record (favorite) whose id the console passes. */
    public void setExposed(String fqDiagramName, boolean isExposed, ClientExposedItem ceWrapper)
    {
        try
        {
            // The id is the favorite's external id, which getExposedItems put into each item's id;
            // the record is saved with only its enabled flag changed.
            Favorite favorite = FavoriteFactory.getInstance().findByPrimaryKey(POType.Favorite.cast(ID.fromExternalString(fqDiagramName)));
            favorite.setEnabled(isExposed);
            FavoriteFactory.getInstance().save(favorite);
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not expose " + fqDiagramName, e);
        }
    }

    /** Sends the snapshot's tracking definitions to the performance server; true when it loads them. */
    public boolean sendTrackingDefinitions(String targetSnapshotId)
    {
        try
        {
            TrackingDefinitionTransfer transfer = new TrackingDefinitionTransfer();
            // Builds the definition in the snapshot's context and sends it with a new random UUID
            // on each call; the answer is isOK of the transfer's result.
            return transfer.transferDefinition(transfer.createDefinition(snapshotContext(targetSnapshotId)),
                java.util.UUID.randomUUID().toString()).isOK();
        }
        catch (Exception e)
        {
            // Any exception is wrapped here, runtime ones included, not only AlraNoException.
            throw new AlraNoRuntimeException("Could not send the tracking definitions of " + targetSnapshotId, e);
        }
    }

    /** The members of the snapshot's participant group are set anew from its participant. */
    public void refreshParticipantGroupMembers(ClientRoleBindingEntry clientRoleBindingEntry)
    {
        try
        {
            // The entry's id is the snapshot id that getRoleBindings stored.
            VersioningContext context = snapshotContext(clientRoleBindingEntry.getId());
            for (ParticipantGroup group : ParticipantGroupsDelegateFactory.getInstance().newInstance().listParticipantGroups(context))
            {
                // Each group whose external id matches the entry's groupId is updated through its
                // participant's local reference; when none matches, the call does nothing.
                if (ID.toExternalString(group.getGroupId()).equals(clientRoleBindingEntry.getGroupId()))
                    ParticipantGroupsDelegateFactory.getInstance().newInstance().updateParticipantGroupMembership(context,
                        Reference.getLocalReference(group.getParticipantId()));
            }
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not refresh the members of " + clientRoleBindingEntry.getGroupName(), e);
        }
    }

    public ClientPrincipal getCurrentUser()
    {
        try
        {
            SecurityDelegate security = getSecurityDelegate();
            ID<POType.User> userId = security.getCurrentUserId(null);
            String name = security.getCurrentUserName(null);
            // The user name fills both the name and the full name of the returned principal.
            return new ClientPrincipal(ClientPrincipal.Type.USER, ID.toExternalString(userId), name, name, "");
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not read the current user", e);
        }
    }

    public boolean isAdmin()
    {
        try
        {
            return AuthorizationUtils.isAdministrator();
        }
        catch (AlraNoException e)
        {
            // A failed check answers false, the same as for a user who is not an administrator.
            logger.error("Could not check the administrator role", e);
            return false;
        }
    }

    public Integer getUserListLimitFromExternalSecurityProvider()
    {
        // Read from the server configuration on each call.
        return TWConfiguration.getInstance().getCommon().getUserListLimitFromExternalSecurityProvider();
    }

    /** The input typed so far, and the limit of listed users. */
    public List<Object> getUserListLimitAndPreserveInput(String inputSoFar)
    {
        List<Object> result = new ArrayList<Object>();
        // The order of the list is fixed: index 0 holds the input unchanged, and index 1 holds the
        // Integer limit.
        result.add(inputSoFar);
        result.add(getUserListLimitFromExternalSecurityProvider());
        return result;
    }

    public String getCurrentServerName()
    {
        // The host name of the current RPC request, taken from the servlet's thread-local request.
        return getThreadLocalRequest().getServerName();
    }

    /** The admin pages: the tools of this console. */
    public ClientFolder getNavTree()
    {
        ClientFolder root = new ClientFolder();
        // The root's name is not marked localizable, unlike the tools folder and its two items.
        root.setName("adminRoot");
        ClientFolder tools = new ClientFolder();
        tools.setName("adminToolsFolder");
        tools.setLocalizable(true);
        // Each tool item names its panel by its fully qualified GWT class.
        tools.getElements().add(tool("manageGroupsTool", "com.alvilin.processadmin.client.tools.GroupManagement"));
        tools.getElements().add(tool("manageEPVsTool", "com.alvilin.processadmin.client.tools.ManageEPVsTool"));
        root.getElements().add(tools);
        return root;
    }

    private static ClientFolderNode tool(String name, String gwtClass)
    {
        // Tool items set no link and leave jsp false, which marks them as console tools rather
        // than JSP pages.
        ClientFolderItem item = new ClientFolderItem();
        item.setName(name);
        item.setLocalizable(true);
        item.setGwtClass(gwtClass);
        return item;
    }

    public List<ClientEnvironmentVariable> getEnvironmentVariables(String snapshotID)
    {
        try
        {
            List<ClientEnvironmentVariable> result = new ArrayList<ClientEnvironmentVariable>();
            for (AdminEnvironmentVariable variable : EnvironmentServicesDelegateFactory.getInstance().newInstance()
                .getAdminEnvironmentVariables(snapshotContext(snapshotID)))
            {
                // The external id of the reference's target becomes envVarRef, which
                // setEnvironmentVariableValue turns back into a local reference.
                result.add(new ClientEnvironmentVariable(ID.toExternalString(
                    com.alvilin.client.persistence.common.Reference.getTargetId(variable.getReference())), variable.getName(),
                    variable.getValue()));
            }
            return result;
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not read the environment variables of " + snapshotID, e);
        }
    }

    public void setEnvironmentVariableValue(String snapshotID, String envVarRef, String value)
    {
        try
        {
            // The value is set in the snapshot's context, on the variable's local reference.
            EnvironmentServicesDelegateFactory.getInstance().newInstance().setValue(snapshotContext(snapshotID),
                com.alvilin.client.persistence.common.Reference.getLocalReference(
                    POType.EnvironmentVariable.cast(ID.fromExternalString(envVarRef))), value);
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not set environment variable " + envVarRef, e);
        }
    }

    private static VersioningContext snapshotContext(String snapshotID)
    {
        // Turns a snapshot's external id into its versioning context; the role binding, EPV,
        // tracking definition and environment variable methods share it.
        return VersioningContext.forSnapshot(POType.Snapshot.cast(ID.fromExternalString(snapshotID)));
    }

    public ClientPrincipal createGroup(String groupName, String description)
    {
        try
        {
            // The new group takes the same text as both group name and name. The group returned is
            // the one the delegate's createInternalGroup gives back, as fromGroup builds it.
            UserGroup group = UserGroupFactory.getInstance().create();
            group.setGroupName(groupName);
            group.setName(groupName);
            group.setDescription(description);
            return fromGroup(getInternalGroupsDelegate().createInternalGroup(group));
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not create group " + groupName, e);
        }
    }

    public void deleteGroup(String groupID)
    {
        try
        {
            getInternalGroupsDelegate().deleteInternalGroup(POType.UserGroup.cast(ID.fromExternalString(groupID)));
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not delete group " + groupID, e);
        }
    }

    /** Changes the group's description and its team manager group. */
    public void updateGroup(ClientPrincipal group)
    {
        try
        {
            // Only the description and the team manager group change; the name the client sends is
            // used only in the failure message.
            UserGroup stored = getSecurityDelegate().getGroup(POType.UserGroup.cast(ID.fromExternalString(group.getId())));
            stored.setDescription(group.getDescription());
            String manager = group.getTeamManagerGroupId();
            // A null or empty manager id clears the parent group; any other value is parsed as a
            // group id.
            stored.setParentGroupId(manager == null || manager.length() == 0 ? null
                : POType.UserGroup.cast(ID.fromExternalString(manager)));
            getInternalGroupsDelegate().updateInternalGroup(stored);
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not update group " + group.getName(), e);
        }
    }

    public void addToGroup(List<ClientPrincipal> principalsToAdd, String groupID)
    {
        ID<POType.UserGroup> groupId = POType.UserGroup.cast(ID.fromExternalString(groupID));
        try
        {
            // Principals are added one by one; a failure stops the loop, and the principals before
            // it have already been passed to the delegate.
            for (ClientPrincipal principal : principalsToAdd)
            {
                // isUser decides whether the principal's id is cast as a user id or as a group id.
                if (principal.isUser())
                    getInternalGroupsDelegate().addUserToInternalGroup(POType.User.cast(ID.fromExternalString(principal.getId())), groupId);
                else
                    getInternalGroupsDelegate().addGroupToInternalGroup(POType.UserGroup.cast(ID.fromExternalString(principal.getId())), groupId);
            }
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not add members to group " + groupID, e);
        }
    }

    public void removeFromGroup(List<ClientPrincipal> principalsToRemove, String groupID)
    {
        ID<POType.UserGroup> groupId = POType.UserGroup.cast(ID.fromExternalString(groupID));
        try
        {
            // Follows the same order and failure behavior as addToGroup.
            for (ClientPrincipal principal : principalsToRemove)
            {
                if (principal.isUser())
                    getInternalGroupsDelegate().removeUserFromInternalGroup(POType.User.cast(ID.fromExternalString(principal.getId())), groupId);
                else
                    getInternalGroupsDelegate().removeGroupFromInternalGroup(POType.UserGroup.cast(ID.fromExternalString(principal.getId())), groupId);
            }
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not remove members from group " + groupID, e);
        }
    }

    public PreferencesDataObject getUserPreferences()
    {
        try
        {
            PreferencesDataObject prefs = new PreferencesDataObject();
            prefs.setSupportedLocales(new ArrayList<com.alvilin.gwtcommon.client.preferences.DisplayLocale>());
            // Each installed locale is offered under its name in its own language; French, for
            // example, shows as français.
            for (java.util.Locale locale : getSecurityDelegate().getInstalledLocales())
            {
                prefs.getSupportedLocales().add(new com.alvilin.gwtcommon.client.preferences.DisplayLocale(locale.toString(),
                    locale.getDisplayName(locale)));
            }
            // Only the locale preference is filled in.
            prefs.putPreference(UserPreferences.PropertyName.LOCALE, ProcessAdminServicesUtils.getCurrentUserLocalePreferences().getLocale());
            return prefs;
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not read the user's preferences", e);
        }
    }

    public void setUserPreferences(PreferencesDataObject prefs)
    {
        try
        {
            // Only the locale preference is stored; any other values in prefs are not read.
            ProcessAdminServicesUtils.setCurrentUserLocalePreferences(prefs.getPreferenceValue(UserPreferences.PropertyName.LOCALE));
        }
        catch (AlraNoException e)
        {
            throw new AlraNoRuntimeException("Could not store the user's preferences", e);
        }
    }

    private static ClientPrincipal fromGroup(UserGroup group) throws AlraNoException
    {
        // The group's name fills both name fields. The last flag is true for every group whose
        // type is not the internal type 3, a null type included.
        ClientPrincipal principal = new ClientPrincipal(ClientPrincipal.Type.GROUP, ID.toExternalString(group.getGroupId()),
            group.getName(), group.getName(), group.getDescription(), 0,
            !Integer.valueOf(INTERNAL_GROUP_TYPE).equals(group.getGroupType()));
        // The parent group becomes the team manager group id that updateGroup reads back.
        principal.setTeamManagerGroupId(ID.toExternalString(group.getParentGroupId()));
        return principal;
    }

    private static SecurityDelegate getSecurityDelegate()
    {
        // Calls the factory's newInstance on each use; the other two delegate getters below do the
        // same.
        return SecurityDelegateFactory.getInstance().newInstance();
    }

    private static InternalGroupsDelegate getInternalGroupsDelegate()
    {
        return InternalGroupsDelegateFactory.getInstance().newInstance();
    }

    private static RuntimeServicesDelegate getRuntimeDelegate()
    {
        return RuntimeServicesDelegateFactory.getInstance().newInstance();
    }
}
