/*
 * Keeps a process-wide cache of the snapshots on the library's current branch, together with their
 * parsed change data and, per creating user, the item IDs those snapshots added or changed. It
 * registers itself with the repository server node as a listener for new snapshots, for snapshot
 * changes off the library tip, and for library events. Each event schedules a TWServerJob:
 * doServerOperation fetches from the server off the UI thread, then doUpdateUI updates the
 * collections while holding the model's lock and notifies SnapshotModelListeners after releasing
 * it. The snapshot lists are kept in descending sequence-number order and capped at
 * MAX_CACHE_SIZE, which getNextPage raises before reloading.
 */
package com.alvilin.client.ae.library.model;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.NonLibraryTipSnapshotChangeListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.schema.snapshotchangedata.AddedItem;
import com.alvilin.schema.snapshotchangedata.ChangedItem;
import com.alvilin.schema.snapshotchangedata.SnapshotChangeDataDocument;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.eclipse.core.runtime.IProgressMonitor;

public class SnapshotModel implements SnapshotCreatedListener, NonLibraryTipSnapshotChangeListener, AlraNoLibraryListener {
    private static Logger logger = Logger.getLogger(SnapshotModel.class);
    /**
     * Created eagerly when the class loads, so the constructor's listener registration and first
     * reload happen on first use of SnapshotModel.
     */
    private static SnapshotModel instance = new SnapshotModel();
    public static final long INITIAL_SEQ_NUM = 0x100L;
    private List<Snapshot> allSnapshots;
    private List<Snapshot> namedSnapshots;
    /**
     * Holds entries only for snapshots whose change data was present and parsed without an
     * XmlException.
     */
    private Map<ID<POType.Snapshot>, SnapshotChangeDataDocument.SnapshotChangeData> changeData;
    /**
     * For each creating user, the set keeps the order in which item IDs were last seen while
     * parsing, so the items of the most recently parsed snapshot come last.
     */
    private Map<ID<POType.User>, LinkedHashSet<ID>> userChanges;
    private List<SnapshotModelListener> listeners;


    /**
     * Listener interface to notify of changes to the snapshot model
     */
    public interface SnapshotModelListener {
        /**
         * Call when a new Snapshot is created on the current branch.
         *
         * @param newSnapshot snapshot that was created
         * @param changeData  parsed change data for the newSnapshot 
         */
        void newSnapshotCreated(Snapshot newSnapshot, SnapshotChangeDataDocument.SnapshotChangeData changeData);

        /**
         * Call when the change data (results) of a snapshot changes
         *
         * @param snapshot   changed snapshot
         * @param changeData parsed change data for the snapshot
         */
        void snapshotModified(Snapshot snapshot, SnapshotChangeDataDocument.SnapshotChangeData changeData);

        /**
         * Call when snapshot change data has been reloaded from the server
         */
        void snapshotsReloaded();
    }

    public static SnapshotModel getInstance() {
        return instance;
    }

    /**
     * The collections must be created before registering as a listener and calling refreshAll,
     * because the callbacks and jobs write to them.
     */
    private SnapshotModel() {
        allSnapshots = CollectionsFactory.newArrayList();
        namedSnapshots = CollectionsFactory.newArrayList();
        changeData = CollectionsFactory.newHashMap();
        userChanges = CollectionsFactory.newHashMap();
        listeners = CollectionsFactory.newArrayList();

        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();



        rsn.addSnapshotCreatedListener(this);
        rsn.addNonLibraryTipSnapshotChangeListener(this);
        rsn.addLibraryListener(this);


        // This only schedules the load, so the lists are still empty when the constructor returns.
        refreshAll();    }

    public void addSnapshotModelListener(SnapshotModelListener listener) {
        listeners.add(listener);
    }

