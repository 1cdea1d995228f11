/*
 * Checks the versioned store through VersionedAccess and the factories. Projects made by
 * newProject get a Main branch; each change at a branch tip produces the tip snapshot, which
 * nameSnapshot names inside a write access. The first test makes an app depend on a named toolkit
 * snapshot, creates a second branch whose content is copied from a named app snapshot, archives
 * that snapshot and checks the listings. The second saves two versions of a ProjectDefaults item,
 * reverts the tip to the first, reloads the branch from the database and walks the item's history
 * across the snapshots. RUN keeps every name unique between runs.
 */
package com.alvilin.server.ejb.persistence.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The versioned store in the server the launcher starts, through BranchManager (registry bean
 * versionedAccess) and the factories, as RepositoryServicesCore calls them.
 */
public class VersionedStoreTest
{
    /**
     * nanoTime in base 36: short, and different for each run.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    /**
     * The acronym is the first two letters plus RUN (for example "Ap" + RUN for "App"), so the
     * name must have at least two characters; the empty callback leaves the new branch's content
     * empty.
     */
    private static ID<POType.Branch> newProject(String name, boolean toolkit) throws Exception
    {
        return VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject(name + " " + RUN, name.substring(0, 2) + RUN, "", toolkit, "Main", null, false), () -> null);
    }

    /** Names the snapshot that a change to the branch tip makes, as createSnapshot does. */
    private static ID<POType.Snapshot> nameSnapshot(ID<POType.Branch> branchId, final String name) throws Exception
    {
        // The thread's mutable context exists only inside the write-access callback, so the name
        // is set there; the id returned is the snapshot that, per the assertions below, becomes
        // the branch tip.
        return VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(branchId),
            (AlraNoCallable<ID<POType.Snapshot>, AlraNoException>) () -> {
                MutableSnapshotContext context = VersionedAccess.get().getThreadMutableSnapshotContext();
                context.setSnapshotNameAndAcronym(name, name.toUpperCase());
                return context.getSnapshotId();
            });
    }

    @Test
    public void processAppToolkitDependencyWorkspaceSnapshotsArchiveAndListing() throws Exception
    {
        ID<POType.Branch> appMain = newProject("App", false);
        ID<POType.Branch> toolkitMain = newProject("Toolkit", true);
        Branch appBranch = BranchFactory.getInstance().findByBranchId(appMain);
        Project app = ProjectFactory.getInstance().findByPrimaryKey(appBranch.getProjectId());
        ID<POType.Project> toolkitId = BranchFactory.getInstance().findByBranchId(toolkitMain).getProjectId();
        assertTrue(appBranch.getIsDefault());
        assertEquals("Main", appBranch.getName());

        // v1 is checked below as belonging to the toolkit's Main branch and as its tip.
        ID<POType.Snapshot> v1 = nameSnapshot(toolkitMain, "v1");
        Snapshot toolkitV1 = SnapshotFactory.getInstance().findByPrimaryKey(v1, false);
        assertEquals(toolkitMain, toolkitV1.getBranchId());
        assertEquals(BranchFactory.getInstance().findByPrimaryKey(toolkitMain, false).getTipSnapshotId(), v1);

        VersioningContext appTip = VersioningContext.forTipOfBranch(appMain);
        ProjectDependency dependency = ProjectDependencyFactory.getInstance().createProjectDependency();
        // The dependency targets the toolkit's named snapshot, not its branch.
        dependency.setTargetSnapshot(toolkitV1);
        dependency.setRank(BigDecimal.ONE);
        ProjectDependencyFactory.getInstance().save(appTip, dependency);

        // The snapshot is named after the dependency is saved, so a1 holds the dependency, and a
        // branch based on a1 sees it too.
        Snapshot archived = SnapshotFactory.getInstance().findByPrimaryKey(nameSnapshot(appMain, "a1"), false);

        // A second workspace, based on the named snapshot (its content copied in), needs branching
        // enabled on the process app.
        app.setIsBranchingEnabled(true);
        // Branching must be enabled before the based branch is created; the toolkit below shows
        // the refusal without it.
        ProjectFactory.getInstance().internalSave(app);
        final VersioningContext base = VersioningContext.forSnapshot(archived.getId());
        // The callback runs with the new branch's mutable context on the thread. That context is
        // captured before readAccess, whose callback sees the base snapshot as the thread's
        // context, so copyFrom moves the snapshot's content into the new branch.
        ID<POType.Branch> workspace = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forBasedBranch(app.getId(), "Dev", "", archived.getId()), (AlraNoCallable<Void, AlraNoException>) () -> {
                final MutableSnapshotContext target = VersionedAccess.get().getThreadMutableSnapshotContext();
                return VersionedAccess.get().readAccess(base, (AlraNoCallable<Void, AlraNoException>) () -> {
                    target.copyFrom(VersionedAccess.get().getThreadSnapshotContext(), false);
                    return null;
                });
            });
        assertEquals(archived.getId(), BranchFactory.getInstance().findByBranchId(workspace).getBaseSnapshotId());

        // The snapshot is archived only after the branch based on it exists.
        archived.setIsArchived(true);
        SnapshotFactory.getInstance().save(archived);

        assertTrue(ids(ProjectFactory.getInstance().findAllProcessApps()).contains(app.getId()));
        assertFalse(ids(ProjectFactory.getInstance().findAllProcessApps()).contains(toolkitId));
        assertTrue(ids(ProjectFactory.getInstance().findAllToolkits()).contains(toolkitId));
        // Sets are compared, so the order in which findByProject lists the branches does not
        // matter.
        assertEquals(new LinkedHashSet<Object>(Arrays.asList(appMain, workspace)),
            new LinkedHashSet<Object>(ids(BranchFactory.getInstance().findByProject(app.getId()))));
        assertEquals(Collections.singletonList(v1), ids(SnapshotFactory.getInstance().findNamedSnapshots(toolkitMain)));
        assertEquals(Collections.singletonList(archived.getId()), ids(SnapshotFactory.getInstance().findNamedSnapshots(appMain)));
        // With true the app branch lists no named snapshot, while the one-argument form above
        // still lists the archived a1.
        assertTrue(SnapshotFactory.getInstance().findNamedSnapshots(appMain, true).isEmpty());
        List<ProjectDependency> dependencies = ProjectDependencyFactory.getInstance().findAll(appTip);
        assertEquals(1, dependencies.size());
        assertEquals(v1, dependencies.get(0).getTargetSnapshotId());
        // The dependency resolves to v1's snapshot context, not to the toolkit's tip.
        assertEquals(VersioningContext.forSnapshot(v1), VersioningContext.getDependencyTarget(appTip, dependencies.get(0).getId()));
        // The workspace has the same dependency ids as the app tip because its content was copied
        // from a1.
        assertEquals(ids(dependencies), ids(ProjectDependencyFactory.getInstance().findAll(VersioningContext.forTipOfBranch(workspace))));

        // The toolkit's branch has branching disabled: no second workspace.
        try
        {
            // Branching was never enabled on the toolkit, so even a branch without a base is
            // refused.
            VersionedAccess.get().createNewBranch(BranchCreationDetails.forBaselessBranch(toolkitId, "Dev"), () -> null);
            fail("a workspace was made in a toolkit without branching");
        }
        catch (AlraNoException expected)
        {
        }
    }

    @Test
    public void libraryItemVersionsOlderSnapshotRevertAndHistory() throws Exception
    {
        final ID<POType.Branch> branch = newProject("Items", false);
        final VersioningContext tip = VersioningContext.forTipOfBranch(branch);
        ProjectDefaults item = ProjectDefaultsFactory.getInstance().createProjectDefaults(tip);
        item.setName("first");
        ProjectDefaultsFactory.getInstance().save(tip, item);
        final ID<POType.ProjectDefaults> id = item.getId();
        // The tip snapshot after the first save; it keeps holding "first" after later changes.
        ID<POType.Snapshot> first = BranchFactory.getInstance().findByPrimaryKey(branch, false).getTipSnapshotId();

        // The item is looked up by context alone; no id is passed.
        ProjectDefaults change = ProjectDefaultsFactory.getInstance().find(tip);
        change.setName("second");
        change.setRecordState(3);
        ProjectDefaultsFactory.getInstance().save(tip, change);
        ID<POType.Snapshot> second = BranchFactory.getInstance().findByPrimaryKey(branch, false).getTipSnapshotId();

        assertEquals("second", ProjectDefaultsFactory.getInstance().find(tip).getName());
        // Reading at an older snapshot returns that snapshot's version, not the tip's.
        assertEquals("first", ProjectDefaultsFactory.getInstance().find(VersioningContext.forSnapshot(first)).getName());

        // Revert: the tip takes the version the first snapshot holds, as a new version summary.
        VersionedAccess.get().writeAccess(tip, (AlraNoCallable<Void, AlraNoException>) () -> {
            final MutableSnapshotContext target = VersionedAccess.get().getThreadMutableSnapshotContext();
            // The old summary is read inside a read access on the first snapshot, because the
            // thread's context there is that snapshot's, not the tip's.
            POVersionSummary old = VersionedAccess.get().readAccess(VersioningContext.forSnapshot(first),
                (AlraNoCallable<POVersionSummary, AlraNoException>) () -> VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummary(id));
            // Every field of the old summary is copied except the fresh TWUUID in fourth place and
            // the state, which is reset. The fresh value is why the history below counts the
            // revert as a third version even though its content equals the first.
            target.update(Collections.<POVersionSummary>singletonList(new POVersionSummary(old.getId(), old.getRootId(), old.getVersionId(),
                TWUUID.newUUID(), old.getName(), old.getDescription(), old.getGuid(), old.getLastModified(), old.getLastModifiedBy(),
                old.getXml(), POVersionSummary.STATE_UNVALIDATED, "")));
            return null;
        });
        assertEquals("first", ProjectDefaultsFactory.getInstance().find(tip).getName());
        // The same content when the branch is read back from the database (as after a restart).
        ((BranchManager) VersionedAccess.get()).purgeBranch(branch);
        assertEquals("first", ProjectDefaultsFactory.getInstance().find(tip).getName());
        assertEquals("second", ProjectDefaultsFactory.getInstance().find(VersioningContext.forSnapshot(second)).getName());

        // History: the versions of the item through the branch's snapshots, oldest first.
        PersistenceServicesDelegate delegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
        List<TWUUID> history = new ArrayList<TWUUID>();
        List<String> names = new ArrayList<String>();
        // Snapshots are visited oldest first: sortedBySeqNum orders them by compareTo.
        for (Snapshot snapshot : sortedBySeqNum(SnapshotFactory.getInstance().findByBranch(branch)))
        {
            VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
            TWUUID version = delegate.getVersionSummaryId(context, id);
            // A snapshot made before the item existed gives null, and a snapshot that did not
            // change the item repeats the previous id; both are skipped. Snapshots holding ids A,
            // B and then the revert's C give first, second, first.
            if (version != null && !history.contains(version))
            {
                history.add(version);
                names.add(ProjectDefaultsFactory.getInstance().find(context).getName());
            }
        }
        assertEquals(Arrays.asList("first", "second", "first"), names);

        // Writes go to branch tips only.
        try
        {
            // Only a branch tip accepts writes; a context for an older snapshot is rejected before
            // the callback runs.
            VersionedAccess.get().writeAccess(VersioningContext.forSnapshot(first), () -> null);
            fail("wrote to a snapshot that is not a tip");
        }
        catch (IllegalArgumentException expected)
        {
        }
        ProjectDefaults removed = ProjectDefaultsFactory.getInstance().find(tip);
        removed.setRecordState(2);
        ProjectDefaultsFactory.getInstance().save(tip, removed);
        // After the save with record state 2 the tip no longer finds the item, while the first
        // snapshot still holds it.
        assertNull(ProjectDefaultsFactory.getInstance().find(tip));
        assertNotNull(ProjectDefaultsFactory.getInstance().find(VersioningContext.forSnapshot(first)));
    }

    private static List<Snapshot> sortedBySeqNum(List<Snapshot> snapshots)
    {
        // Sorting a copy leaves the list returned by the factory unchanged.
        List<Snapshot> sorted = new ArrayList<Snapshot>(snapshots);
        sorted.sort((a, b) -> a.compareTo(b));
        return sorted;
    }

    private static List<Object> ids(List<? extends AbstractPO<?>> pos)
    {
        // Ids of different PO types go into one Object list, so lists can be compared by equals.
        List<Object> ids = new ArrayList<Object>();
        for (AbstractPO<?> po : pos)
        {
            ids.add(po.getId());
        }
        return ids;
    }
}
