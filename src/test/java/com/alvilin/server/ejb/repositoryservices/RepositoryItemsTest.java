/*
 * Drives RepositoryServices as one user, who is allowed to create process apps. Each test starts
 * the server and uses a numeric suffix to keep its app names apart. The first test saves a
 * service, takes a snapshot, changes the service, and then reverts, copies and moves it. describe
 * reads the service's description on a branch tip after each step. The other tests cover name
 * clashes of branches and snapshots, the snapshot list's update timestamp, and the entries of a
 * process app's history.
 */
package com.alvilin.server.ejb.repositoryservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Library items of a process app reverted to a snapshot's version, copied and moved to other
 * process apps through the RepositoryServices bean.
 */
public class RepositoryItemsTest
{
    /**
     * Every test grants this user the right to create process apps and then works as this user.
     */
    private static final String USER = "itemsTest";

    @Test
    public void itemsAreRevertedCopiedAndMoved() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            ID<POType.Branch> source = newApp(repository, "Items Source " + n, "ISR" + n);
            ID<POType.Branch> copies = newApp(repository, "Items Copies " + n, "ICP" + n);
            ID<POType.Branch> moves = newApp(repository, "Items Moves " + n, "IMV" + n);
            TWProcess service = TWProcessFactory.getInstance().createProcess();
            service.setName("Service " + n);
            service.setDescription("first");
            service.setProcessType("Integration Service");
            TWProcessFactory.getInstance().save(VersioningContext.forTipOfBranch(source), service);
            // This one-item list is used for the revert, the copy and the move.
            List<ID> ids = Collections.<ID>singletonList(service.getId());
            // The snapshot captures the description "first" before it is changed.
            Snapshot first = repository.createSnapshot(source, "first", "");
            // The service is loaded for modification on the tip, and the changed copy is saved
            // back there.
            TWProcess changed = TWProcessFactory.getInstance().findByPrimaryKeyToModify(VersioningContext.forTipOfBranch(source), service.getId());
            changed.setDescription("second");
            TWProcessFactory.getInstance().save(VersioningContext.forTipOfBranch(source), changed);

            // Reverting with the snapshot's context brings the listed item on the source tip back
            // to "first".
            repository.revertItems(VersioningContext.forSnapshot(first.getId()), ids);
            assertEquals("first", describe(source, "Service " + n));

            // Copying leaves the source item in place, as the next check shows.
            repository.copyItemsToExistingProject(VersioningContext.forTipOfBranch(source), copies, ids);
            assertEquals("first", describe(copies, "Service " + n));
            assertEquals("first", describe(source, "Service " + n));

            // After the move, describe finds no such service on the source tip and returns null.
            repository.moveItemsToExistingProject(VersioningContext.forTipOfBranch(source), moves, ids);
            assertEquals("first", describe(moves, "Service " + n));
            assertNull(describe(source, "Service " + n));
        });
    }

    /**
     * Jobs: a branch or snapshot is not renamed to the name, in any case, of another branch of its process app or
     * snapshot of its branch; the repository console's snapshot list is told of a new snapshot.
     */
    @Test
    public void branchAndSnapshotNames() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            // The second value of the returned pair is the new project's "Main" branch.
            Branch branch = (Branch) repository.createNewProject("Names " + n, "Main", "NMS" + n, "", false).getSecond();
            // Branching must be enabled before createNewBranch can add the "Other" branch.
            repository.enableBranching(branch.getProjectId());
            ID<POType.Branch> main = branch.getBranchId();
            Snapshot first = repository.createSnapshot(main, "first", "");
            Snapshot second = repository.createSnapshot(main, "second", "");
            Branch other = repository.createNewBranch("Other", VersioningContext.forSnapshot(first.getId()));
            // "FIRST" clashes with the snapshot "first", and "main" with the branch "Main",
            // because names are compared without regard to case.
            assertRefused(() -> repository.updateSnapshot(second.getId(), "FIRST", ""));
            assertRefused(() -> repository.updateBranch(other.getBranchId(), "main", ""));
            // Changing only the case of a snapshot's own name is accepted, so "second" becomes
            // "Second".
            assertEquals("Second", repository.updateSnapshot(second.getId(), "Second", "").getName());
            // The repository console's open snapshot list is told of a new or renamed snapshot.
            long shown = repository.getLastSnapshotCacheUpdate(main);
            // The short sleep gives the clock time to move, so the value after creating "third"
            // can be strictly greater than the one read before.
            Thread.sleep(5);
            repository.createSnapshot(main, "third", "");
            assertTrue(repository.getLastSnapshotCacheUpdate(main) > shown);
        });
    }

    /** Job: the repository console's history of a process app shows an entry added after it was first read. */
    @Test
    public void theHistoryShowsAnEntryAddedAfterItWasRead() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            Branch branch = (Branch) repository.createNewProject("History " + n, "Main", "HST" + n, "", false).getSecond();
            // The count is read first because creating the project may already have added entries.
            int before = repository.getHistory(branch.getProjectId()).size();
            RepositoryHistoryAction.ImportAction imported = new RepositoryHistoryAction.ImportAction();
            imported.setTargetPO(branch);
            // The history is read again after this entry is added, and it must be one longer.
            repository.addToHistory(branch.getProjectId(), imported);
            assertEquals(before + 1, repository.getHistory(branch.getProjectId()).size());
        });
    }

    /** Job: a process app created and a snapshot made are both listed in its history, the newest first. */
    @Test
    public void theHistoryListsTheProcessAppCreatedAndItsSnapshot() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            RepositoryServices repository = TestPackages.repository();
            Branch branch = (Branch) repository.createNewProject("Made " + n, "Main", "MDE" + n, "", false).getSecond();
            Snapshot snapshot = repository.createSnapshot(branch.getBranchId(), "made", "");
            List<RepositoryHistory> history = repository.getHistory(branch.getProjectId());
            // The snapshot is expected first, as the newest entry, and the project second. Both
            // entries are creations.
            assertEquals(2, history.size());
            assertEquals(snapshot.getId(), history.get(0).getTargetItemId());
            assertEquals(branch.getProjectId(), history.get(1).getTargetItemId());
            for (RepositoryHistory created : history)
                assertEquals(RepositoryHistoryAction.ActionType.OBJECT_CREATED.asInt(), created.getActionType().intValue());
        });
    }

    private static void assertRefused(TestPackages.Work rename) throws Exception
    {
        try
        {
            // A rename that returns normally reaches fail. That AssertionError is not caught
            // below, so the test fails.
            rename.run();
            fail("renamed");
        }
        catch (AlraNoException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Name must be unique"));
        }
    }

    private static ID<POType.Branch> newApp(RepositoryServices repository, String name, String shortName) throws Exception
    {
        // Returns the id of the new project's "Main" branch.
        return ((Branch) repository.createNewProject(name, "Main", shortName, "", false).getSecond()).getBranchId();
    }

    /** The description of the tip's service of that name, or null if the tip has none. */
    private static String describe(ID<POType.Branch> branch, String name) throws Exception
    {
        // Returns the description of the first service on the tip whose name matches. A null
        // result is how the move is checked.
        for (TWProcess process : TWProcessFactory.getInstance().findAll(VersioningContext.forTipOfBranch(branch)))
        {
            if (name.equals(process.getName()))
            {
                return process.getDescription();
            }
        }
        return null;
    }
}