    public void removeSnapshotModelListener(SnapshotModelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get list of all snapshots that have been loaded for the current branch in decending order.
     * Includes unnamed snapshots.
     *
     * @return unmodifiable list of all loaded snapshots
     */
    public synchronized List<Snapshot> getAllSnapshots() {
        // The view wraps the list object held at call time; refreshAll assigns new lists, so a
        // view obtained before a reload keeps showing the old contents.
        return Collections.unmodifiableList(allSnapshots);
    }

    /**
     * Returns a List of snapshots in descending order.
     *
     * @return unmodifiable list of snapshots that are named
     */
    public synchronized List<Snapshot> getNamedSnapshots() {
        return Collections.unmodifiableList(namedSnapshots);
    }

    /**
     * Get the loaded change data for the snapshots
     *
     * @return unmodifiable map of loaded Snapshot IDs to parsed changed data.
     */
    public synchronized Map<ID<POType.Snapshot>, SnapshotChangeDataDocument.SnapshotChangeData> getChangeData() {
        return Collections.unmodifiableMap(changeData);
    }

    /**
     * Get IDs of item changes for the user based on the loaded snapshots
     *
     * @param userID the user whose changes are requested
     * @return set of item IDs
     */
    public synchronized Set<ID> getRecentSaves(ID<POType.User> userID) {
        // Returns the internal mutable set, or null when no parsed snapshot was created by this
        // user.
        return userChanges.get(userID);
    }

    @Override
    @UIThread
    public void newSnapshotCreated(final DetailedSnapshotCreatedEvent cse) {
        ID<POType.Branch> eventBranch = cse.getBranchId();
        // Events for other branches are ignored, so the cache only ever holds snapshots of the
        // branch in the library versioning context.
        ID<POType.Branch> currentBranch = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
         //only care about snapshots on the current branch
        if (!currentBranch.equals(eventBranch)) {
            return;
        }

        TWServerJob<Snapshot> serverJob =
                new TWServerJob<Snapshot>(Messages.SnapshotModel_jobName_1) {

                    @Override
                    protected Snapshot doServerOperation(IProgressMonitor monitor) throws Exception {
                        try {
                            return SnapshotFactory.getInstance().findByPrimaryKey(cse.getSnapshotId());
                        }
                        catch (AlraNoException e) {
                            logger.error("AlraNoException: " + e, e);
                            // The checked exception is logged and rethrown unchecked so that it
                            // leaves doServerOperation.
                            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                        }
                    }

                    @Override
                    protected void doUpdateUI(Snapshot result) {
                        SnapshotChangeDataDocument.SnapshotChangeData scd;
                        synchronized (SnapshotModel.this) {
                            // The new snapshot goes in by sequence number, so the oldest entry
                            // sits at index MAX_CACHE_SIZE when the list overflows. With a cap of
                            // 1000 and 1000 entries, the insert makes 1001, and the entry at index
                            // 1000 is dropped together with its change data. Its user item IDs
                            // stay in userChanges.
                            addSnapshotOrdered(allSnapshots, result);
                            if (allSnapshots.size() > MAX_CACHE_SIZE) {
                                Snapshot rem = allSnapshots.remove(MAX_CACHE_SIZE);
                                changeData.remove(rem.getId());
                            }

                            if (result.getName() != null) {
                                addSnapshotOrdered(namedSnapshots, result);
                                if (namedSnapshots.size() > MAX_CACHE_SIZE) {
                                    namedSnapshots.remove(MAX_CACHE_SIZE);
                                }
                            }

                            // parseChangeData also writes userChanges, so it has to run inside the
                            // same lock as the list updates.
                            scd = parseChangeData(result);
                            if (scd != null) {
                                changeData.put(result.getId(), scd);
                            }
                        }

                        // Listeners run outside the lock and may receive a null scd when the
                        // snapshot has no change data or the data failed to parse.
                        for (SnapshotModelListener listener : listeners) {
                            listener.newSnapshotCreated(result, scd);
                        }
                    }
                };

        serverJob.schedule();
    }

    @Override
    @UIThread
    public void nonLibraryTipChange(ID<POType.Branch> branchId, final ID<POType.Snapshot> snapshotId) {
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        // Without a versioning context, or when it names another branch, the change is ignored.
        if (context == null || !context.getBranchId().equals(branchId)) {
            return;
        }


        TWServerJob<Snapshot> serverJob = new TWServerJob<Snapshot>(Messages.SnapshotModel_jobName_1) {
            @Override
            protected Snapshot doServerOperation(IProgressMonitor monitor) throws Exception {
                try {
                    return SnapshotFactory.getInstance().findByPrimaryKey(snapshotId, false);
                }
                catch (AlraNoException ex) {
                    logger.error("AlraNoException: " + ex, ex);
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
                }
            }

            @Override
            protected void doUpdateUI(Snapshot snapshot) {
                SnapshotChangeDataDocument.SnapshotChangeData scd;
                synchronized (SnapshotModel.this) {
                    // The updated snapshot replaces the cached copy with the same ID. A snapshot
                    // not already in allSnapshots is not added here.
                    int i;
                    for (i = 0; i < allSnapshots.size(); i++) {
                        Snapshot s = allSnapshots.get(i);
                        if (s.getId().equals(snapshot.getId())) {
                            allSnapshots.set(i, snapshot);
                            break;
                        }
                    }

                    if (snapshot.getName() != null) {
                        for (i = 0; i < namedSnapshots.size(); i++) {
                            Snapshot s = namedSnapshots.get(i);
                            if (s.getId().equals(snapshot.getId())) {
                                namedSnapshots.set(i, snapshot);
                                break;
                            }
                        }

                        // i reaches the size only when no entry matched, including when the list
                        // is empty, so a snapshot that has just gained a name is inserted into
                        // namedSnapshots in order.
                        if (i == namedSnapshots.size()) {
                            addSnapshotOrdered(namedSnapshots, snapshot);
                        }
                    }

                    // Parsing again moves any item IDs this snapshot touches to the end of its
                    // creator's set in userChanges.
                    scd = parseChangeData(snapshot);
                    if (scd != null) {
                        changeData.put(snapshot.getId(), scd);
                    }
                }

                for (SnapshotModelListener listener : listeners) {
                    listener.snapshotModified(snapshot, scd);
                }
            }
        };

        serverJob.schedule();
    }

    @Override
    public void libraryChanged(int eventCode, TWLibraryItem item) {
        // Only event code 0 triggers a full reload; all other codes are ignored.
        if (eventCode == 0) {
            refreshAll();
        }
    }

    /**
     * This is a static field shared by every caller and only grows. The jobs read it when they
     * run, not when they are scheduled.
     */
    public static int MAX_CACHE_SIZE = 1000;
    private static final int CACHE_SIZE_INCREMENT = 1000;

    /**
     * Raises the cap and reloads. For example, the first call moves it from 1000 to 2000, and the
     * reload then asks for the last 2000 snapshots.
     */
    public void getNextPage() {
        MAX_CACHE_SIZE += CACHE_SIZE_INCREMENT;
        refreshAll();
    }

    @SuppressWarnings({"unchecked"})
    private void refreshAll() {
        final RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        // only load when the repository is connected
        if (rsn.getRepositoryStatus() != 1) {
            return;
        }

        // Captured before scheduling so that doUpdateUI can detect a branch switch that happened
        // while the job was running.
        final VersioningContext startingContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        TWServerJob<Pair<List<Snapshot>, List<Snapshot>>> serverJob =
                new TWServerJob<Pair<List<Snapshot>, List<Snapshot>>>(Messages.SnapshotModel_jobName_2) {

                    @Override
                    protected Pair<List<Snapshot>, List<Snapshot>> doServerOperation(IProgressMonitor monitor) throws Exception {
                        // The branch comes from the captured context rather than the live one, so
                        // the two lists always belong to the same branch.
                        final ID<POType.Branch> branchID = startingContext.getBranchId();

                        List<Snapshot> all, named;
                        try {
                            all = RepositoryServicesDelegateFactory.getInstance().newInstance().
                                    getLastNSnapshots(branchID, MAX_CACHE_SIZE);

                            named = SnapshotFactory.getInstance().findNamedSnapshots(branchID);
                        }
                        catch (AlraNoException e) {
                            logger.error("AlraNoException: " + e, e);
                            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                        }

                        // Sorts named snapshots in descending sequence-number order. For sequence
                        // numbers 5 and 9, compare gives 9 - 5 = 4, so 9 sorts first. The list
                        // from getLastNSnapshots is used in the order the server returns it.
                        Comparator<Snapshot> comparator = new Comparator<Snapshot>() {
                            public int compare(Snapshot i1, Snapshot i2) {
                                return (int)(i2.getSeqNum() - i1.getSeqNum());
                            }
                        };
                        Collections.sort(named, comparator);
                        
                        return Pair.create(all, named);
                    }

                    @Override
                    protected void doUpdateUI(Pair<List<Snapshot>, List<Snapshot>> pair) {
                        VersioningContext context = rsn.getLibraryVersioningContext();
                        // The fetched data belongs to a context that is no longer current, so it
                        // is discarded and a new job is scheduled for the current context.
                        if (!context.equals(startingContext)) {
                            //versioning context was switched underneath us. try again
                            refreshAll();
                            return;
                        }

                        synchronized (SnapshotModel.this) {
                            // userChanges is cleared together with changeData, so that after the
                            // reparse below it reflects only the newly loaded snapshots.
                            userChanges.clear();
                            changeData.clear();
                            allSnapshots = pair.getFirst();
                            namedSnapshots = pair.getSecond();

                            SnapshotChangeDataDocument.SnapshotChangeData scd;
                            // Snapshots are parsed in list order, so item IDs from snapshots later
                            // in allSnapshots end up later in each user's set.
                            for (Snapshot result : allSnapshots) {
                                scd = parseChangeData(result);
                                if (scd != null) {
                                    changeData.put(result.getId(), scd);
                                }
                            }
                        }

                        // Listeners are notified once per reload rather than once per snapshot.
                        for (SnapshotModelListener listener : listeners) {
                            listener.snapshotsReloaded();
                        }
                    }
                };

        serverJob.schedule();
    }

    /**
     * Add a snapshot to list based on decending sequence number
     *
     * @param snapshots snapshots list
     * @param snapshot  snapshot to add
     */
    private void addSnapshotOrdered(List<Snapshot> snapshots, Snapshot snapshot) {
        // Finds the first position whose sequence number is less than or equal to the new one, so
        // a snapshot with an equal number goes in front of it. For example, adding 5 to [9, 7, 3]
        // stops at index 2 and gives [9, 7, 5, 3]. Adding 1 passes every entry and is appended,
        // and adding to an empty list puts it at index 0.
        int i;
        for (i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getSeqNum() <= snapshot.getSeqNum()) {
                break;
            }
        }
        snapshots.add(i, snapshot);
    }

