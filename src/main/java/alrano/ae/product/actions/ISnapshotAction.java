package alrano.ae.product.actions;

import com.alvilin.client.persistence.Snapshot;

/**
 * An action on one snapshot, which the snapshot views hand it before running it.
 */
public interface ISnapshotAction
{
    void setSnapshot(Snapshot snapshot);
}
