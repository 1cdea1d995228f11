package com.alvilin.client.event;

import java.io.Serializable;

/**
 * The place of a committed change among the changes of a branch tip (see
 * server.ejb.persistence.versioning.VersionedAccess).
 */
public class EventSequence implements Serializable
{
    private static final long serialVersionUID = 1L;
}