    /**
     * Parse and save the changed data
     *
     * @param snapshot snapshot which to parse the changed data
     * @return parsed snapshot changed data document or null if the snapshot has no changed data
     */
    private SnapshotChangeDataDocument.SnapshotChangeData parseChangeData(Snapshot snapshot) {
        // Callers must hold the model's lock, because this method updates userChanges.
        SnapshotChangeDataDocument.SnapshotChangeData parsedData = null;

        try {
            if (snapshot.getChangeData() != null) {
                // The user's set is created before parsing, so a parse failure still leaves an
                // empty set for that user.
                ID<POType.User> userID = snapshot.getCreatedByUserId();
                LinkedHashSet<ID> items = userChanges.get(userID);
                if (items == null) {
                    items = new LinkedHashSet<ID>();
                    userChanges.put(userID, items);
                }

                parsedData = SnapshotChangeDataDocument.Factory.parse(snapshot.getChangeData()).getSnapshotChangeData();
                for (AddedItem addedItem : parsedData.getAddedItemList()) {
                    ID id = ID.fromExternalString(addedItem.getId());
                    // If the ID was already present, add returns false; removing and re-adding it
                    // moves it to the end. For example, [a, b] becomes [b, a] when a is seen
                    // again.
                    if (!items.add(id)) {
                        items.remove(id);
                        items.add(id); //move to end of LinkedHashSet order
                    }
                }
                // Changed items get the same move-to-end treatment as added items, so both count
                // equally as recent saves.
                for (ChangedItem changedItem : parsedData.getChangedItemList()) {
                    ID id = ID.fromExternalString(changedItem.getId());
                    if (!items.add(id)) {
                        items.remove(id);
                        items.add(id);
                    }
                }
            }
        }
        catch (XmlException e) {
            // A malformed document is only logged; the method then returns null, and callers skip
            // the changeData entry.
            logger.error("Exception parsing snapshot change data for snapshot " + snapshot.getId(), e);
        }

        return parsedData;
    }
}
