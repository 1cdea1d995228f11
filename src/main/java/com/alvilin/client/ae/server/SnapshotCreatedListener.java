package com.alvilin.client.ae.server;

import com.alvilin.client.event.DetailedSnapshotCreatedEvent;

/** Told of each snapshot the server reports made. */
public interface SnapshotCreatedListener
{
    void newSnapshotCreated(DetailedSnapshotCreatedEvent event);
}
