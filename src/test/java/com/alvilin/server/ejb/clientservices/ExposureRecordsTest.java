/*
 * Checks how the Favorite records of a diagram follow its exposure settings through a save, a
 * snapshot and a removal. A diagram exposed two ways to one participant gets one tip record per
 * way. The records helper splits an item's records into a tip set and a snapshot set, and the
 * types helper sorts their exposed-type strings so that a list compares as text such as "[0, 1]".
 * The test disables the record of type "0", drops the second exposure, snapshots the branch and
 * removes the diagram, checking both sets after each step.
 */
package com.alvilin.server.ejb.clientservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl.ExposedType;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.FavoriteFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * An item's exposure records follow its settings: one for each way it is exposed, the switch the
 * console set kept through a save, a snapshot's records its own, the tip's gone with the item.
 */
public class ExposureRecordsTest
{
    @Test
    public void theRecordsOfAProcessFollowItsExposures() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime(), 36);
        TestPackages.allowToCreateProcessApps("exposing" + n);
        TestPackages.asUser("exposing" + n, () -> {
            ID<POType.Branch> branch = TestPackages.newProject("Exposing " + n, "EX" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(branch);
            Participant clerks = ParticipantFactory.getInstance().create();
            clerks.setName("Clerks");
            ParticipantFactory.getInstance().save(tip, clerks);
            BPDBusinessProcessDiagramImpl diagram = BPDBusinessProcessDiagramFactory.getInstance().createDiagram("Claim");
            // Both exposures point at the same Clerks participant saved just above.
            diagram.setExposedTo(ExposedType.STARTABLE_PROCESS, Reference.getLocalReference(clerks.getId()));
            diagram.setExposedTo(ExposedType.BUSINESSDATA_PROCESS, Reference.getLocalReference(clerks.getId()));
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, diagram);
            // One tip record per exposure, two in all, of types "0" and "1".
            assertEquals("[0, 1]", types(records(diagram.getId(), true)).toString());

            for (Favorite start : records(diagram.getId(), true))
            {
                // Enabled becomes false only for type "0"; type "1" is set to true. Each record is
                // saved.
                start.setEnabled(!"0".equals(start.getExposedProcessType()));
                FavoriteFactory.getInstance().save(start);
            }
            BPDBusinessProcessDiagramImpl changed = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKeyToModify(tip, diagram.getId());
            // The second exposure is cleared with null on a copy loaded for modification.
            changed.setExposedTo(ExposedType.BUSINESSDATA_PROCESS, null);
            BPDBusinessProcessDiagramFactory.getInstance().save(tip, changed);
            List<Favorite> kept = records(diagram.getId(), true);
            // Only the type "0" record remains, and the false set in the loop survived the save.
            assertEquals("[0]", types(kept).toString());
            assertFalse(kept.get(0).getEnabled());

            // Snapshot "V1" of the branch is taken after the change.
            ID<POType.Snapshot> v1 = TestPackages.repository().createSnapshot(branch, "V1", "").getId();
            // The snapshot set holds one record of type "0", carrying the snapshot's id; unlike
            // the tip record, it is enabled.
            List<Favorite> ofSnapshot = records(diagram.getId(), false);
            assertEquals("[0]", types(ofSnapshot).toString());
            assertEquals(v1, ofSnapshot.get(0).getSnapshotId());
            assertTrue(ofSnapshot.get(0).getEnabled());

            // Removing the diagram at the tip empties its tip set, while the snapshot's one record
            // stays.
            PersistenceServicesDelegateFactory.getInstance().newInstance().removePO(tip, diagram.getId());
            assertTrue(records(diagram.getId(), true).isEmpty());
            assertEquals(1, records(diagram.getId(), false).size());
        });
    }

    /** The item's records of its branch tip, or of its snapshots. */
    private static List<Favorite> records(ID<POType.BPD> bpd, boolean tip) throws Exception
    {
        // Keeps only the records whose tip flag matches the one asked for, in the order findByItem
        // returns them.
        List<Favorite> found = new ArrayList<Favorite>();
        for (Favorite favorite : FavoriteFactory.getInstance().findByItem(Reference.getLocalReference(bpd)))
            if (favorite.getTip() == tip)
                found.add(favorite);
        return found;
    }

    private static List<String> types(List<Favorite> favorites)
    {
        List<String> types = new ArrayList<String>();
        for (Favorite favorite : favorites)
            types.add(favorite.getExposedProcessType());
        // Sorting makes the comparison independent of the order in which the records come back.
        java.util.Collections.sort(types);
        return types;
    }
}
