package com.ibm.bpm.pal;

/**
 * The lifecycle actions on snapshots: archiving and restoring them are recorded for playback.
 */
public class SnapshotActions extends LifecycleActions
{
    public void archive(Container container) throws PALException
    {
        record(container, "archive");
    }

    public void restore(Container container) throws PALException
    {
        record(container, "restore");
    }
}
