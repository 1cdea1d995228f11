/*
 * Archives and restores the snapshot a container names by loading it, setting its archived flag
 * and date, and saving it. It then records the action for playback.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;

import java.sql.Timestamp;

/**
 * The lifecycle actions on snapshots: archiving sets the snapshot's archived flag and date,
 * restoring clears them; both are recorded for playback.
 */
public class SnapshotActions extends LifecycleActions
{
    public void archive(Container container) throws AlraNoException
    {
        setArchived(container, new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis()));
        // Recorded only after setArchived returns, so a save that throws records no event.
        record(container, "archive");
    }

    public void restore(Container container) throws AlraNoException
    {
        setArchived(container, null);
        record(container, "restore");
    }

    private static void setArchived(Container container, Timestamp archivedOn) throws AlraNoException
    {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(container.getSnapshotId());
        // The flag follows the date: a date archives the snapshot, null restores it.
        snapshot.setIsArchived(archivedOn != null);
        snapshot.setArchivedOn(archivedOn);
        SnapshotFactory.getInstance().save(snapshot);
    }
}
